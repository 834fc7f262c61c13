/*
 * Builds the About settings screen from an XML preference resource and wires each entry to its
 * backing store. Those stores are a private SharedPreferences file for debug visibility and
 * feedback inclusion, a crash-tracking opt-out store, and a reach tracker fetched from the
 * application component. onCreate opens both stores before running the init methods, because each
 * of those methods reads a store or looks up preferences. The version entry also acts as a hidden
 * switch: repeated taps reveal the debug category and its link, and that choice is persisted so
 * later launches show them from the start.
 */
package com.meltarix.portal.ui.preferences;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;

import com.meltarix.portal.android.lib.brand.BrandHelper;
import com.meltarix.portal.core.restmail.RESTPushRegistrar;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.trackingcrashes.optout.CrashTrackingOptOutPreferences;

import de.psdev.licensesdialog.LicensesDialogFragment;
import de.melvovel.mobile.android.mail.R;

import timber.log.Timber;

public class AboutPreferenceFragment extends PreferenceFragmentCompat {
    /**
     * Number of earlier version taps that must be counted before the next tap reveals the debug
     * settings.
     */
    private static final int DEBUG_SETTINGS_CLICK_THRESHOLD = 10;
    private static final String PREFERENCE_USE_AGOF_PREF = "preference_use_agof";
    private static final String APP_VERSION_PREFERENCE = "app_version";
    private static final String DEBUG_SETTINGS_PREF = "debug_settings";
    private static final String DEBUG_SETTINGS_LINK_PREF = "debug_settings_link";
    private static final String DEBUG_SETTINGS_VISIBLE = "debug_settings_visible";
    /**
     * Name of the private SharedPreferences file opened in onCreate. It is public, so other
     * classes can open the same file.
     */
    public static final String PREFERENCES = "GeneralPreferencePreferences";
    public static final String PREF_KEY_FEEDBACK_SETTINGS = "feedback_settings";
    private static final String FEEDBACK_INCLUDE_SETTINGS_PREF = "feedback_include_settings";
    private static final String LICENCES_PREFERENCE = "licences_preference";
    public static final String PREFERENCE_USE_CRASHTRACKING = "preference_use_crashtracking";

    private SharedPreferences sharedPreferences;
    private CrashTrackingOptOutPreferences crashTrackingOptOutPreferences;

