/*
 * Stand-in for the fatigue SDK's FatigueBaseInfo bean (the anti-addiction service, not rebuilt
 * here): the player's real-name state that FatigueAPI answers.
 */
package com.brimemex.onefunction.open.bean;

public class FatigueBaseInfo {

    private final int realUser;
    private final int accountType;

    public FatigueBaseInfo(int realUser, int accountType) {
        this.realUser = realUser;
        this.accountType = accountType;
    }

    public int getRealUser() {
        return realUser;
    }

    public int getAccountType() {
        return accountType;
    }
}
