/*
 * Process-wide singleton for the chat session: init stores the context and app id, and
 * setLoginUser stores the user and role. Fields are plain, unsynchronised and null until set, and
 * getLogDir needs init first because it reads the context.
 */
package com.wellevia.chat.core;

import android.content.Context;

import com.wellevia.chat.bean.LoginRoleInfo;

import java.io.File;

/**
 * Session state of the chat SDK: init sets the context and the one app id, login the user and
 * the role.
 */
public class ChatManager {

    private static final ChatManager INSTANCE = new ChatManager();

    private Context context;
    private String oneAppId;
    private String userId;
    private LoginRoleInfo roleInfo;

    public static ChatManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String oneAppId) {
        // Keeps the application context rather than the one passed in, so an Activity handed to
        // init is not held by the singleton.
        this.context = context.getApplicationContext();
        this.oneAppId = oneAppId;
    }

    public void setLoginUser(String userId, LoginRoleInfo roleInfo) {
        this.userId = userId;
        this.roleInfo = roleInfo;
    }

    public Context getContext() {
        return context;
    }

    public String getOneAppId() {
        return oneAppId;
    }

    public String getUserId() {
        return userId;
    }

    public LoginRoleInfo getRoleInfo() {
        return roleInfo;
    }

    /**
     * The folder of the daily log files, made on first use.
     */
    public String getLogDir() {
        File dir = new File(context.getFilesDir(), "ChatSdk/log");
        // The mkdirs result is ignored; it is false when the folder already exists, and the path
        // is returned either way.
        dir.mkdirs();
        return dir.getPath();
    }
}
