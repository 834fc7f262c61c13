/*
 * Builds the About settings screen from an XML preference resource and wires each row. The legal
 * rows open web pages, the licences row opens a dialog, and the version row shows the app name and
 * version and counts taps toward switching on development mode. Two crash-reporting rows are set
 * up or removed depending on the host's crash reporter. Dependencies are injected in the
 * constructor, so they are present when onCreatePreferences inflates the resource and runs each
 * init method. onResume resets the tap counter and records a page impression.
 */
package com.meltarix.portal.android.onlinestorage.preferences.about;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreference;

import com.google.common.base.Strings;
import com.meltarix.portal.android.lib.moduleintegrator.host.CrashReporter;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.onlinestorage.config.DevelopmentConfig;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection;
import com.meltarix.portal.android.onlinestorage.utils.CustomTabsLauncher;

import de.psdev.licensesdialog.LicensesDialogFragment;

import javax.inject.Inject;

public class AboutPreferenceFragment extends PreferenceFragmentCompat {

    /**
     * Counts taps on the version row since the last onResume, which resets it, so all the taps
     * that unlock development mode must fall within one visible period of the screen.
     */
    private int developerModeCounter;

    @Inject
    CustomTabsLauncher customTabsLauncher;
    @Inject
    DevelopmentConfig developmentConfig;
    @Inject
    HostApi hostApi;
    @Inject
    Tracker tracker;

    private static final String LICENCES_PREFERENCE = "licences_preference";
    private static final String TERMS_AND_CONDITION_PREF = "legal_preferences_terms";
    private static final String PRIVACY_PREF = "legal_preferences_privacy";
    private static final String IMPRINT_PREF = "legal_preferences_impressum";
    private static final String DATA_PRIVACY_PREF_CATAGORIE = "data_privacy_preferences";
    private static final String CRASH_REPORTING_PREF = "track_crashes";
    private static final String CRASH_REPORTING_ID_PREF = "crash_reporting_id";

    private static final String APP_VERSION_PREF = "build_version";

    public AboutPreferenceFragment() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        developerModeCounter = 0;
        tracker.callTracker(TrackerSection.PI_ABOUT);
    }

    public static AboutPreferenceFragment newInstance() {
        return new AboutPreferenceFragment();
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

        // The resource must be inflated first, because each init method below looks up its row by
        // key and calls into it without a null check.
        addPreferencesFromResource(R.xml.about_screen_preferences);
        initImprint();
        initTermsAndConditions();
        initLicencesPreference();
        initAppVersion();
        initPrivacy();

        initCrashReport();
        initCrashReporterId();
    }

    private void initImprint() {
        Preference imprint = findPreference(IMPRINT_PREF);
        imprint.setOnPreferenceClickListener(preference -> {
            openWebsite(R.string.imprint_url);
            return true;
        });
    }

    private void initTermsAndConditions() {
        Preference termsAndConditions = findPreference(TERMS_AND_CONDITION_PREF);
        termsAndConditions.setOnPreferenceClickListener(preference -> {
            openWebsite(R.string.terms_and_conditions_url);
            return true;
        });
    }

    private void initLicencesPreference() {
        Preference licencesPreference = findPreference(LICENCES_PREFERENCE);
        licencesPreference.setOnPreferenceClickListener(preference -> {
            // The notices come from a raw resource, and the dialog is shown on the fragment
            // manager with no tag.
            new LicensesDialogFragment.Builder(getActivity())
                    .setNotices(R.raw.libs)
                    .setThemeResourceId(R.style.Theme_Android_File_LicencesDialog)
                    .build()
                    .show(getFragmentManager(), null);
            return true;
        });
    }

    private void initAppVersion() {
        Preference appVersion = findPreference(APP_VERSION_PREF);
        String appVersionName = "4.13.4";
        appVersion.setSummary(String.format("%s %s", getContext().getString(R.string.app_name), appVersionName));

        appVersion.setOnPreferenceClickListener(preference -> {
            if (!developmentConfig.isDevelopmentModeOn()) {
                // Post-increment compares the old count: taps one to eight see 0 through 7 and
                // fail, and the ninth sees 8 and turns development mode on. Once
                // isDevelopmentModeOn reports true, further taps do nothing.
                if (developerModeCounter++ > 7) {
                    developmentConfig.setDevelopmentMode(true);
                    Toast.makeText(getContext(), "Development mode enabled. Please restart app.", Toast.LENGTH_LONG).show();
                }
            }
            return true;
        });
    }

    private void initPrivacy() {
        Preference privacyPref = findPreference(PRIVACY_PREF);
        privacyPref.setOnPreferenceClickListener(preference -> {
            openWebsite(R.string.privacy_url);
            return true;
        });
    }

    private void initCrashReport() {
        final CrashReporter crashReporter = hostApi.getCrashReporter();
        if (crashReporter.isAllowedToShowCrashReportingSettings()) {
            SwitchPreference crashReportingPreference = (SwitchPreference) findPreference(CRASH_REPORTING_PREF);
            // The switch mirrors the reporter's current state each time the screen is built. Its
            // change listener passes the new boolean on and returns true, so the switch keeps the
            // value.
            crashReportingPreference.setChecked(crashReporter.isCrashReportingEnabled());
            crashReportingPreference.setOnPreferenceChangeListener((preference, newValue) -> {
                crashReporter.enableCrashReporting((boolean) newValue);
                return true;
            });
        } else {
            PreferenceCategory dataPrivacyCategory = (PreferenceCategory) findPreference(DATA_PRIVACY_PREF_CATAGORIE);
            dataPrivacyCategory.removePreference(findPreference(CRASH_REPORTING_PREF));
        }
    }

    private void initCrashReporterId() {
        final CrashReporter crashReporter = hostApi.getCrashReporter();
        // The id row needs both conditions. This is decided once, while the screen is built, so
        // flipping the crash switch above doesn't add or remove this row until the preferences are
        // built again.
        if (crashReporter.isCrashReportingEnabled() && crashReporter.isAllowedToShowCrashReportingSettings()) {
            Preference crashReportingIdPreference = findPreference(CRASH_REPORTING_ID_PREF);
            String crashReporterId = crashReporter.getCrashReporterUserId();
            // A null or empty id leaves whatever summary the row already has.
            if (!Strings.isNullOrEmpty(crashReporterId)) {
                crashReportingIdPreference.setSummary(crashReporterId);
            }
            crashReportingIdPreference.setOnPreferenceClickListener(preference -> {
                // Copies the summary as it is currently shown, and shows the confirmation toast
                // only when copyToClipboard reports success.
                if (copyToClipboard(preference.getSummary().toString())) {
                    Toast.makeText(getContext(), getResources().getString(R.string.preferences_copied_to_clipboard), Toast.LENGTH_LONG).show();
                }
                return true;
            });
        } else {
            PreferenceCategory dataPrivacyCategory = (PreferenceCategory) findPreference(DATA_PRIVACY_PREF_CATAGORIE);
            dataPrivacyCategory.removePreference(findPreference(CRASH_REPORTING_ID_PREF));
        }
    }

    /**
     * Returns false without copying when the clipboard service is unavailable. The clip label is
     * the crash-reporting-id title string.
     */
    private boolean copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(getResources().getString(R.string.preferences_crash_reporting_id_title), text);
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
            return true;
        }
        return false;
    }

    /**
     * Takes a string resource id, not a URL. It resolves the id and hands the resulting URL, with
     * the current activity, to the custom-tabs launcher.
     */
    private void openWebsite(int url) {
        String urlString = getResources().getString(url);
        customTabsLauncher.launch(urlString, getActivity());
    }
}
