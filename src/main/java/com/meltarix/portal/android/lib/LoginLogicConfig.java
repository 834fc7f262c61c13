/*
 * Holds one process-wide flag, blockHttp, which shouldBlockHttp reads back.
 */
package com.meltarix.portal.android.lib;

/**
 * Process-wide switches of the login and network logic, set once by the application at start.
 */
public final class LoginLogicConfig {

    /**
     * Volatile, so a value set on one thread is seen by readers on other threads.
     */
    private static volatile boolean blockHttp;

    private LoginLogicConfig() {
    }

    public static void setBlockHttp(boolean block) {
        blockHttp = block;
    }

    public static boolean shouldBlockHttp() {
        return blockHttp;
    }
}
