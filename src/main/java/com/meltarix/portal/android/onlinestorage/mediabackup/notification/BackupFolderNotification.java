/*
 * Posts a notification when a new media folder is found, offering to skip it or back it up, and
 * cancels such notifications by ID. The folder's bucket ID serves as the notification ID, the
 * pending-intent request code, the intent data and the extras, so each folder gets its own
 * notification and its own pending intents. Skip and Backup send intents to
 * NotificationIntentHandlingService, which cancels through its injected notification manager. A
 * tap on the body opens BackupFolderListActivity above its parent stack. Posting goes through the
 * platform NotificationManager, while cancelling goes through NotificationManagerCompat; both come
 * from the same context in the constructor.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.TaskStackBuilder;

import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.mediabackup.BackupFolder;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.BackupFolderListActivity;
import com.meltarix.portal.android.onlinestorage.module.R;

public class BackupFolderNotification {
    protected final Context context;
    private final NotificationManagerCompat notificationManager;
    private final android.app.NotificationManager notificationService;

    BackupFolderNotification(Context context) {
        this.context = context;
        notificationManager = NotificationManagerCompat.from(context);
        notificationService = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Removes the notification posted under this ID; for a folder notification that is its bucket
     * ID narrowed to int.
     */
    void cancelNotification(int notificationId) {
        notificationManager.cancel(notificationId);
    }

    void showNewFolderNotification(BackupFolder folder) {
        // The long bucket ID is cast to int, keeping only its low 32 bits. That narrowed value is
        // reused for every intent below, so the Backup action asks the handler to enable the
        // folder under this int ID.
        int notificationId = (int) folder.getBucketID();

        Notification notification = ComponentProvider.getApplicationComponent()
                                                     .getFileNotificationManager()
                                                     .getFileNotificationBuilder()
                                                     .setSmallIcon(R.drawable.ic_notification_icon)
                                                     .setContentTitle(context.getString(
                                                             R.string.notification_new_folder_found_title))
                                                     .setContentText(context.getString(
                                                             R.string.notification_new_folder_description,
                                                             folder.getBucketName()))
                                                     .addAction(R.drawable.ic_action_cancel,
                                                             context.getString(
                                                                     R.string.notification_new_folder_found_skip),
                                                             createDismissPendingIntent(notificationId))
                                                     .addAction(R.drawable.ic_action_backup,
                                                             context.getString(
                                                                     R.string.notification_new_folder_found_backup),
                                                             createAddFolderPendingIntent(notificationId))
                                                     .setContentIntent(createContentIntent(notificationId))
                                                     .setAutoCancel(true)
                                                     .setPriority(Notification.PRIORITY_HIGH)
                                                     .build();
        // Posting again for the same bucket ID replaces the earlier notification. Auto-cancel, set
        // above, removes it when the body is tapped.
        notificationService.notify(notificationId, notification);
    }

    /**
     * Every folder's content intent uses request code 0, so the data URI built from the ID is what
     * keeps them apart. Matching ignores extras, so without distinct data FLAG_UPDATE_CURRENT
     * would overwrite one folder's notification ID extra with another's.
     */
    private PendingIntent createContentIntent(int notificationId) {
        Intent intent = new Intent(
                Intent.ACTION_VIEW,
                null,
                context,
                BackupFolderListActivity.class
        );
        // CLEAR_TOP together with SINGLE_TOP reuses a list activity already in the task and
        // delivers the intent to it, instead of stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setData(Uri.withAppendedPath(Uri.EMPTY, String.valueOf(notificationId)));
        intent.putExtra(NotificationIntentHandlingService.PENDING_INTENT_EXTRA_NOTIFICATION_ID, notificationId);

        // The parent stack from the manifest gives Back a path through the activity's declared
        // parents.
        return TaskStackBuilder.create(context)
                               .addNextIntentWithParentStack(intent)
                               .getPendingIntent(0,
                                       PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Shares its request code and data with the dismiss intent, so the action is what makes the
     * two pending intents differ. The bucket ID extra and the notification ID extra carry the same
     * narrowed value.
     */
    private PendingIntent createAddFolderPendingIntent(int notificationId) {
        Intent intent = new Intent(
                context,
                NotificationIntentHandlingService.class
        );
        intent.setData(Uri.withAppendedPath(Uri.EMPTY, String.valueOf(notificationId)));
        intent.setAction(NotificationIntentHandlingService.getPendingIntentActionAddFolder(context));
        intent.putExtra(NotificationIntentHandlingService.PENDING_INTENT_EXTRA_BUCKET_ID, notificationId);
        intent.putExtra(NotificationIntentHandlingService.PENDING_INTENT_EXTRA_NOTIFICATION_ID, notificationId);
        return PendingIntent.getService(
                context,
                notificationId,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Sends only the notification ID; the handler cancels that notification and leaves the
     * folder's backup setting unchanged.
     */
    private PendingIntent createDismissPendingIntent(int notificationId) {
        Intent intent = new Intent(
                context,
                NotificationIntentHandlingService.class
        );
        intent.setData(Uri.withAppendedPath(Uri.EMPTY, String.valueOf(notificationId)));
        intent.setAction(NotificationIntentHandlingService.getPendingIntentActionDismissNotification(context));
        intent.putExtra(NotificationIntentHandlingService.PENDING_INTENT_EXTRA_NOTIFICATION_ID, notificationId);
        return PendingIntent.getService(
                context,
                notificationId,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
