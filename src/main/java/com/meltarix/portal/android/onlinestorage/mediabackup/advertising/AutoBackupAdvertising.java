/*
 * Decides when to show the notification that offers the media backup and shows it. onNewMediaFound
 * checks four conditions against the preferences, the upload manager and the network, and on
 * success shows the notification with the newest photo and records the time. setAdvertisingEnabled
 * stores the flag and asks the upload manager to re-evaluate its watching.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup.advertising;

import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.notification.AutoBackupAdvertisingNotification;
import com.meltarix.portal.android.onlinestorage.utils.NetworkUtils;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * Offers the media backup in a notification when new photos are taken while it is off: at most
 * once a week, and only while the remote configuration lets it.
 */
public class AutoBackupAdvertising {

    /**
     * Seven days, which is 604800000 ms.
     */
    static final long MIN_INTERVAL_MILLIS = TimeUnit.DAYS.toMillis(7);

    private final AutoBackupAdvertisingPreferences preferences;
    private final NetworkUtils networkUtils;
    private final AutoBackupAdvertisingNotification notification;
    private final AutoUploadManager autoUploadManager;
    private final AutoBackupAdvertisingMediaStore mediaStore;

    @Inject
    public AutoBackupAdvertising(AutoBackupAdvertisingPreferences preferences, NetworkUtils networkUtils,
            AutoBackupAdvertisingNotification notification, AutoUploadManager autoUploadManager,
            AutoBackupAdvertisingMediaStore mediaStore) {
        this.preferences = preferences;
        this.networkUtils = networkUtils;
        this.notification = notification;
        this.autoUploadManager = autoUploadManager;
        this.mediaStore = mediaStore;
    }

    /**
     * Switches the offer on or off and starts or stops the watching of new photos for it.
     */
    public void setAdvertisingEnabled(boolean enabled) {
        preferences.setAutoBackupAdvertisingEnabled(enabled);
        // The preference is written first, and apply() updates the in-memory value at once, so
        // toggleAutoBackup sees the new flag if it reads these preferences.
        autoUploadManager.toggleAutoBackup();
    }

    /**
     * Called when the device has new photos: shows the offer when it is due.
     */
    public void onNewMediaFound() {
        // Wall-clock time: if the clock is set back before the last showing, the difference is
        // negative and no offer appears until the clock passes that point again.
        if (shouldShowAdvertising(System.currentTimeMillis())) {
            showAdvertisingNotification();
        }
    }

    /**
     * All four conditions must hold: offer enabled, backup off, network up and at least a week
     * since the last showing. For example, last shown at T: now T+6 days gives false, and exactly
     * T+7 days gives true because of >=. With the default last-shown value of 0, the first check
     * passes on the interval.
     */
    boolean shouldShowAdvertising(long nowMillis) {
        return preferences.isAutoBackupAdvertisingEnabled()
                && !autoUploadManager.isAutoUploadEnabled()
                && networkUtils.hasActiveNetworkConnection()
                && nowMillis - preferences.getLastShownMillis() >= MIN_INTERVAL_MILLIS;
    }

    /**
     * Public and unchecked, so callers can show the offer directly; doing so still restarts the
     * seven-day wait. The thumbnail may be null.
     */
    public void showAdvertisingNotification() {
        notification.showNotification(mediaStore.getLatestImageThumbnail());
        preferences.setLastShownMillis(System.currentTimeMillis());
    }
}
