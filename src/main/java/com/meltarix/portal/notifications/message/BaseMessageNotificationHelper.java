/*
 * Posts and maintains the grouped new-mail summary notification for one account, and records how
 * far notifications have progressed. The constructor injects the shared preferences, launcher
 * badge and mail provider client, then creates its own notification builders. The public entry
 * point builds a dismiss PendingIntent and a notification manager and hands both to the subclass's
 * abstract overload. Subclasses call updateGroupSummaryNotification to refresh or cancel the
 * summary, and saveLastNotificationDate to store the newest notified date. The four-argument
 * updateGroupSummaryNotification from MessageInterface is not implemented here, so each concrete
 * subclass must supply it.
 */
package com.meltarix.portal.notifications.message;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.database.orm.ExtendedMail;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.notifications.BaseNotificationBuilder;
import com.meltarix.portal.notifications.launcher.LauncherBadge;
import com.meltarix.portal.service.MessageNotificationIntentHandlingService;

import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Abstract base for message notification helpers; it keeps the injected dependencies and the two
 * builders that subclasses use.
 */
public abstract class BaseMessageNotificationHelper implements MessageInterface {
    @Inject
    Preferences preferences;
    @Inject
    LauncherBadge launcherBadge;
    @Inject
    MailProviderClient mailProviderClient;
    BaseNotificationBuilder baseNotificationBuilder;
    MessageNotificationBuilder messageNotificationBuilder;

    /**
     * Injection runs first so that preferences, launcherBadge and mailProviderClient are set
     * before any subclass code can use them.
     */
    BaseMessageNotificationHelper() {
        ComponentProvider.getApplicationComponent().inject(this);
        baseNotificationBuilder = new BaseNotificationBuilder();
        messageNotificationBuilder = new MessageNotificationBuilder();
    }

    @Override
    public void showNotificationAboutNewMails(Context context, Account account) {
        // A fresh manager and dismiss intent are created on every call, so subclasses never cache
        // either across calls.
        showNotificationAboutNewMails(context, account, NotificationManagerCompat.from(context), createDismissIntent(context, account));
    }

    protected abstract void showNotificationAboutNewMails(Context context,
                                                          Account account,
                                                          NotificationManagerCompat notificationManager,
                                                          PendingIntent pendingDismissNotification);

    void updateGroupSummaryNotification(Context context,
                                        Account account,
                                        NotificationManagerCompat notificationManager,
                                        PendingIntent pendingDismissIntent,
                                        boolean isUnreadMails) {
        // The summary covers only mails newer than the last time the user opened the account, as
        // reported by the provider client.
        List<ExtendedMail> extendedMails = mailProviderClient.getListOfNewMailsInSyncedFolder(account.getUuid(), account.getLastTimeUserEnteredAccount());
        // A summary is posted only for two or more mails; with zero or one mail any existing
        // summary under this account's ID is cancelled.
        if (extendedMails.size() > 1) {
            NotificationCompat.Builder groupSummary = baseNotificationBuilder.buildBaseNotification(context, account, extendedMails.size(), isUnreadMails);
            // Swiping the summary away fires the dismiss intent built in createDismissIntent.
            groupSummary.setDeleteIntent(pendingDismissIntent);

            Notification inboxNotification = messageNotificationBuilder.createInboxNotification(context, account, extendedMails, groupSummary);
            notificationManager.notify(MessageNotificationBuilder.NOTIFICATION_TAG, getGroupSummaryNotificationId(account), inboxNotification);
        } else {
            notificationManager.cancel(MessageNotificationBuilder.NOTIFICATION_TAG, getGroupSummaryNotificationId(account));
        }
    }

    /**
     * Does nothing for an empty list; otherwise it persists the first element's internal date and
     * refreshes the launcher badge, so the list order decides which mail's date is stored.
     */
    void saveLastNotificationDate(Account account, List<ExtendedMail> extendedMails) {
        boolean extendedMailsHasItem = extendedMails.size() > 0;

        if (extendedMailsHasItem) {
            long lastNotifiedInternalDate = extendedMails.get(0).getInternalDate();

            Timber.d("Set last notified date to: " + lastNotifiedInternalDate + " for account " + account.toString());

            saveLastNotificationDate(account, lastNotifiedInternalDate);
            launcherBadge.showShortcutBadge();
        }
    }

    /**
     * Updates the account object first and then saves it through the injected preferences.
     */
    void saveLastNotificationDate(Account account, long lastNotifiedInternalDate) {
        account.setLastNotifiedInternalDate(lastNotifiedInternalDate);
        account.save(preferences, true);
    }

    /**
     * Gives a negative ID for every non-negative account number, for example account 0 gives -1
     * and account 3 gives -4, so each account has its own summary slot.
     */
    private int getGroupSummaryNotificationId(Account account) {
        return -(account.getAccountNumber() + 1);
    }


    /**
     * Builds the service intent that runs when a summary notification is dismissed; the extra
     * carries the account UUID.
     */
    private PendingIntent createDismissIntent(Context context, Account account) {
        Intent dismissIntent = new Intent(context, MessageNotificationIntentHandlingService.class);
        dismissIntent.setAction(MessageNotificationIntentHandlingService
                .getPendingIntentActionDismissNotification(context));
        // The account content URI is part of the intent's identity, so each account gets its own
        // PendingIntent even though the request code is always 0.
        dismissIntent.setData(account.getContentUri());
        dismissIntent.putExtra("PENDING_INTENT_EXTRA_ACCOUNT_UID",
                account.getUuid());

        int requestCodeNotNeeded = 0;
        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent rather
        // than creating a second one.
        return PendingIntent.getService(
                context,
                requestCodeNotNeeded,
                dismissIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

}
