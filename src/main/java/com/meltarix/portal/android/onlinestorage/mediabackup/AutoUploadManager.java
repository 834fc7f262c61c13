package com.meltarix.portal.android.onlinestorage.mediabackup;

import android.content.Context;
import android.content.SharedPreferences;

import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.lib.moduleintegrator.host.model.GenericBreadcrumb;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.mediabackup.advertising.AutoBackupAdvertisingPreferences;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerPrefs;

import java.util.Collections;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Manages auto upload settings and convenience methods for accessing/changing settings.
 */
public class AutoUploadManager {
    /**
     * Every auto upload key shares this prefix, so all of them live in one namespace inside the
     * file named by PREFS_NAME.
     */
    public static final String PREF_PREFIX = "autoupload_";
    public static final String PREF_AUTO_UPLOAD_ENABLED = PREF_PREFIX + "enabled";
    public static final String PREF_AUTO_UPLOAD_PHOTO_CELLULAR = PREF_PREFIX + "photo_cellular";
    public static final String PREF_AUTO_UPLOAD_VIDEO_CELLULAR = PREF_PREFIX + "video_cellular";
    public static final String PREF_AUTO_UPLOAD_CONDITION_CHARGING = PREF_PREFIX + "condition_charging";
    public static final String PREF_AUTO_UPLOAD_CONDITION_ROAMING = PREF_PREFIX + "condition_roaming";
    public static final String PREF_AUTO_UPLOAD_SELECTED_ACCOUNT = PREF_PREFIX + "account_account";

    public static final String PREFS_NAME = "autoupload_prefs";

    private final SharedPreferences preferences;

    @Inject
    public AutoBackupAdvertisingPreferences autoBackupAdvertisingPreferences;

    @Inject
    public MediaObservingServiceController mediaObservingServiceController;

    @Inject
    TrackerPrefs trackerPrefs;

    @Inject
    SyncDatabaseHelper syncDatabaseHelper;

    @Inject
    Context context;

    @Inject
    HostApi hostApi;

    @Inject
    OnlineStorageAccountManager onlineStorageAccountManager;

    @Inject
    RxCommandExecutor rxCommandExecutor;

