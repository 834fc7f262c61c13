/*
 * Receives the intents behind the backup notifications' buttons, taps and swipes, and dispatches
 * each one by its action string. IntentService runs onHandleIntent on a worker thread, one intent
 * at a time. Each action string is the package name plus a constant, built by the public static
 * getters that the notification builders also call, so sender and receiver agree. Every handler
 * cancels the notification named in the intent. Adding a folder also enables the folder and
 * toggles auto backup, and retry clears the transfer queue and restarts transfers. The two
 * advertising handlers record tracking events, and the settings one also opens preferences.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup.notification;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.TaskStackBuilder;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.BackupFolderHelperTools;
import com.meltarix.portal.android.onlinestorage.mediabackup.advertising.AutoBackupAdvertising;
import com.meltarix.portal.android.onlinestorage.preferences.autoupload.AutouploadPreferencesActivity;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;

import javax.inject.Inject;

public class NotificationIntentHandlingService extends IntentService {

    /**
     * Extra keys are public so BackupFolderNotification and AutoBackupAdvertisingNotification
     * write under exactly the names read here.
     */
    public static final String PENDING_INTENT_EXTRA_BUCKET_ID = "PENDING_INTENT_EXTRA_BUCKET_ID";
    public static final String PENDING_INTENT_EXTRA_NOTIFICATION_ID = "PENDING_INTENT_EXTRA_NOTIFICATION_ID";

    /**
     * These constants are suffixes only; the full action is the package name, a dot and one of
     * these, as the getters below return it.
     */
    private static final String PENDING_INTENT_ACTION_ADD_FOLDER = "PENDING_INTENT_ACTION_ADD_FOLDER";
    private static final String PENDING_INTENT_ACTION_DISMISS_NOTIFICATION =
            "PENDING_INTENT_ACTION_DISMISS_NOTIFICATION";
    private static final String PENDING_INTENT_ACTION_RETRY_TRANSFER_NOTIFICATION =
            "PENDING_INTENT_ACTION_RETRY_TRANSFER_NOTIFICATION";

    private static final String PENDING_INTENT_ACTION_ADVERTISING_AUTOBACKUP_SETTINGS =
            "PENDING_INTENT_ACTION_ADVERTISING_AUTOBACKUP_SETTINGS";
    private static final String PENDING_INTENT_ACTION_ADVERTISING_AUTOBACKUP_DISMISS_NOTIFICATION =
            "PENDING_INTENT_ACTION_ADVERTISING_AUTOBACKUP_DISMISS_NOTIFICATION";
    @Inject
    NotificationManager notificationManager;
    @Inject
    OnlineStorageAccountManager onlineStorageAccountManager;
    @Inject
    TransferQueueHelper transferQueueHelper;
    @Inject
    Tracker tracker;
    @Inject
    AutoBackupAdvertising autoBackupAdvertising;

    /**
     * Injection runs in the constructor, so the fields are set before the system calls onCreate
     * and before any intent arrives. The application component must therefore already be available
     * when the system instantiates the service.
     */
    public NotificationIntentHandlingService() {
        super("NotificationIntentHandlingService");
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        //The intent can be null; there is nothing to handle then.
        if (intent == null) {
            return;
        }

        // An action matching none of the five strings is ignored without cancelling anything. This
        // includes a null action, because equals(null) is false.
        String action = intent.getAction();
        if (getPendingIntentActionAddFolder(this).equals(action)) {
            handleAddFolderAction(intent);
        } else if (getPendingIntentActionDismissNotification(this).equals(action)) {
            handleDismissAction(intent);
        } else if (getPendingIntentActionRetryTransferNotification(this).equals(action)) {
            handleRetryTransferNotification(intent);
        } else if (getPendingIntentActionAdvertisingAutoBackupSettings(this).equals(action)) {
            handleOpenAutoBackupPreferencesFromAutobackupAdvertising(intent);
        } else if (getPendingIntentActionAdvertisingDismissNotification(this).equals(action)) {
            handleDismissAdvertisingAutobackupAction(intent);
        }
    }

    private void handleOpenAutoBackupPreferencesFromAutobackupAdvertising(Intent intent) {
        cancelNotification(intent);
        // Collapses the notification shade so the settings screen opened next is visible at once.
        sendBroadcast(new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
        Intent autoBackupPreferencesIntent = new Intent(
                getApplicationContext(),
                AutouploadPreferencesActivity.class
        );
        // Tags the opened screen with the same campaign value that is passed to the tracker below.
        autoBackupPreferencesIntent.putExtra("info.layer.pcl.campaign", "PhotoUploadNotification");
        autoBackupPreferencesIntent.setFlags(getAutoBackupPreferencesIntentFlags());
        TaskStackBuilder.create(this)
                        .addNextIntentWithParentStack(autoBackupPreferencesIntent)
                        .startActivities();
        tracker.callTracker(TrackerSection.AUTO_UPLOAD_ADVERTISING_ACTION, "campaign=PhotoUploadNotification");
        // Advertising is switched off only when the user accepts; the dismiss handler below leaves
        // it enabled.
        autoBackupAdvertising.setAdvertisingEnabled(false);
    }

    private void handleDismissAdvertisingAutobackupAction(Intent intent) {
        cancelNotification(intent);
        tracker.callTracker(TrackerSection.AUTO_UPLOAD_ADVERTISING_DISMISS, "campaign=PhotoUploadNotification");
    }

    /**
     * FLAG_ACTIVITY_NEW_DOCUMENT exists only from API 21, so older devices get NEW_TASK alone.
     * NEW_TASK is needed on every version because a service has no activity task to start into.
     * NO_HISTORY keeps the settings screen off the back stack once the user leaves it.
     */
    private int getAutoBackupPreferencesIntentFlags() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT;
        } else {
            return Intent.FLAG_ACTIVITY_NEW_TASK;
        }
    }

    private void handleRetryTransferNotification(Intent intent) {
        // Order matters: the queue is cleared of errors and finished entries before the transfer
        // services are kicked, and the notification is cancelled last.
        transferQueueHelper.clearErrorsAndFinishedInQueue();
        transferQueueHelper.kickTransferServices();
        cancelNotification(intent);
    }

    private void handleDismissAction(Intent intent) {
        cancelNotification(intent);
    }

    private void handleAddFolderAction(Intent intent) {
        // A missing extra yields 0 for either ID, so enableBackUpFolder then receives 0 and
        // notification 0 is cancelled.
        int bucketId = intent.getIntExtra(PENDING_INTENT_EXTRA_BUCKET_ID, 0);
        int notificationId = intent.getIntExtra(PENDING_INTENT_EXTRA_NOTIFICATION_ID, 0);
        // The helper objects are created new for each intent rather than injected; the folder is
        // enabled before auto backup is toggled.
        new BackupFolderHelperTools().enableBackUpFolder(bucketId);
        new AutoUploadManager().toggleAutoBackup();
        notificationManager.cancelNotification(notificationId);
    }

    private void cancelNotification(Intent intent) {
        // Defaults to 0 when the extra is absent, so notification 0 is then the one cancelled.
        int notificationId = intent.getIntExtra(PENDING_INTENT_EXTRA_NOTIFICATION_ID, 0);
        notificationManager.cancelNotification(notificationId);
    }

    /**
     * For package com.example.app this returns com.example.app.PENDING_INTENT_ACTION_ADD_FOLDER.
     * The other four getters follow the same pattern with their own suffix.
     */
    public static String getPendingIntentActionAddFolder(Context context) {
        return context.getPackageName() + "." + PENDING_INTENT_ACTION_ADD_FOLDER;
    }

    public static String getPendingIntentActionDismissNotification(Context context) {
        return context.getPackageName() + "." + PENDING_INTENT_ACTION_DISMISS_NOTIFICATION;
    }

    public static String getPendingIntentActionRetryTransferNotification(Context context) {
        return context.getPackageName() + "." + PENDING_INTENT_ACTION_RETRY_TRANSFER_NOTIFICATION;
    }

    public static String getPendingIntentActionAdvertisingAutoBackupSettings(Context context) {
        return context.getPackageName() + "." + PENDING_INTENT_ACTION_ADVERTISING_AUTOBACKUP_SETTINGS;
    }

    public static String getPendingIntentActionAdvertisingDismissNotification(Context context) {
        return context.getPackageName() + "." + PENDING_INTENT_ACTION_ADVERTISING_AUTOBACKUP_DISMISS_NOTIFICATION;
    }
}
