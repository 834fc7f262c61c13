/*
 * Base for intent services that must run in the foreground. onHandleIntent is final. On Android O
 * and later it shows a low-priority ongoing notification, titled by the subclass, before calling
 * handleIntent. It removes the notification in a finally block, so an exception in the subclass
 * still ends the foreground state.
 */
package com.meltarix.portal.service;

import android.app.IntentService;
import android.app.Notification;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import de.melvovel.mobile.android.mail.R;

public abstract class ForegroundIntentService extends IntentService {

    /**
     * Every subclass shares this notification id unless it overrides getForegroundNotificationId.
     */
    private static final int FOREGROUND_NOTIFICATION_ID = -1235;

    public ForegroundIntentService(String name) {
        super(name);
    }

    @Override
    protected final void onHandleIntent(Intent intent) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(getForegroundNotificationId(), getForegroundNotification());
        }

        try {
            handleIntent(intent);

        } finally {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                stopForeground(true);
            }
        }
    }

    protected abstract void handleIntent(Intent intent);

    protected abstract String getNotificationTitle();

    protected Notification getForegroundNotification() {
        // Posts to the channel with id "misc_channel". The notification stays on this device and
        // is marked ongoing and not auto-cancelled.
        return new NotificationCompat.Builder(this, "misc_channel")
                .setContentTitle(getNotificationTitle())
                .setBadgeIconType(NotificationCompat.BADGE_ICON_NONE)
                .setSmallIcon(R.drawable.ic_sync_on)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setOngoing(true)
                .setAutoCancel(false)
                .setLocalOnly(true)
                .build();

    }

    protected int getForegroundNotificationId() {
        return FOREGROUND_NOTIFICATION_ID;
    }
}
