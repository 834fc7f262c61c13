/*
 * BackupFolderNotification subclass whose two overrides only call the parent, so all behaviour is
 * inherited. It shares its simple name with the platform's android.app.NotificationManager, so
 * imports must choose the right one.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup.notification;

import android.content.Context;

import com.meltarix.portal.android.onlinestorage.mediabackup.BackupFolder;

/**
 * The notifications of the media backup: a new folder of photos was found, and its removal when
 * the user answered.
 */
public class NotificationManager extends BackupFolderNotification {

    public NotificationManager(Context context) {
        super(context);
    }

    @Override
    public void showNewFolderNotification(BackupFolder folder) {
        super.showNewFolderNotification(folder);
    }

    @Override
    public void cancelNotification(int notificationId) {
        super.cancelNotification(notificationId);
    }
}
