/*
 * Posts one notification for a batch of files that could not be downloaded. It states their count
 * in a plural text and opens the intent from hostApi.getLauncherActivityIntent() on tap.
 */
package com.meltarix.portal.android.onlinestorage.transfer.downloadmanager;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.onlinestorage.FileNotificationManager;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;

import java.util.Collection;

/**
 * Tells in a notification that files could not be handed to the download manager.
 */
public class DownloadManagerNotificationBuilder {

    /**
     * One fixed ID: a newer failure replaces the earlier notification rather than adding one, and
     * the same number serves as the PendingIntent request code.
     */
    static final int FAILED_DOWNLOAD_NOTIFICATION_ID = 1347;

    private final Context context;
    private final FileNotificationManager fileNotificationManager;
    private final HostApi hostApi;

    public DownloadManagerNotificationBuilder(Context context, FileNotificationManager fileNotificationManager,
            HostApi hostApi) {
        this.context = context;
        this.fileNotificationManager = fileNotificationManager;
        this.hostApi = hostApi;
    }

    public void showFailedDownloadNotification(Collection<Resource> resources) {
        int count = resources.size();
        // FLAG_UPDATE_CURRENT keeps one PendingIntent for this request code and replaces its
        // extras with those of the newest launcher intent.
        PendingIntent contentIntent = PendingIntent.getActivity(context, FAILED_DOWNLOAD_NOTIFICATION_ID,
                hostApi.getLauncherActivityIntent(), PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // count both picks the plural form and fills in the number, so 3 files get the resources'
        // plural text with 3; auto cancel removes the notification once tapped.
        notificationManager.notify(FAILED_DOWNLOAD_NOTIFICATION_ID, fileNotificationManager.getFileNotificationBuilder()
                .setSmallIcon(R.drawable.ic_notification_icon)
                .setContentTitle(context.getString(R.string.notification_title_download_failed))
                .setContentText(context.getResources().getQuantityString(R.plurals.download_manager_failed_text, count, count))
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build());
    }
}
