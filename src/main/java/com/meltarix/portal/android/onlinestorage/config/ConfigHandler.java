/*
 * Reads the module's settings from two places: fixed values from the app resources, and switches
 * and ids from shared preferences. The backoff limits are converted from seconds to milliseconds,
 * and the upselling URLs are string resources formatted with the app's version code. The two kill
 * switches come from the default shared preferences, under keys owned by AppSettingsModule. The
 * installation id lives in this class's own private "OnlineStorage.Config" file. Nothing is
 * cached, so every getter reads the current value again.
 */
package com.meltarix.portal.android.onlinestorage.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.meltarix.portal.android.onlinestorage.deviceinfo.PackageInformation;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.preferences.debugmenu.AppSettingsModule;

/**
 * The module's settings: traffic control limits, upselling pages and thresholds, the auto backup
 * kill switches and the id of this installation.
 */
public class ConfigHandler {

    private static final String PREFERENCES_NAME = "OnlineStorage.Config";
    /**
     * Key in the private "OnlineStorage.Config" file, not in the default preferences that the kill
     * switches use.
     */
    private static final String KEY_INSTALLATION_ID = "installationId";

    private final Context context;
    private final PackageInformation packageInformation;
    private final SharedPreferences preferences;

    public ConfigHandler(Context context, PackageInformation packageInformation) {
        this.context = context;
        this.packageInformation = packageInformation;
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * @return the longest wait between requests while the server asks to reduce them, in ms
     */
    public long getMaximumSoftBackoffTime() {
        // Multiplying by the long 1000L widens the value before the multiplication, so large
        // second counts cannot overflow int; for example, 300 seconds becomes 300000 ms.
        return context.getResources().getInteger(R.integer.maximum_soft_backoff_seconds) * 1000L;
    }

    /**
     * @return the longest time a throttled transfer is put off, in ms
     */
    public long getMaximumHardBackoffTime() {
        return context.getResources().getInteger(R.integer.maximum_hard_backoff_seconds) * 1000L;
    }

    public String getInfoScreenUpsellingUrl() {
        return getUpsellingUrl(R.string.upselling_url_info_screen);
    }

    public String getQueueUpsellingUrl() {
        return getUpsellingUrl(R.string.upselling_url_queue);
    }

    /**
     * @return the used quota in percent from which the user is offered more storage
     */
    public int getUpsellingPercentage() {
        return context.getResources().getInteger(R.integer.upselling_percentage);
    }

    /**
     * @return how many percent more must be used before the offer is made again
     */
    public int getUpsellingPercentageIncrement() {
        return context.getResources().getInteger(R.integer.upselling_percentage_increment);
    }

    public boolean isAutoBackupHardKillOn() {
        // Reads the default shared preferences, the store the debug menu's AppSettingsModule keys
        // belong to; a switch that was never written counts as off.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(AppSettingsModule.PREF_AUTOBACKUP_HARD_KILL_SWITCH_ENABLED, false);
    }

    public boolean isAutoBackupSoftKillOn() {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(AppSettingsModule.PREF_AUTOBACKUP_SOFT_KILL_SWITCH_ENABLED, false);
    }

    public String getInstallationId() {
        // Returns null until setInstallationId has stored a value.
        return preferences.getString(KEY_INSTALLATION_ID, null);
    }

    public void setInstallationId(String installationId) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a getInstallationId right after sees the new id.
        preferences.edit().putString(KEY_INSTALLATION_ID, installationId).apply();
    }

    /**
     * The page is told which version of the app sends the user.
     */
    private String getUpsellingUrl(int urlResource) {
        // The version code fills the format argument of the URL resource; it is 0 when the package
        // info cannot be read.
        return context.getString(urlResource, packageInformation.getVersionCode());
    }
}
