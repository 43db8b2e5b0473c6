/*
 * Stand-in for the fatigue SDK's FatigueAPI (the anti-addiction service, not rebuilt here). It
 * keeps the player's real-name state as the service would: not verified until a test's own call
 * to setPlayer says otherwise.
 */
package com.brimemex.onefunction.open.sub;

import com.brimemex.onefunction.open.bean.FatigueBaseInfo;

public class FatigueAPI {

    private static int realUser;
    private static int accountType;

    /**
     * Sets the player's state: realUser 1 when the real name is verified, 0 when not; accountType
     * as the service reports it.
     */
    public static synchronized void setPlayer(int realUser, int accountType) {
        FatigueAPI.realUser = realUser;
        FatigueAPI.accountType = accountType;
    }

    /**
     * The player's state as it stands now.
     */
    public synchronized FatigueBaseInfo getFatigueBaseInfo() {
        return new FatigueBaseInfo(realUser, accountType);
    }
}
