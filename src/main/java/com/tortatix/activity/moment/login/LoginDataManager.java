package com.tortatix.activity.moment.login;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The game's login data kept for the pages (the "wp_act_login_data" preferences).
 */
public class LoginDataManager {

    private static final LoginDataManager INSTANCE = new LoginDataManager();

    public static LoginDataManager getInstance() {
        return INSTANCE;
    }

    public Map<String, String> getLoginData(Context context) {
        Map<String, String> data = new HashMap<>();
        for (Map.Entry<String, ?> e : context.getSharedPreferences("wp_act_login_data", Context.MODE_PRIVATE).getAll().entrySet()) {
            data.put(e.getKey(), String.valueOf(e.getValue()));
        }
        return data;
    }
}
