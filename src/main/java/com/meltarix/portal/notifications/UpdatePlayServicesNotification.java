/*
 * Builds one notification on the misc channel whose tap fires an activity PendingIntent with a
 * market view intent for the Play services package. The title and text come from string resources,
 * and the text is also put into a BigTextStyle so it can expand past one line. Because it is
 * always posted under NOTIFICATION_ID, calling show again replaces the earlier notification rather
 * than adding a second one.
 */
package com.meltarix.portal.notifications;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import de.melvovel.mobile.android.mail.R;

/**
 * Tells the user that push needs up-to-date Google Play services; a tap opens their store page.
 */
public final class UpdatePlayServicesNotification {

    /**
     * Every show call uses this id, so code that cancels or updates this notification must use the
     * same value.
     */
    static final int NOTIFICATION_ID = -1600;

    private UpdatePlayServicesNotification() {
    }

    public static void show(Context context) {
        Intent storeIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=com.google.android.gms"));
        storeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With request code 0 and FLAG_UPDATE_CURRENT, the same PendingIntent is reused for this
        // intent. Android 12 and later require a mutability flag, which is why FLAG_IMMUTABLE is
        // set.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, storeIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        String title = context.getString(R.string.update_play_services_notification_title);
        String text = context.getString(R.string.update_play_services_notification_text);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context,
                NotificationChannelManager.MISC_NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_stat_notification)
                .setContentTitle(title)
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, builder.build());
    }
}