    /**
     * Plain instance field that is not saved in any bundle, so a newly created fragment starts
     * counting from zero again.
     */
    private int numberOfVersionClicks;
    private PreferenceCategory debugSettings;
    private Preference debugSettingsLink;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.about_preferences);
        // The stores must be ready before the init calls below, since every init method except the
        // licences one reads one of them.
        sharedPreferences = getContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        crashTrackingOptOutPreferences = new CrashTrackingOptOutPreferences(getContext().getApplicationContext());


        // Runs before initVersionInfoPreference, so debugSettings and debugSettingsLink are set
        // before any version tap can reach handleVersionLabelClick.
        initDebugPreferences();
        initLicencesPreference();
        initVersionInfoPreference();
        initFeedbackPreferencesPreference();
        initAgofPreference();
        initCrashTrackingPreference();
    }

    private void initCrashTrackingPreference() {
            CheckBoxPreference crashTrackingPreference =
                (CheckBoxPreference) findPreference(PREFERENCE_USE_CRASHTRACKING);
            // The checked state comes from the opt-out store rather than the checkbox's own saved
            // value, which keeps the two in step.
            crashTrackingPreference.setChecked(crashTrackingOptOutPreferences.isCrashTrackingAllowed());
            crashTrackingPreference.setOnPreferenceChangeListener((preference, newValue) -> {
                    //Update setting
                    crashTrackingOptOutPreferences.setCrashTrackingAllowed((Boolean) newValue);
                    // Returning true accepts the change, so the checkbox updates as well as the
                    // opt-out store.
                    return true;
            });
    }

    private void initDebugPreferences() {
        // Defaults to false, so debug entries stay hidden until unlocked by version taps.
        boolean isDebugSettingsVisible = sharedPreferences.getBoolean(DEBUG_SETTINGS_VISIBLE, false);
        debugSettings = (PreferenceCategory) findPreference(DEBUG_SETTINGS_PREF);
        debugSettings.setVisible(isDebugSettingsVisible);
        debugSettingsLink = findPreference(DEBUG_SETTINGS_LINK_PREF);
        debugSettingsLink.setVisible(isDebugSettingsVisible);
    }

    private void initAgofPreference() {
        CheckBoxPreference agofPref = (CheckBoxPreference) findPreference(PREFERENCE_USE_AGOF_PREF);
        String appnameAgof = getString(R.string.agof_appname);
        // Both conditions are required: a non-empty agof_appname string and the reach-tracking
        // feature flag. If either fails, the checkbox is hidden.
        boolean hasAgofLib = appnameAgof.length() > 0 && getResources().getBoolean(R.bool.feature_reach_tracking);
        if (hasAgofLib) {
            agofPref.setOnPreferenceChangeListener((preference, newValue) -> {
                // Only unchecking acts on the tracker. Checking just lets the preference store its
                // new value.
                if (!(boolean) newValue) {
                    ComponentProvider.getApplicationComponent().getReachTracker().disableTrackingLib();
                }
                return true;
            });
        } else {
            agofPref.setVisible(false);
        }

    }

    private void initLicencesPreference() {
        findPreference(LICENCES_PREFERENCE).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Shows the notices from the raw libs resource in a themed dialog, added with no
                // fragment tag.
                new LicensesDialogFragment.Builder(getActivity())
                        .setNotices(R.raw.libs)
                        .setThemeResourceId(R.style.Theme_Android_Mail_LicencesDialog)
                        .build()
                        .show(getFragmentManager(), null);
                return true;
            }
        });
    }

    private void initFeedbackPreferencesPreference() {

        CheckBoxPreference feedbackIncludePref = (CheckBoxPreference) findPreference(FEEDBACK_INCLUDE_SETTINGS_PREF);
        // Defaults to true, so settings are included in feedback until the user unchecks the box.
        boolean includeSettings = sharedPreferences.getBoolean(PREF_KEY_FEEDBACK_SETTINGS, true);
        feedbackIncludePref.setChecked(includeSettings);
        feedbackIncludePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                boolean value = (boolean) newValue;
                // apply() writes in the background, and the change listener does not wait for it.
                sharedPreferences.edit().putBoolean(PREF_KEY_FEEDBACK_SETTINGS, value).apply();
                return true;
            }
        });
    }

    private void initVersionInfoPreference() {
        Preference versionInfo = findPreference(APP_VERSION_PREFERENCE);
        // Starts from the brand label, which may be empty. For example, label "X", versionName
        // "5.0" and versionCode 1234 give "X 5.0 (1234)".
        String versionString = getBrandForVersionSummary();
        try {
            final PackageInfo info = getActivity().getPackageManager().getPackageInfo(
                    getActivity().getPackageName(), 0);
            versionString = versionString + " " + info.versionName + " (" + info.versionCode + ")";
            final boolean isRegisteredForCloudMessaging =
                    new RESTPushRegistrar().isRegisteredForCloudMessaging();
            if (isRegisteredForCloudMessaging) {
                // Appended with no leading space, directly after the closing parenthesis.
                versionString = versionString + "(GCM)";
            }
            // The fixed second line is only added when the package lookup succeeds.
            versionString = versionString + "\n2.1.10";
        } catch (PackageManager.NameNotFoundException e) {
            Timber.d(e, "Exception while getting version info");
        }
        versionInfo.setSummary(versionString);
        versionInfo.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                handleVersionLabelClick();
                return true;
            }
        });

    }

    private void handleVersionLabelClick() {
        // The check runs before the increment. Taps 1 to 10 raise the count to 10, and tap 11
        // reveals the settings, resets the count to 0, then increments it to 1.
        if (numberOfVersionClicks >= DEBUG_SETTINGS_CLICK_THRESHOLD) {
            numberOfVersionClicks = 0;
            debugSettings.setVisible(true);
            debugSettingsLink.setVisible(true);
            // Persisting the flag makes initDebugPreferences show the entries on the next
            // creation.
            sharedPreferences.edit().putBoolean(DEBUG_SETTINGS_VISIBLE, true).apply();
        }
        numberOfVersionClicks++;
    }

    /**
     * Left empty because the preferences are loaded in onCreate through
     * addPreferencesFromResource.
     */
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

    }

    @SuppressLint("SwitchIntDef")
    private String getBrandForVersionSummary() {
        // An unrecognised brand code falls through to default and returns this empty string.
        String brandString = "";
        String appPackageName = getActivity().getPackageName();
        int brand = BrandHelper.detectBrand(appPackageName);
        // Maps the brand codes 0 to 3 returned for the package name to fixed display labels.
        switch (brand) {
            case 0:
                brandString = "GMX Mail";
                break;
            case 1:
                brandString = "WEB.DE Mail";
                break;
            case 2:
                brandString = "Mail.com Mail";
                break;
            case 3:
                brandString = "1und1 Mail";
                break;
            default:
                break;
        }
        return brandString;
    }
}
