/*
 * Holds the debug flag that the host passes in; reads return false until setIsDebug is called.
 */
package com.meltarix.portal.android.onlinestorage.modules;

/**
 * Whether the host app that runs this module is a debug build.
 */
public final class HostBuildConfig {

    /**
     * volatile, so a value set on one thread is seen by reads on any other.
     */
    private static volatile boolean isDebug;

    private HostBuildConfig() {
    }

    public static void setIsDebug(boolean debug) {
        isDebug = debug;
    }

    public static boolean isDebug() {
        return isDebug;
    }
}
