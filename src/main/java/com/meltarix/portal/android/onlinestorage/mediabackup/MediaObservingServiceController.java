/*
 * Thin facade over MediaBackupService's four static start and stop calls. It passes the injected
 * context each time, so callers can switch the backup watching and the advertising watching on and
 * off without touching the service class.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup;

import android.content.Context;

import javax.inject.Inject;

/**
 * Starts and stops the watching of the device's media: for the backup itself, and for the
 * notification that offers the backup while it is off.
 */
public class MediaObservingServiceController {

    private final Context context;

    @Inject
    public MediaObservingServiceController(Context context) {
        this.context = context;
    }

    public void startObservingMediaStoreForMediaBackup() {
        MediaBackupService.startServiceToDoBackup(context);
    }

    public void stopObservingMediaStoreForMediaBackup() {
        MediaBackupService.stopServiceToDoBackup(context);
    }

    public void startObservingMediaStoreForShowingMediaBackupAdvertisement() {
        MediaBackupService.startServiceToAdvertiseBackup(context);
    }

    public void stopObservingMediaStoreForShowingMediaBackupAdvertisement() {
        MediaBackupService.stopServiceToAdvertiseBackup(context);
    }
}
