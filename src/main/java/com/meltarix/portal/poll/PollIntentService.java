/*
 * Runs one PollController.poll on the IntentService worker thread while the service is held in the
 * foreground with a low-priority, ongoing notification that is removed once the poll returns.
 */
package com.meltarix.portal.poll;

import android.app.IntentService;
import android.app.Notification;
import android.content.Intent;
import android.graphics.BitmapFactory;

import androidx.core.app.NotificationCompat;

import de.melvovel.mobile.android.mail.R;

import timber.log.Timber;

public class PollIntentService extends IntentService {
    private PollController pollController;

    public PollIntentService() {
        super("PollService");
        pollController = new PollController();
    }

    /**
     * On Android 8 and later the notification only shows if the app has created a channel with
     * this id.
     */
    protected Notification getForegroundNotification() {
        return new NotificationCompat.Builder(this, "misc_channel")
                .setContentTitle(getString(R.string.poll_service_notification_title))
                .setContentText(getString(R.string.poll_service_notification_text))
                .setBadgeIconType(NotificationCompat.BADGE_ICON_NONE)
                .setSmallIcon(R.drawable.ic_sync_on)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setOngoing(true)
                .setAutoCancel(false)
                .setLocalOnly(true)
                .build();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Going foreground before the poll and stopping with true afterwards removes the
        // notification once the work is done.
        startForeground(-1337, getForegroundNotification());
        Timber.e("Will do poll now!");
        pollController.poll();
        stopForeground(true);
    }
}
