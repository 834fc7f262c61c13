/*
 * Shows new-mail notifications on devices above KitKat, building one big-text notification per new
 * mail next to a group summary. New mails are those in the synced folder after the account's last
 * notified internal date. When there are any, it cancels the -9580 notification, builds one per
 * mail, refreshes the summary and records the date, in that order.
 */
package com.meltarix.portal.notifications.message;

import android.app.PendingIntent;
import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.database.orm.ExtendedMail;

import java.util.List;

/**
 * This class covers the notifications for devices with version code above {@link android.os.Build.VERSION_CODES#KITKAT}.
 */

@SuppressWarnings("unused")
class MessageNotificationHelperV20 extends BaseMessageNotificationHelper {

    @Override
    public void showNotificationAboutNewMails(Context context, Account account, NotificationManagerCompat manager, PendingIntent pendingIntent) {

        List<ExtendedMail> newMails = mailProviderClient.getListOfNewMailsInSyncedFolder(account.getUuid(), account.getLastNotifiedInternalDate());

        // An empty list leaves every notification and the saved date untouched, unlike the older
        // helper, which always refreshes the summary and saves the date.
        if (newMails.size() > 0) {
            manager.cancel("local", baseNotificationBuilder.generateNotificationId(account, -9580));

            // Each mail gets its own notification; with three new mails, three big-text
            // notifications are built before the summary update.
            for (ExtendedMail extendedMail : newMails) {
                messageNotificationBuilder.generateBigTextNotification(account, pendingIntent, extendedMail);
            }

            updateGroupSummaryNotification(context, account, manager, pendingIntent);
            saveLastNotificationDate(account, newMails);

        }
    }

    @Override
    public void updateGroupSummaryNotification(Context context,
            Account account,
            NotificationManagerCompat notificationManager,
            PendingIntent pendingIntent) {

        // Passes false as the final flag, where the older helper passes true.
        updateGroupSummaryNotification(context, account, notificationManager, pendingIntent, false);
    }
}
