/*
 * Keeps a time of day as an hour and minute string, persists it through the preference store and
 * formats it for display. The XML default is read as a string. onSetInitialValue or
 * setDefaultValue then load the persisted value into time. The dialog fragment reads it through
 * getTime and writes it back through setTime, which persists it and notifies listeners so the row
 * redraws.
 */
package com.meltarix.portal.ui.preferences;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.format.DateFormat;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

import java.util.Calendar;

/**
 * A time of day in "HH:mm" form, picked in {@link TimePickerPreferenceDialogFragmentCompat}.
 */
public class TimePickerPreference extends DialogPreference {

    private String time;

    public TimePickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getString(index);
    }

    @Override
    protected void onSetInitialValue(Object defaultValue) {
        time = getPersistedString((String) defaultValue);
    }

    @Override
    public void setDefaultValue(Object defaultValue) {
        super.setDefaultValue(defaultValue);
        // Fills time only when nothing was loaded yet, so a default set later never overwrites a
        // persisted or picked time.
        if (time == null) {
            time = getPersistedString((String) defaultValue);
        }
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
        persistString(time);
        notifyChanged();
    }

    static int getHour(String time) {
        // Takes the text before the first colon, so "21:30" gives 21. A part that is not a number
        // throws NumberFormatException.
        return Integer.parseInt(time.split(":")[0]);
    }

    static int getMinute(String time) {
        // Takes the part after the colon, so "9:05" gives 5. A string without a colon throws
        // ArrayIndexOutOfBoundsException.
        return Integer.parseInt(time.split(":")[1]);
    }

    /**
     * The time as the device shows times of day, e.g. "9:30 PM" or "21:30".
     */
    public String format(String time) {
        if (time == null) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, getHour(time));
        calendar.set(Calendar.MINUTE, getMinute(time));
        return DateFormat.getTimeFormat(getContext()).format(calendar.getTime());
    }
}
