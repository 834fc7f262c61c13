/*
 * Handles taps on mail notification actions on IntentService's worker thread. The three static
 * getters prefix action strings with the package name, and an incoming action must equal one of
 * them exactly to match. Dismiss records the newest mail time as the account's last visit. Delete
 * and spam refresh the group summary and cancel the notification, then queue the change through
 * PersistentCommandEnqueuer and show a toast. Dependencies are injected in onCreate, before any
 * intent is handled.
 */
package com.meltarix.portal.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import com.meltarix.portal.MailApplication;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.helper.ConversionHelper;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.notifications.NotificationHelper;
import com.meltarix.portal.notifications.launcher.LauncherBadge;
import com.meltarix.portal.notifications.message.MessageNotificationManager;
import com.meltarix.portal.tracking.Tracker;
import com.meltarix.portal.tracking.TrackerSection;

import de.melvovel.mobile.android.mail.R;

import javax.inject.Inject;

public class MessageNotificationIntentHandlingService extends IntentService {

    private static final String PENDING_INTENT_ACTION_DELETE_MAIL =
            "PENDING_INTENT_ACTION_DELETE_MAIL";

    private static final String PENDING_INTENT_ACTION_MARK_MAIL_AS_SPAM =
            "PENDING_INTENT_ACTION_MARK_MAIL_AS_SPAM";

    private static final String PENDING_INTENT_ACTION_DISMISS_NOTIFICATION =
            "PENDING_INTENT_ACTION_DISMISS_NOTIFICATION";

    /**
     * Long extra. The default -1 marks a missing id, and only ids above 0 are acted on.
     */
    public static final String PENDING_INTENT_EXTRA_MESSAGE_ID =
            "PENDING_INTENT_EXTRA_MESSAGE_ID";

    public static final String PENDING_INTENT_EXTRA_ACCOUNT_UID =
            "PENDING_INTENT_EXTRA_ACCOUNT_UID";

    /**
     * Int extra naming the notification to cancel. It defaults to 0 when absent.
     */
    public static final String PENDING_INTENT_EXTRA_REQUEST_CODE =
            "PENDING_INTENT_REQUEST_CODE";

    /**
     * Created in onCreate, which runs on the main thread, so toasts are posted to the main thread
     * rather than shown from the worker thread that handles intents.
     */
    private Handler toastHandler;

    @Inject
    Preferences prefs;

    @Inject
    Tracker trackerHelper;

    @Inject
    MailProviderClient mailProviderClient;

    @Inject
    LauncherBadge launcherBadge;

    @Inject
    PersistentCommandEnqueuer persistentCommandEnqueuer;

    public MessageNotificationIntentHandlingService() {
        super("MessageNotificationIntentHandlingService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ComponentProvider.getApplicationComponent().inject(this);
        toastHandler = new Handler();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            // Any action other than dismiss goes to handleMessageAction, including unknown ones.
            // Those only cancel the notification and reset the badge.
            if (getPendingIntentActionDismissNotification(this).equals(intent.getAction())) {
                handleDismissAction(intent);
            } else {
                handleMessageAction(intent);
            }
        }
    }

    private void handleDismissAction(Intent intent) {
        String accountUid = intent.getStringExtra(PENDING_INTENT_EXTRA_ACCOUNT_UID);
        if (accountUid != null) {
            Account account = prefs.getAccount(accountUid);
            if (account != null) {
                // The account id is derived from the UID string and used to look up the newest
                // stored mail time. That time becomes the last time the user entered the account.
                long accountId = ConversionHelper.getInstance().getAccountId(accountUid);
                account.setLastTimeUserEnteredAccount(
                        mailProviderClient.getMostRecentMailTimeStampForAccount(accountId));
                account.save(prefs, true);
                trackerHelper.callEnhancedTracker(null, TrackerSection.NOTIFICATION_DISMISSED);
            }
        }
    }

    private void handleMessageAction(Intent intent) {
        long messageId = intent.getLongExtra(PENDING_INTENT_EXTRA_MESSAGE_ID, -1);
        String accountUid = intent.getStringExtra(PENDING_INTENT_EXTRA_ACCOUNT_UID);
        int requestCode = intent.getIntExtra(PENDING_INTENT_EXTRA_REQUEST_CODE, 0);

        Account account = prefs.getAccount(accountUid);
        // Example: an intent without a message id extra yields -1 and skips all notification and
        // message work, yet the badge reset below still runs.
        if (messageId > 0 && account != null) {

            account.save(prefs, true);

            MailApplication mailApplication =
                    ComponentProvider.getApplicationComponent().getMailApplication();
            MessageNotificationManager notificationManager = new MessageNotificationManager();
            notificationManager.updateGroupSummaryNotification(getApplicationContext(), account,
                    NotificationManagerCompat.from(mailApplication), null);

            // The request code from the extra selects which of the account's notifications to
            // cancel. When the extra was absent, 0 is used.
            NotificationHelper.cancelNotification(mailApplication, account, requestCode);

            if (getPendingIntentActionMailDelete(this).equals(intent.getAction())) {
                executeDeleteAction(account.getId(), messageId);
            } else if (getPendingIntentActionMarkMailAsSpam(this).equals(intent.getAction())) {
                executeMarkAsSpamAction(account.getId(), messageId);
            }
        }
        // Runs for every non-dismiss intent, valid or not, so the launcher badge count is always
        // cleared.
        launcherBadge.resetShortcutBadgeCount();
    }

    private void executeDeleteAction(long accountId, long messageId) {
        // Enqueues a persistent command rather than deleting directly. The toast and tracking
        // follow the enqueue, not the completed deletion.
        persistentCommandEnqueuer.deleteMessageById(accountId, messageId);
        showToast(R.string.message_deleted_toast);
        trackerHelper.callEnhancedTracker(null, TrackerSection.NOTIFICATION_CLICKED_DELETE);
    }

    private void executeMarkAsSpamAction(long accountId, long messageId) {
        persistentCommandEnqueuer.setSpam(accountId, messageId, true);
        showToast(R.string.message_marked_as_spam_toast);
        trackerHelper.callEnhancedTracker(null, TrackerSection.NOTIFICATION_CLICKED_MARK_AS_SPAM);
    }

    private void showToast(final int message) {
        toastHandler.post(() -> Toast.makeText(MessageNotificationIntentHandlingService.this,
                message, Toast.LENGTH_LONG).show());
    }

    /**
     * Prefixes the action with the package name. For example, package "p" gives
     * "p.PENDING_INTENT_ACTION_DELETE_MAIL".
     */
    public static String getPendingIntentActionMailDelete(Context context) {
        return context.getPackageName() + "." + PENDING_INTENT_ACTION_DELETE_MAIL;
    }

    public static String getPendingIntentActionMarkMailAsSpam(Context context) {
        return context.getPackageName() + "." + PENDING_INTENT_ACTION_MARK_MAIL_AS_SPAM;
    }

    public static String getPendingIntentActionDismissNotification(Context context) {
        return context.getPackageName() + "." + PENDING_INTENT_ACTION_DISMISS_NOTIFICATION;
    }

}
