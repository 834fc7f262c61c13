/*
 * Hands out notification builders tied to one low-importance channel, first creating that channel
 * where the platform has channels. It also builds the low-priority notification that foreground
 * services show from such a builder.
 */
package com.meltarix.portal.android.onlinestorage;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.meltarix.portal.android.onlinestorage.module.R;

/**
 * Builds the notifications of the cloud module in its own channel.
 */
public class FileNotificationManager {

    /**
     * Every notification built here uses this id. A new id would create a second channel, and the
     * old one would keep its user settings.
     */
    static final String CHANNEL_ID = "online_storage_files";

    private final Context context;

    public FileNotificationManager(Context context) {
        this.context = context;
    }

    public NotificationCompat.Builder getFileNotificationBuilder() {
        // Channels exist only from Android O on; earlier versions take the id in the builder and
        // ignore it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Runs on every builder request. For an existing id this creates no second channel; it
            // can update the name but keeps any importance the user has changed.
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.file_notification_channel_name), NotificationManager.IMPORTANCE_LOW));
        }
        return new NotificationCompat.Builder(context, CHANNEL_ID);
    }

    /**
     * The quiet notification a service shows while it works in the foreground.
     */
    public Notification buildBackgroundInfoNotification(String title, String text) {
        // PRIORITY_LOW counts on versions before channels, where the channel's low importance has
        // no effect.
        return getFileNotificationBuilder()
                .setSmallIcon(R.drawable.ic_notification_icon)
                .setContentTitle(title)
                .setContentText(text)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .build();
    }
}
