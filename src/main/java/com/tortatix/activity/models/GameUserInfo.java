/*
 * A pair of strings fixed at construction; nothing here checks them for null or emptiness.
 */
package com.tortatix.activity.models;

/**
 * The signed-in game user: account uid and role id.
 */
public class GameUserInfo {

    private String uid;
    private String roleId;

    public GameUserInfo(String uid, String roleId) {
        this.uid = uid;
        this.roleId = roleId;
    }

    public String getUid() {
        return uid;
    }

    public String getRoleId() {
        return roleId;
    }
}
