package com.meltarix.portal.ui.utils;

import android.content.Context;
import android.text.format.DateFormat;

import com.meltarix.portal.injection.ComponentProvider;

import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.inject.Inject;

/**
 * Formats mail time values according to Android date formatting preferences.
 */
public class MailTimeFormatter {

    /**
     * Filled by the application component in the constructor, so it is never null once
     * construction returns.
     */
    @Inject
    Context context;

    public MailTimeFormatter() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    /**
     * Formats as time of day if both values fall on the same day, otherwise as date.
     *
     * @param onTimeMillis
     *            millis to be formatted.
     * @param currentTimeMillis
     *            millis the formatted value is compared against.
     */
    public String format(long onTimeMillis, long currentTimeMillis) {
        Calendar onTime = new GregorianCalendar();
        onTime.setTimeInMillis(onTimeMillis);
        Calendar today = new GregorianCalendar();
        today.setTimeInMillis(currentTimeMillis);
        // Compares year, month and day in the device's default time zone, so a value just after
        // local midnight counts as a different day than one just before it.
        boolean sameDay = onTime.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && onTime.get(Calendar.MONTH) == today.get(Calendar.MONTH)
                && onTime.get(Calendar.DATE) == today.get(Calendar.DATE);
        if (sameDay) {
            return DateFormat.getTimeFormat(context).format(onTime.getTime());
        } else {
            // Any other day, past or future, shows as a date only, with no time of day.
            return DateFormat.getDateFormat(context).format(onTime.getTime());
        }
    }
}
