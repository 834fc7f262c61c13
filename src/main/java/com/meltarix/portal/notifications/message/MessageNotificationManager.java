/*
 * Chooses one of two notification helpers at construction, based on the running Android version.
 * It forwards new-mail and summary requests to that helper when the account should show
 * notifications. Otherwise the helper stores the current time as the last notification date
 * instead. Dependency injection runs in the constructor, so the mail query in
 * isNotificationUpdateNecessary has its client from the start.
 */
package com.meltarix.portal.notifications.message;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.injection.ComponentProvider;

import javax.inject.Inject;

/**
 * @see MessageInterface
 * Picks the notification helper matching the running Android version.
 */

@SuppressWarnings("WeakerAccess")
public class MessageNotificationManager implements MessageInterface {

    /**
     * Assigned once in the constructor and never null afterwards; both possible helpers extend
     * BaseMessageNotificationHelper.
     */
    private BaseMessageNotificationHelper notificationHelperInterface;

    @Inject
    MailProviderClient mailProviderClient;

    public MessageNotificationManager() {
        // Injection runs before anything else, so mailProviderClient is set before any method can
        // use it.
        ComponentProvider.getApplicationComponent().inject(this);

        // SDK 19 and below get the V16 helper; SDK 20 and above get the V20 helper.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            notificationHelperInterface = new MessageNotificationHelperV16();
        } else {
            notificationHelperInterface = new MessageNotificationHelperV20();
        }
    }

    /**
     * True only when mail notifications are enabled and at least one synced-folder mail is newer
     * than the last notified internal date; the && skips the query when notifications are
     * disabled.
     */
    public boolean isNotificationUpdateNecessary(Account account) {
        return account.getNotificationSetting().isMailNotificationEnabled() &&
                !mailProviderClient
                        .getListOfNewMailsInSyncedFolder(account.getUuid(), account.getLastNotifiedInternalDate())
                        .isEmpty();

    }

    @Override
    public void showNotificationAboutNewMails(Context context, Account account) {
        // An account that should not show notifications still has its date set to the current time
        // in milliseconds since the epoch.
        if (account.shouldShowNotifications()) {
            notificationHelperInterface.showNotificationAboutNewMails(context, account);
        } else {
            notificationHelperInterface.saveLastNotificationDate(account, System.currentTimeMillis());
        }
    }

    @Override
    public void updateGroupSummaryNotification(Context context,
            Account account,
            NotificationManagerCompat notificationManager,
            PendingIntent pendingIntent) {

        // Same gate as for new mails: without permission to notify, the summary is not touched and
        // only the date is saved.
        if (account.shouldShowNotifications()) {
            notificationHelperInterface.updateGroupSummaryNotification(context, account, notificationManager, pendingIntent);
        } else {
            notificationHelperInterface.saveLastNotificationDate(account, System.currentTimeMillis());
        }
    }

}
