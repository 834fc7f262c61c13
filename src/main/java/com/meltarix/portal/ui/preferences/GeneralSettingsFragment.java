/*
 * Builds the global settings screen from an XML resource and wires each preference to its own
 * backing store. The screenshot checkbox goes through static accessors on MailApplication, the
 * deletion confirmations through a separate named SharedPreferences file, and the quiet-time
 * values through a QuietTimeManager. onCreate initialises every group in turn. On API 26 and newer
 * the quiet-time rows are hidden and a do-not-disturb entry opens a system settings screen; older
 * versions show the quiet-time rows and hide that entry. Quiet-time edits only update summaries
 * while the screen is open and reach the manager in onPause, and time-picker preferences get their
 * own dialog fragment instead of the default one.
 */
package com.meltarix.portal.ui.preferences;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.meltarix.portal.MailApplication;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.notifications.QuietTimeManager;

import de.melvovel.mobile.android.mail.R;

import timber.log.Timber;

import meltarix.portal.ColoredSnackbar;

public class GeneralSettingsFragment extends PreferenceFragmentCompat
        implements PreferenceFragmentCompat.OnPreferenceDisplayDialogCallback {
    /**
     * Tag under which the time-picker dialog is added to the fragment manager. Looking it up
     * before showing means a second tap while a dialog is open adds no second dialog.
     */
    private static final String ANDROID_SUPPORT_V7_PREFERENCE_PREFERENCE_FRAGMENT_DIALOG_TAG =
            "androidx.preference.PreferenceFragment.DIALOG";

    /**
     * Keys of preferences declared in R.xml.global_settings. Each findPreference result is used
     * without a null check, so every key must exist in that XML.
     */
    private static final String PREFERENCE_DELETE_MAIL_CONFIRMATION = "settings_confirm_mail_deletion";
    private static final String PREFERENCE_DELETE_DRAFT_CONFIRMATION = "settings_confirm_draft_deletion";
    private static final String PREFERENCE_LOCK_SCREEN = "lock_screen";
    private static final String PREFERENCE_SCREENSHOTS_ENABLED = "enable_screenshots";
    private static final String PREFERENCE_QUIET_TIME_ENABLED = "quiet_time_enabled";
    private static final String PREFERENCE_QUIET_TIME_STARTS = "quiet_time_starts";
    private static final String PREFERENCE_QUIET_TIME_ENDS = "quiet_time_ends";
    private static final String PREFERENCE_DO_NOT_DISTURB = "do_not_disturb";

    /**
     * Created in initAndSetQuietTimesPreferences on every API level, and checked for null in
     * saveSettings, which runs from onPause.
     */
    private QuietTimeManager quietTimeManager;

    /**
     * Kept as fields so saveSettings can read their current values when the screen pauses, not
     * only during initialisation.
     */
    private CheckBoxPreference quietTimeEnabled;
    private TimePickerPreference quietTimeStarts;
    private TimePickerPreference quietTimeEnds;
    private Preference doNotDisturb;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // The XML must be loaded before the init calls below, because each of them looks up its
        // preferences by key. Each init touches only its own keys, so their relative order does
        // not matter.
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.global_settings);
        initLockScreenPreference();
        initAndSetQuietTimesPreferences();
        initScreenshotsPreference();
        initDeletionConfirmPreferences();
    }

    private void initScreenshotsPreference() {
        // The checkbox mirrors MailApplication's static flag rather than a value stored by the
        // preference itself, and each change is pushed back into that flag.
        final CheckBoxPreference checkBoxPreference = (CheckBoxPreference) findPreference(PREFERENCE_SCREENSHOTS_ENABLED);

        // Set the checkbox
        checkBoxPreference.setChecked(MailApplication.isScreenshotsEnabled());

        // Set a listener, so this preference can really be changed
        checkBoxPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                Timber.d("Screenshots enabled: \"" + newValue + "\"");
                // equals(true) compares with a boxed Boolean.TRUE, so only a ticked box enables
                // screenshots.
                MailApplication.setScreenshotsEnabled(newValue.equals(true));

                // Shows an info snackbar on the fragment's view after every change. Returning true
                // lets the checkbox keep the new state.
                ColoredSnackbar.make(getView(), R.string.setting_screenshot_info, 0).show();
                return true;
            }
        });
    }

    private void initAndSetQuietTimesPreferences() {
        quietTimeEnabled = (CheckBoxPreference) findPreference(PREFERENCE_QUIET_TIME_ENABLED);
        quietTimeStarts = (TimePickerPreference) findPreference(PREFERENCE_QUIET_TIME_STARTS);
        quietTimeEnds = (TimePickerPreference) findPreference(PREFERENCE_QUIET_TIME_ENDS);
        doNotDisturb = findPreference(PREFERENCE_DO_NOT_DISTURB);
        // Built from the default shared preferences plus the app-wide Preferences object, before
        // the version branch, so saveSettings has a manager on both paths.
        quietTimeManager = new QuietTimeManager(PreferenceManager.getDefaultSharedPreferences(getActivity()),
                ComponentProvider.getApplicationComponent().getPreferences());
        // API 26 and newer hide the three quiet-time rows and show only the do-not-disturb entry;
        // below that it is the reverse. saveSettings still reads the quiet-time rows on both
        // paths, hidden or not.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            initDoNotDisturb();
            quietTimeEnabled.setVisible(false);
            quietTimeStarts.setVisible(false);
            quietTimeEnds.setVisible(false);
        } else {
            initQuietTimeEnabled();
            initQuietTimeStarts();
            initQuietTimeEnds();
            doNotDisturb.setVisible(false);
        }
    }


    private void initDoNotDisturb() {
        // A click opens a system settings screen through an implicit intent, with the action
        // chosen by getDoNotDisturbAction.
        doNotDisturb.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(final Preference preference) {
                Intent intent = new Intent();
                intent.setAction(getDoNotDisturbAction());
                startActivity(intent);
                return true;
            }
        });

    }

    private String getDoNotDisturbAction() {
        String action;
        // The manufacturer is lower-cased first, so the match ignores case. Devices whose
        // manufacturer contains this vendor name get the sound settings screen; every other device
        // gets the zen-mode (do not disturb) settings screen.
        if (Build.MANUFACTURER.toLowerCase().contains("samsung")) {
            action = "android.settings.SOUND_SETTINGS";
        } else {
            action = "android.settings.ZEN_MODE_SETTINGS";
        }
        return action;
    }

    private void initQuietTimeEnabled() {
        // There is no change listener, so a toggled state reaches the manager only when
        // saveSettings runs.
        quietTimeEnabled.setChecked(quietTimeManager.getQuietTimeEnabled());
    }

    private void initQuietTimeStarts() {
        // The stored start time serves both as the default value and, formatted, as the summary.
        quietTimeStarts.setDefaultValue(quietTimeManager.getQuietTimeStarts());
        quietTimeStarts.setSummary(quietTimeStarts.format(quietTimeManager.getQuietTimeStarts()));
        quietTimeStarts.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(final Preference preference, final Object newValue) {
                Timber.d("quiet time starts: \"" + newValue + "\"");
                // The picked value arrives as a String and is only used to refresh the summary.
                // Returning true lets the preference keep it, and saveSettings later hands it to
                // the manager through getTime().
                String value = (String) newValue;
                quietTimeStarts.setSummary(quietTimeStarts.format(value));
                return true;
            }
        });
    }

    private void initQuietTimeEnds() {
        // Mirrors initQuietTimeStarts for the end time: summary and default value come from the
        // manager, and the listener only refreshes the summary.
        quietTimeEnds.setSummary(quietTimeStarts.format(quietTimeManager.getQuietTimeEnds()));
        quietTimeEnds.setDefaultValue(quietTimeManager.getQuietTimeEnds());

        quietTimeEnds.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(final Preference preference, final Object newValue) {
                Timber.d("quiet time ends: \"" + newValue + "\"");
                String value = (String) newValue;
                quietTimeEnds.setSummary(quietTimeStarts.format(value));
                return true;
            }
        });
    }

    private void initDeletionConfirmPreferences() {
        // Both confirmation flags are read from and written to this separate private preferences
        // file, so each checkbox has to be filled and saved by hand.
        final SharedPreferences deleteConfirmationPreferences =
                getContext().getSharedPreferences("1und1MailerPreferences", Context.MODE_PRIVATE);

        // init setting for mail deletion
        initDeletionConfirmPreference(
                deleteConfirmationPreferences,
                "show_delete_confirmation",
                PREFERENCE_DELETE_MAIL_CONFIRMATION);

        // init setting for draft deletion
        initDeletionConfirmPreference(
                deleteConfirmationPreferences,
                "show_delete_draft_confirmation",
                PREFERENCE_DELETE_DRAFT_CONFIRMATION);
    }

    private void initDeletionConfirmPreference(final SharedPreferences deleteConfirmationPreferences,
                                               final String sharedPreference,
                                               final String preferenceKey) {
        // A key that has never been written defaults to true, so confirmations are on until the
        // user turns them off.
        final boolean deletionConfirmation = deleteConfirmationPreferences.getBoolean(sharedPreference, true);
        final CheckBoxPreference checkBoxPreference = (CheckBoxPreference) findPreference(preferenceKey);
        checkBoxPreference.setChecked(deletionConfirmation);

        checkBoxPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(final Preference pref, final Object newValue) {
                // apply() writes asynchronously. Returning true lets the checkbox show the new
                // state as well.
                final SharedPreferences.Editor editor = deleteConfirmationPreferences.edit();
                editor.putBoolean(sharedPreference, newValue.equals(true));
                editor.apply();
                return true;
            }
        });
    }

    private void initLockScreenPreference() {
        Preference preference = findPreference(PREFERENCE_LOCK_SCREEN);

        // Opens PinSettingsActivity. Returning false leaves the click unconsumed, so the
        // preference's remaining default click handling still runs.
        preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(final Preference preference) {
                startActivity(new Intent(getActivity(), PinSettingsActivity.class));
                return false;
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Quiet-time choices are saved every time the screen leaves the foreground, not when each
        // one changes.
        saveSettings();
    }

    private void saveSettings() {
        // Copies the checkbox and both time pickers into the manager, then save() stores them. The
        // null check skips all of this when no manager was created.
        if (quietTimeManager != null) {
            quietTimeManager.setQuietTimeEnabled(quietTimeEnabled.isChecked());
            quietTimeManager.setQuietTimeStarts(quietTimeStarts.getTime());
            quietTimeManager.setQuietTimeEnds(quietTimeEnds.getTime());
            quietTimeManager.save();
        }
    }

    @Override
    public void onCreatePreferences(final Bundle bundle, final String s) {
        // ignore
    }


    /**
     * Show generated Fragment instead of a simple AlertDialog for TimePicker Preference.
     * the rest of predefined Preference types are shown via an AlertDialog.
     */
    @Override
    public boolean onPreferenceDisplayDialog(final PreferenceFragmentCompat caller,
                                             final Preference preference) {
        // Returning true tells the caller the dialog is handled, even when one with the tag is
        // already showing and nothing new is added. The dialog's target is this fragment, which
        // holds the preference named by the passed key. Other preference types get false and fall
        // back to the default handling.
        if (preference instanceof TimePickerPreference) {
            if (getFragmentManager().findFragmentByTag(ANDROID_SUPPORT_V7_PREFERENCE_PREFERENCE_FRAGMENT_DIALOG_TAG) == null) {
                DialogFragment dialogFragment = (DialogFragment) TimePickerPreferenceDialogFragmentCompat.newInstance(preference.getKey());
                dialogFragment.setTargetFragment(this, 0);
                dialogFragment.show(getFragmentManager(), ANDROID_SUPPORT_V7_PREFERENCE_PREFERENCE_FRAGMENT_DIALOG_TAG);
            }
            return true;
        }

        return false;
    }

    @Override
    public void onDisplayPreferenceDialog(Preference preference) {
        // Same check and dialog as onPreferenceDisplayDialog, reached through the fragment's own
        // dialog hook. Every other preference type goes to the library's default dialogs.
        if (preference instanceof TimePickerPreference) {
            final FragmentManager fragmentManager = getFragmentManager();
            if (fragmentManager.findFragmentByTag(ANDROID_SUPPORT_V7_PREFERENCE_PREFERENCE_FRAGMENT_DIALOG_TAG) == null) {

                final DialogFragment core = (DialogFragment) TimePickerPreferenceDialogFragmentCompat.newInstance(preference.getKey());
                core.setTargetFragment(this, 0);
                core.show(fragmentManager, ANDROID_SUPPORT_V7_PREFERENCE_PREFERENCE_FRAGMENT_DIALOG_TAG);
            }
        } else {
            super.onDisplayPreferenceDialog(preference);
        }
    }
}
