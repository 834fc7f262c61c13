/*
 * Re-applies the auto backup setting after the device boots: on the boot-completed broadcast the
 * receiver injects its AutoUploadManager if it has none yet and asks it to toggle auto backup.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;

import javax.inject.Inject;

/**
 * BootReceiver for restarting auto backup.
 */
public class BootReceiver extends BroadcastReceiver {

    @Inject
    AutoUploadManager manager;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The system builds the receiver with its no-arg constructor, so the field stays null
        // until this first injection.
        if (manager == null) {
            ComponentProvider.getApplicationComponent().inject(this);
        }

        final String action = intent.getAction();
        final String bootCompletedAction = Intent.ACTION_BOOT_COMPLETED;
        // Comparing from the constant side lets a null action fail the check instead of throwing.
        if (bootCompletedAction.equals(action)) {
            manager.toggleAutoBackup();
        }
    }
}
