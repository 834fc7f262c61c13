/*
 * Shows a TimePicker for a TimePickerPreference and writes the picked time back when the dialog is
 * confirmed. newInstance stores the preference key so the base class can find the preference.
 * onCreateDialogView builds the picker, onBindDialogView fills it from the stored time, and
 * onDialogClosed formats and saves the result.
 */
package com.meltarix.portal.ui.preferences;

import android.content.Context;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TimePicker;

import androidx.preference.PreferenceDialogFragmentCompat;

import java.util.Locale;

/**
 * The dialog of a {@link TimePickerPreference}.
 */
@SuppressWarnings("deprecation") // the hour and minute calls that API 21 has
public class TimePickerPreferenceDialogFragmentCompat extends PreferenceDialogFragmentCompat {

    private TimePicker timePicker;

    public static TimePickerPreferenceDialogFragmentCompat newInstance(String key) {
        TimePickerPreferenceDialogFragmentCompat fragment = new TimePickerPreferenceDialogFragmentCompat();
        Bundle arguments = new Bundle(1);
        arguments.putString(ARG_KEY, key);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected View onCreateDialogView(Context context) {
        timePicker = new TimePicker(context);
        // Follows the device's 12 or 24 hour setting, the same setting TimePickerPreference.format
        // uses to show the value.
        timePicker.setIs24HourView(DateFormat.is24HourFormat(context));
        return timePicker;
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        String time = ((TimePickerPreference) getPreference()).getTime();
        // With no stored time, the picker keeps whatever time it starts with.
        if (time != null) {
            timePicker.setCurrentHour(TimePickerPreference.getHour(time));
            timePicker.setCurrentMinute(TimePickerPreference.getMinute(time));
        }
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {
            TimePickerPreference preference = (TimePickerPreference) getPreference();
            // Locale.US keeps ASCII digits in any device locale, so getHour and getMinute can
            // parse the result. 21:05 becomes "21:05" and 9:05 becomes "9:05". The change listener
            // can veto the value, and then nothing is stored.
            String time = String.format(Locale.US, "%d:%02d", timePicker.getCurrentHour(), timePicker.getCurrentMinute());
            if (preference.callChangeListener(time)) {
                preference.setTime(time);
            }
        }
    }
}
