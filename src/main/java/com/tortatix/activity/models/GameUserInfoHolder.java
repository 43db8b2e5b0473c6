/*
 * Process-wide slot for the current user. Setting a user also initialises AppContextManager with
 * the caller's context, and reads return whatever was last set.
 */
package com.tortatix.activity.models;

import android.content.Context;

import com.tortatix.activity.manager.AppContextManager;

/**
 * The signed-in game user, set by the game after its sign-in; null before it, or after sign-out.
 */
public class GameUserInfoHolder {

    private static final GameUserInfoHolder INSTANCE = new GameUserInfoHolder();

    /**
     * volatile, so a user set on one thread is seen by readers on other threads.
     */
    private volatile GameUserInfo gameUserInfo;

    public static GameUserInfoHolder getInstance() {
        return INSTANCE;
    }

    public void setGameUserInfoBean(Context context, GameUserInfo info) {
        // Every set re-initialises AppContextManager, so setting the user is enough to give the
        // SDK its context.
        AppContextManager.getInstance().init(context);
        this.gameUserInfo = info;
    }

    public GameUserInfo getGameUserInfoBean(Context context) {
        return gameUserInfo;
    }
}