    /**
     * Constructor.
     */
    public AutoUploadManager() {
        // Injection has to run before the preferences are opened, because the injected context is
        // still null until then.
        ComponentProvider.getApplicationComponent().inject(this);
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns whether the auto upload is enabled by the user and not switched off by the server-side hard kill.
     * @return boolean is auto upload enabled.
     */
    public boolean isAutoUploadEnabled() {
        // The stored user choice alone is not enough. The server-side hard kill overrides it, so a
        // true value here needs both conditions.
        return preferences.getBoolean(PREF_AUTO_UPLOAD_ENABLED, false)
                && !ComponentProvider.getApplicationComponent().getConfigHandler().isAutoBackupHardKillOn();
    }

    /**
     * Returns if the user enabled auto upload, independent from server-side flag disabling it.
     * @return boolean is auto upload enabled by user.
     */
    public boolean hasUserEnabledAutoUpload() {
        // This reads the raw user choice without the hard kill. It lets toggleAutoBackup tell a
        // server shutdown apart from a user opt-out.
        return preferences.getBoolean(PREF_AUTO_UPLOAD_ENABLED, false);
    }

    /**
     * Returns whether images should be uploaded over mobile network.
     * @return boolean should use mobile for images.
     */
    public boolean isUsePhotoCellular() {
        return preferences.getBoolean(PREF_AUTO_UPLOAD_PHOTO_CELLULAR, false);
    }

    /**
     * Returns whether videos should be uploaded over mobile network.
     * @return boolean should use mobile for videos.
     */
    public boolean isUseVideoCellular() {
        return preferences.getBoolean(PREF_AUTO_UPLOAD_VIDEO_CELLULAR, false);
    }

    /**
     * Returns whether uploads should start only when charging.
     * @return boolean should upload only when charging.
     */
    public boolean isUploadWhileChargingOnly() {
        return preferences.getBoolean(PREF_AUTO_UPLOAD_CONDITION_CHARGING, false);
    }

    /**
     * Returns whether uploads are allowed while in roaming.
     * @return boolean should upload while in roaming.
     */
    public boolean isUploadWhileRoaming() {
        return preferences.getBoolean(PREF_AUTO_UPLOAD_CONDITION_ROAMING, false);
    }

    /**
     * Enables or disables automatic backup.
     * @param enabled are automatic backups enabled.
     */
    public void setBackupEnabled(boolean enabled) {
        putBoolean(PREF_AUTO_UPLOAD_ENABLED, enabled);
    }

    /**
     * apply() writes asynchronously, so a read right after this call sees the new value in memory,
     * but it may not be on disk yet.
     */
    private void putBoolean(final String key, final boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * Enables or disables usage of cellular network for uploading photos.
     * @param allowed is cellular allowed for photos.
     */
    public void setUseCellularForPhoto(boolean allowed) {
        CrashInfo.addBreadcrumb(new GenericBreadcrumb("setUseCellularForPhoto", "autobackup", Collections.singletonMap("value", String.valueOf(allowed))));
        putBoolean(PREF_AUTO_UPLOAD_PHOTO_CELLULAR, allowed);
    }

    /**
     * Enables or disables usage of cellular network for uploading videos.
     * @param allowed is cellular allowed for videos.
     */
    public void setUseCellularForVideo(boolean allowed) {
        CrashInfo.addBreadcrumb(new GenericBreadcrumb("setUseCellularForVideo", "autobackup", Collections.singletonMap("value", String.valueOf(allowed))));
        putBoolean(PREF_AUTO_UPLOAD_VIDEO_CELLULAR, allowed);
    }

    /**
     * Enables or disables backup execution while charging.
     * @param enabled is charging required to run backups.
     */
    public void setBackupWhileChargingOnly(boolean enabled) {
        CrashInfo.addBreadcrumb(new GenericBreadcrumb("setBackupWhileChargingOnly", "autobackup", Collections.singletonMap("value", String.valueOf(enabled))));
        putBoolean(PREF_AUTO_UPLOAD_CONDITION_CHARGING, enabled);
    }

    /**
     * Enables or disables backups running while in a roaming network.
     * @param enabled are backups allowed in roaming.
     */
    public void setBackupWhileRoaming(boolean enabled) {
        CrashInfo.addBreadcrumb(new GenericBreadcrumb("setBackupWhileRoaming", "autobackup", Collections.singletonMap("value", String.valueOf(enabled))));
        putBoolean(PREF_AUTO_UPLOAD_CONDITION_ROAMING, enabled);
    }

    /**
     * Starts or stops media observing and backups according to the current auto upload state.
     */
    public void toggleAutoBackup() {
        if (isAutoUploadEnabled()) {
            CrashInfo.addBreadcrumb(new GenericBreadcrumb("toggleAutoBackup", "autobackup"));
            // The enable timestamp is written only once: -1 marks it as unset, and nothing is
            // written after the initial duration pixel was sent. Later toggles keep the first
            // value.
            if (trackerPrefs.getAutoUploadEnabledTimestamp() == -1 && !trackerPrefs.isInitialAutoUploadDurationPixelSent()) {
                trackerPrefs.setAutoUploadEnabledTimestamp(System.currentTimeMillis());
            }
            Timber.d("Backup enabled, service starts.");
            mediaObservingServiceController.startObservingMediaStoreForMediaBackup();
            // The backup itself runs through the command executor, so this method returns without
            // waiting for the media scan and upload.
            rxCommandExecutor.execute(()-> {
                // this should be performed asynchronously
                new MediaUploader().startMediaBackup(context);
            });
        } else {
            // Observing stops and queued auto uploads are cancelled in both disable cases, before
            // the state-specific cleanup below.
            mediaObservingServiceController.stopObservingMediaStoreForMediaBackup();
            cancelAutomaticBackups();
            // The user still has backup on, so only the server disabled it. Resetting the media
            // ids clears the stored per-folder progress, but the chosen account is kept.
            if (hasUserEnabledAutoUpload()) {
                syncDatabaseHelper.resetAllMediaIds();
                Timber.d("server disabled autobackup");
            } else {
                // The user turned backup off, so the backup account selection is cleared as well.
                onlineStorageAccountManager.setAutobackupAccount(null);
                Timber.d("Backup disabled.");
            }
        }

        // isAutoUploadEnabled is evaluated again after the branch above. The advertisement
        // observer runs only while backup is off, advertising is enabled, and at least one account
        // is listed.
        boolean shouldShowBackupAdvertisement = !isAutoUploadEnabled()
                && autoBackupAdvertisingPreferences.isAutoBackupAdvertisingEnabled()
                && !onlineStorageAccountManager.getListOfLucaAccounts().isEmpty();

        if (shouldShowBackupAdvertisement) {
            mediaObservingServiceController.startObservingMediaStoreForShowingMediaBackupAdvertisement();
        } else {
            mediaObservingServiceController.stopObservingMediaStoreForShowingMediaBackupAdvertisement();
        }
    }

    /**
     * Marks queued automatic backup uploads as cancelled.
     */
    public void cancelAutomaticBackups() {
        ComponentProvider.getApplicationComponent().getTransferQueueHelper().markAutoUploadItemsCancelled();
    }

    /**
     * Resets preferences to default values.
     */
    public void resetPreferences() {
        // This clears every key in the auto upload preferences file, including the selected
        // account key, so all getters fall back to their false defaults.
        preferences.edit().clear().apply();
    }

}
