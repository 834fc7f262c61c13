/*
 * Builds and posts one high-priority notification with a large image, text and two actions
 * inviting the user to open backup settings, then records a view through the tracker. The settings
 * action and a tap on the body both send a service intent carrying the settings action. The
 * dismiss action and swiping the notification away both send one carrying the dismiss action.
 * Every intent carries the fixed notification ID, so NotificationIntentHandlingService can cancel
 * exactly this notification. The starting builder comes from the application component's file
 * notification manager and is not created here.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.core.app.NotificationCompat;

import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection;

import javax.inject.Inject;

public class AutoBackupAdvertisingNotification {
    /**
     * Fixed ID, so posting again replaces a notification already on screen rather than adding a
     * second one. It also serves as the request code of both pending intents and as the extra the
     * handler reads to cancel.
     */
    private static final int NOTIFICATION_ID = 12327;

    protected final Context context;
    /**
     * Platform manager fetched once in the constructor from the injected context; it is used only
     * to post.
     */
    private final android.app.NotificationManager notificationService;
    private final Tracker tracker;

    @Inject
    public AutoBackupAdvertisingNotification(Context context, Tracker tracker) {
        this.context = context;
        this.tracker = tracker;
        notificationService = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * The bitmap becomes the large icon, and one text string fills both the collapsed line and the
     * expanded BigTextStyle body. Auto-cancel is off, so a tap on the body does not remove the
     * notification by itself; removal relies on the handler cancelling NOTIFICATION_ID.
     */
    public void showNotification(Bitmap bigImageNotificationBitMap) {
        String bigText = context.getString(R.string.autobackup_notification_text);

        Notification notification = ComponentProvider.getApplicationComponent()
                                                     .getFileNotificationManager()
                                                     .getFileNotificationBuilder()
                                                     .setSmallIcon(R.drawable.ic_notification_icon)
                                                     .setContentTitle(context.getString(
                                                             R.string.autobackup_notification_title))
                                                     .setContentText(bigText)
                                                     .setStyle(new NotificationCompat.BigTextStyle().bigText(bigText))
                                                     .setLargeIcon(bigImageNotificationBitMap)
                                                     .addAction(R.drawable.ic_action_settings,
                                                             context.getString(R.string.autobackup_notification_yes),
                                                             createSettingsPendingIntent())
                                                     .addAction(R.drawable.ic_action_close_png,
                                                             context.getString(R.string.autobackup_notification_no),
                                                             createDismissPendingIntent())
                                                     .setContentIntent(createSettingsPendingIntent())
                                                     .setDeleteIntent(createDismissPendingIntent())
                                                     .setAutoCancel(false)
                                                     .setPriority(Notification.PRIORITY_HIGH)
                                                     .build();
        // Tracking runs only after notify returns, so an exception while building or posting skips
        // the view event.
        notificationService.notify(NOTIFICATION_ID, notification);
        tracker.callTracker(TrackerSection.AUTO_UPLOAD_ADVERTISING_VIEW, "campaign=PhotoUploadNotification");
    }

    /**
     * Uses the same service component and request code as the settings intent, and only the action
     * differs. Pending-intent matching compares actions but not extras, so the two stay separate.
     * FLAG_UPDATE_CURRENT refreshes the extras of an existing match instead of creating another.
     */
    private PendingIntent createDismissPendingIntent() {
        Intent intent = new Intent(
                context,
                NotificationIntentHandlingService.class
        );
        intent.setAction(NotificationIntentHandlingService.getPendingIntentActionAdvertisingDismissNotification(
                context));
        intent.putExtra(NotificationIntentHandlingService.PENDING_INTENT_EXTRA_NOTIFICATION_ID, NOTIFICATION_ID);
        return PendingIntent.getService(
                context,
                NOTIFICATION_ID,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Called twice per notification, for the action button and for the content intent. Both calls
     * describe an equal intent, so they resolve to the same pending intent.
     */
    private PendingIntent createSettingsPendingIntent() {
        Intent intent = new Intent(
                context,
                NotificationIntentHandlingService.class
        );
        intent.setAction(NotificationIntentHandlingService.getPendingIntentActionAdvertisingAutoBackupSettings(
                context));
        intent.putExtra(NotificationIntentHandlingService.PENDING_INTENT_EXTRA_NOTIFICATION_ID, NOTIFICATION_ID);
        return PendingIntent.getService(
                context,
                NOTIFICATION_ID,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
