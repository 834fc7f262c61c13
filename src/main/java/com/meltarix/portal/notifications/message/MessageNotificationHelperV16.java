/*
 * Shows new-mail notifications on devices up to KitKat. It fetches the new mails in the synced
 * folder since the user last entered the account and cancels the earlier per-account notification.
 * Exactly one mail gets a detailed notification. The group summary is then refreshed with its flag
 * set to true, and the notification date is recorded from the fetched list.
 */
package com.meltarix.portal.notifications.message;

import android.app.PendingIntent;
import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.database.orm.ExtendedMail;

import java.util.List;

/**
 * This class covers the notifications for devices with version code up to and including {@link android.os.Build.VERSION_CODES#KITKAT}.
 */
@SuppressWarnings("unused")
class MessageNotificationHelperV16 extends BaseMessageNotificationHelper {

    @Override
    public void showNotificationAboutNewMails(Context context, Account account, NotificationManagerCompat manager,
            PendingIntent pendingIntent) {
        List<ExtendedMail> newMails = mailProviderClient.getListOfNewMailsInSyncedFolder(account.getUuid(),
                account.getLastTimeUserEnteredAccount());

        // Cancels the notification tagged "local" whose id comes from the account and the offset
        // -9580. This happens on every run, before any new notification is built.
        manager.cancel("local", baseNotificationBuilder.generateNotificationId(account, -9580));

        // One new mail gets a big-text notification. For zero mails, or two or more, the offset-0
        // notification is cancelled instead, so only the summary remains.
        if (newMails.size() == 1) {
            messageNotificationBuilder
                    .generateBigTextNotification(account, pendingIntent, newMails.get(0));
        } else {
            manager.cancel("local", baseNotificationBuilder.generateNotificationId(account, 0));
        }

        updateGroupSummaryNotification(context, account, manager, pendingIntent);
        saveLastNotificationDate(account, newMails);
    }

    @Override
    public void updateGroupSummaryNotification(Context context,
            Account account,
            NotificationManagerCompat notificationManager,
            PendingIntent pendingIntent) {

        // Passes true as the final flag; this flag is the only difference from the newer helper's
        // summary update.
        updateGroupSummaryNotification(context, account, notificationManager, pendingIntent, true);
    }
}
