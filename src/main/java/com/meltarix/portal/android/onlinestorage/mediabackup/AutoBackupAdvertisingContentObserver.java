/*
 * Content observer that reacts to every change notice by handing the advertising check to the
 * command executor, but only while read permission is granted. It keeps no state beyond its three
 * collaborators, so repeated notices each trigger a fresh check.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.onlinestorage.mediabackup.advertising.AutoBackupAdvertising;
import com.meltarix.portal.android.onlinestorage.utils.SystemPermission;

import javax.inject.Inject;

/**
 * Watches the device's photos while the media backup is off, to offer it when new ones come.
 */
public class AutoBackupAdvertisingContentObserver extends ContentObserver {

    private final AutoBackupAdvertising autoBackupAdvertising;
    private final SystemPermission systemPermission;
    private final RxCommandExecutor rxCommandExecutor;

    @Inject
    public AutoBackupAdvertisingContentObserver(AutoBackupAdvertising autoBackupAdvertising,
            SystemPermission systemPermission, RxCommandExecutor rxCommandExecutor) {
        // Main-looper handler: onChange is delivered on the main thread whichever thread
        // registered the observer.
        super(new Handler(Looper.getMainLooper()));
        this.autoBackupAdvertising = autoBackupAdvertising;
        this.systemPermission = systemPermission;
        this.rxCommandExecutor = rxCommandExecutor;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        // Notices that arrive without read permission are dropped; nothing is kept to retry once
        // permission is granted.
        if (systemPermission.isReadPermissionGranted()) {
            rxCommandExecutor.execute(autoBackupAdvertising::onNewMediaFound);
        }
    }
}
