/*
 * Turns epoch milliseconds into a short date-and-time string for display.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils;

import java.text.DateFormat;
import java.util.Date;

/**
 * Formats the modification time of a resource for its list entry.
 */
public final class DateFormatUtils {

    private DateFormatUtils() {
    }

    /**
     * @param timestamp milliseconds since the epoch
     * @return date and time in the short style of the default locale
     */
    public static String formatDate(long timestamp) {
        // A new formatter on each call picks up the current default locale and time zone, and no
        // DateFormat instance is shared between threads.
        return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(new Date(timestamp));
    }
}
