/*
 * Declares the two operations a message notification helper offers: posting notifications for new
 * mails of an account, and refreshing the account's group summary notification.
 */
package com.meltarix.portal.notifications.message;

import android.app.PendingIntent;
import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import com.meltarix.portal.account.Account;

public interface MessageInterface {
    void showNotificationAboutNewMails(Context context, Account account);

    void updateGroupSummaryNotification(Context context,
                                        Account account,
                                        NotificationManagerCompat notificationManager,
                                        PendingIntent pendingDismissIntent);
}
