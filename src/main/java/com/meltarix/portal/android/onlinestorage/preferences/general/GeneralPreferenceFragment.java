/*
 * Builds the general settings screen from an XML resource and wires its entries: a
 * used-local-space entry that sums file sizes over every account's cache and permanent
 * directories, a debug entry, an auto-upload entry gated on account capability and remote kill
 * switches, and PIN entries that open a PIN dialog or are removed when the host forbids
 * lock-screen configuration. onCreate must inject dependencies, then load the resource, then run
 * the init methods, since those read injected fields and look up loaded entries. While resumed,
 * the fragment listens to shared preferences so the PIN switch follows stored changes.
 */
package com.meltarix.portal.android.onlinestorage.preferences.general;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreference;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.config.ConfigHandler;
import com.meltarix.portal.android.onlinestorage.config.DevelopmentConfig;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.file.FileSizeFormatter;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.modules.HostBuildConfig;
import com.meltarix.portal.android.onlinestorage.preferences.PinDialogFragment;
import com.meltarix.portal.android.onlinestorage.preferences.autoupload.AutouploadPreferencesActivity;
import com.meltarix.portal.android.onlinestorage.preferences.debugmenu.DebugViewerActivity;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection;
import com.meltarix.portal.android.onlinestorage.utils.FileUtils;

import java.io.File;

import javax.inject.Inject;

