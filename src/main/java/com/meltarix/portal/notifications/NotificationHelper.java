/*
 * Offers a single static method, and the private constructor keeps the class from being
 * instantiated.
 */
package com.meltarix.portal.notifications;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.notifications.message.MessageNotificationBuilder;

/**
 * Removes a single new-mail notification once one of its actions was used.
 */
public final class NotificationHelper {

    private NotificationHelper() {
    }

    /**
     * The request code of a notification action is the id of the notification it came from.
     */
    public static void cancelNotification(Context context, Account account, int requestCode) {
        // Cancels by tag and id together, so only a notification posted under the same tag with
        // this id is removed. One posted under another tag with the same id stays.
        NotificationManagerCompat.from(context).cancel(MessageNotificationBuilder.NOTIFICATION_TAG, requestCode);
    }
}
