/*
 * Supplies the current wall-clock time in milliseconds as an injectable object.
 */
package com.meltarix.portal.util;

import javax.inject.Inject;

public class TimeProvider {

    @Inject
    public TimeProvider() {
    }

    public long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }
}
