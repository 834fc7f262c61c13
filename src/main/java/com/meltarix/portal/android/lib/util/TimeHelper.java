/*
 * Wall-clock time in epoch milliseconds, behind an overridable method.
 */
package com.meltarix.portal.android.lib.util;

/**
 * Source of the current time, to be replaced in tests.
 */
public class TimeHelper {

    public long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }
}
