/*
 * Gives the pages a fresh map of the signed-in game user's ids on every call, read from
 * GameUserInfoHolder through one shared instance.
 */
package com.tortatix.activity.moment.login;

import android.content.Context;

import com.tortatix.activity.models.GameUserInfo;
import com.tortatix.activity.models.GameUserInfoHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * The game's login data for the pages: the signed-in game user's uid and role id, empty before
 * sign-in or after sign-out.
 */
public class LoginDataManager {

    private static final LoginDataManager INSTANCE = new LoginDataManager();

    public static LoginDataManager getInstance() {
        return INSTANCE;
    }

    public Map<String, String> getLoginData(Context context) {
        // A new map per call, so a caller can change it without affecting later answers.
        Map<String, String> data = new HashMap<>();
        GameUserInfo user = GameUserInfoHolder.getInstance().getGameUserInfoBean(context);
        // With no user both keys are absent, not present with empty values.
        if (user != null) {
            data.put("uid", user.getUid());
            // Values are stored as the holder returns them, so a null id is stored as null.
            data.put("roleId", user.getRoleId());
        }
        return data;
    }
}
