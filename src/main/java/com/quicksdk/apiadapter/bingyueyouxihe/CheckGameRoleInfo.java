package com.quicksdk.apiadapter.bingyueyouxihe;

import com.quicksdk.entity.GameRoleInfo;

/**
 * Keeps the last role reported by setGameRoleInfo or passed to pay.
 */
public class CheckGameRoleInfo {

    /**
     * Static and unsynchronized. Each call replaces the previous role, and the value is null until
     * the first call.
     */
    private static GameRoleInfo gameRoleInfo;

    public static void setGameRoleInfo(GameRoleInfo roleInfo) {
        gameRoleInfo = roleInfo;
    }

    public static GameRoleInfo getGameRoleInfo() {
        return gameRoleInfo;
    }
}