public class GeneralPreferenceFragment extends PreferenceFragmentCompat implements
        SharedPreferences.OnSharedPreferenceChangeListener {

    public static final String TAG = "GeneralPreferenceFragment";

    public static final String PREF_PIN = "pin";

    public static final String PREF_SCREEN = "preference_screen";

    public static final String PREF_PIN_SETTINGS = "pin_settings";

    public static final String PREF_KEY_USED_LOCAL_SPACE = "used_local_space";

    public static final String PREF_KEY_DEBUG_SETTINGS = "debug_settings";

    public static final String PREF_KEY_AUTOUPLOAD = "autoupload_settings";

    private static final String PREF_PIN_PROTECTION = "enablepinprotection";

    public static GeneralPreferenceFragment newInstance() {
        return new GeneralPreferenceFragment();
    }

    @Inject
    SharedPreferences preferences;

    @Inject
    AutoUploadManager autoUploadManager;

    @Inject
    OnlineStorageAccountManager onlineStorageAccountManager;

    @Inject
    ConfigHandler configHandler;

    @Inject
    HostApi hostApi;

    @Inject
    DevelopmentConfig developmentConfig;

    @Inject
    Tracker tracker;

    /**
     * PreferenceFragmentCompat calls this from super.onCreate, before the injection in onCreate
     * has run, so the screen is built in onCreate instead.
     */
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Preferences are added in onCreate
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ComponentProvider.getApplicationComponent().inject(this);
        // The resource must be loaded before the init calls, since each looks up its entry by key
        // and findPreference would return null otherwise.
        addPreferencesFromResource(R.xml.preferences);

        initUsedSpacePreference();
        initDebugPreference();
        initAutoUploadPreference();
        initPinPreference();
    }

    private void initDebugPreference() {
        final Preference pref = findPreference(PREF_KEY_DEBUG_SETTINGS);
        // Visible when development mode is on or the host is a debug build; otherwise the entry
        // stays on the screen but hidden.
        pref.setVisible(developmentConfig.isDevelopmentModeOn() || HostBuildConfig.isDebug());
        pref.setOnPreferenceClickListener(clickedPreference -> {
            getActivity().startActivity(new Intent(getActivity(), DebugViewerActivity.class));
            return true;
        });
    }

    private void initAutoUploadPreference() {
        final Preference autouploadPreference = findPreference(PREF_KEY_AUTOUPLOAD);
        autouploadPreference.setVisible(isAutoUploadFeatureEnabled());
        autouploadPreference.setOnPreferenceClickListener(preference -> {
            getActivity().startActivity(new Intent(getActivity(), AutouploadPreferencesActivity.class));
            return true;
        });
    }

    private void initUsedSpacePreference() {
        // Sets the summary at once so the size shows on first display; a click opens
        // ConfirmDeleteDialogFragment rather than acting directly.
        updateUsedSpacePref();
        final Preference usedSpacePreference = findPreference(PREF_KEY_USED_LOCAL_SPACE);
        usedSpacePreference.setOnPreferenceClickListener(preference -> {
            ConfirmDeleteDialogFragment.newInstance()
                    .show(getFragmentManager(), "ConfirmDeleteDialogFragment");
            return true;
        });
    }

    /**
     * Prepare the ui elements for the pin protection.
     */
    private void initPinPreference() {
        // When the host forbids this, the whole PIN settings group is removed from the screen, so
        // neither the PIN entry nor the switch can be reached.
        boolean isModuleAllowedToConfigureLockScreen = hostApi.getLockScreen()
                .isModuleAllowedToConfigureLockScreen();
        if (isModuleAllowedToConfigureLockScreen) {
            final Preference preference = findPreference(PREF_PIN);

            preference.setOnPreferenceClickListener(preference1 -> {

                // Opens the PIN dialog with mode 1; all three dialog launches in this method use
                // the same PREF_PIN tag.
                PinDialogFragment
                        .createInstance(1)
                        .show(getFragmentManager(), PREF_PIN);

                return true;
            });

            final Preference preferencePinProtection = findPreference(PREF_PIN_PROTECTION);

            preferencePinProtection.setOnPreferenceChangeListener((preference1, newValue) -> {

                final boolean enablePinProtection = (boolean) newValue;
                if (enablePinProtection) {
                    PinDialogFragment
                            .createInstance(2)
                            .show(getFragmentManager(), PREF_PIN);
                } else {
                    PinDialogFragment
                            .createInstance(0)
                            .show(getFragmentManager(), PREF_PIN);
                }
                // Returning false rejects the toggle, so the switch keeps its state and only
                // changes when the stored key changes, which onSharedPreferenceChanged mirrors.
                // Example: switching on shows the dialog with mode 2 while the switch stays off.
                return false;
            });
        } else {
            final Preference pinSettingsPreference = findPreference(PREF_PIN_SETTINGS);
            final PreferenceScreen preferenceScreen =
                    (PreferenceScreen) findPreference(PREF_SCREEN);
            preferenceScreen.removePreference(pinSettingsPreference);
        }
    }

    /**
     * Recomputes from disk on every call and caches nothing, so calling it again after local files
     * change refreshes the summary.
     */
    public void updateUsedSpacePref() {
        final Preference usedSpacePreference = findPreference(PREF_KEY_USED_LOCAL_SPACE);

        long cacheSize = 0;
        long permanentSize = 0;
        //iterate through all accounts and their cache and permanent directories and sum the sizes
        for (OnlineStorageAccount account : onlineStorageAccountManager.getListOfAccounts()) {
            File cacheDirectory = FileUtils.getResourceCacheDirectory(account.getAccountId());
            cacheSize += calculateFolderSize(cacheDirectory);

            File permanentDirectory = FileUtils
                    .getResourcePermanentDirectory(account.getAccountId());
            permanentSize += calculateFolderSize(permanentDirectory);
        }

        // Only the combined total is shown; e.g. caches of 2 MB and 1 MB plus a 3 MB permanent
        // folder give a summary formatted from 6 MB, and with no accounts it is formatted from 0.
        usedSpacePreference.setSummary(FileSizeFormatter.formatSize(cacheSize + permanentSize));
    }

    /**
     * Walks the tree recursively, adding file lengths and descending into subdirectories. Example:
     * a folder with a 100-byte file and a subfolder holding a 50-byte file yields 150.
     */
    private long calculateFolderSize(File directory) {
        long length = 0;

        if (!directory.exists()) {
            return 0;
        }

        File[] files = directory.listFiles();

        // listFiles returns null when the path is not a directory or cannot be read, so such a
        // path counts as 0 instead of failing.
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    length += calculateFolderSize(file);
                } else {
                    length += file.length();
                }
            }
        }
        return length;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the PIN protection key is mirrored; the switch takes the stored value, or off when
        // the key is absent.
        if (PREF_PIN_PROTECTION.equals(key)) {
            ((SwitchPreference) findPreference(PREF_PIN_PROTECTION)).setChecked(
                    sharedPreferences.getBoolean(PREF_PIN_PROTECTION, false));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so the listener is active only while the
        // fragment is in the foreground.
        preferences.unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        preferences.registerOnSharedPreferenceChangeListener(this);
        tracker.callTracker(TrackerSection.PI_SETTINGS_GENERAL);
    }

    protected AccountId getAccountId() {
        return onlineStorageAccountManager.getSelectedAccountId();
    }

    /**
     * Example: with one capable account, no hard kill, soft kill on and auto upload off, the entry
     * is hidden; with auto upload on it would stay visible.
     */
    protected boolean isAutoUploadFeatureEnabled() {
        return isAtLeastOneAccountAutoBackupCapable() && !isKillSwitchActive();
    }

    private boolean isAtLeastOneAccountAutoBackupCapable() {
        return onlineStorageAccountManager.getListOfLucaAccounts().size() >= 1;
    }

    private boolean isKillSwitchActive() {
        boolean hardKillOn = configHandler.isAutoBackupHardKillOn();
        // The hard kill hides the feature whatever the user's auto-upload state.
        if (hardKillOn) {
            return true;
        }

        // The soft kill hides it only for users who have not turned auto upload on, so those
        // already using it keep access to its settings.
        return configHandler.isAutoBackupSoftKillOn()
                && !autoUploadManager.isAutoUploadEnabled();
    }
}
