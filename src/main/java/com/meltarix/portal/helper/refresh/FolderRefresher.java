/*
 * Refreshes a single folder of one account by enqueuing commands on a PersistentCommandEnqueuer;
 * the path depends on connectivity, push origin and folder type. An offline push request shows a
 * doze notification when mail notifications are enabled, queues the refresh and schedules a retry
 * job. An offline non-push request reports the failure and shows a toast, except that the outbox
 * is still refreshed offline. The result tells whether a folder refresh command was enqueued.
 */
package com.meltarix.portal.helper.refresh;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.core.controller.MessagingControllerFactory;
import com.meltarix.portal.core.controller.MessagingListener;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.evernotejob.RetryOperationsJob;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.helper.ConversionHelper;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.notifications.message.MessageNotificationBuilder;
import com.meltarix.portal.service.PersistentCommandEnqueuer;

import de.melvovel.mobile.android.mail.R;

import timber.log.Timber;

public class FolderRefresher implements MailRefresher {

    private final Context context;
    private final MessageNotificationBuilder messageNotificationBuilder;
    private final FolderProviderClient folderProviderClient;
    private final PersistentCommandEnqueuer persistentCommandEnqueuer;
    private final ConnectivityManagerWrapper connectivityManagerWrapper;
    private long folderId;
    private long accountId;
    private boolean triggeredByPush;

    public FolderRefresher(Context context, FolderProviderClient folderProviderClient,
                           PersistentCommandEnqueuer persistentCommandEnqueuer,
                           MessageNotificationBuilder messageNotificationBuilder,
                           long accountId, long folderId, boolean triggeredByPush,
                           ConnectivityManagerWrapper connectivityManagerWrapper) {

        this.context = context;
        this.folderProviderClient = folderProviderClient;
        this.folderId = folderId;
        this.accountId = accountId;
        this.triggeredByPush = triggeredByPush;
        this.persistentCommandEnqueuer = persistentCommandEnqueuer;
        this.messageNotificationBuilder = messageNotificationBuilder;
        this.connectivityManagerWrapper = connectivityManagerWrapper;
    }

    @Override
    public boolean refresh() {
        boolean hasNetworkConnection = hasNetworkConnection();

        boolean refreshHappened = false;
        // This branch returns false whether or not the account is found; with a null account
        // nothing is queued and no retry is scheduled.
        if (!hasNetworkConnection && triggeredByPush) {
            Timber.d("No network, but triggered by push; queue refresh for later and trigger RetryOperationsJob");

            Account account = ComponentProvider.getApplicationComponent().getPreferences().getAccount(accountId);
            if (account != null) {
                // Only the doze notification depends on the account's mail notification setting;
                // the refresh is queued either way.
                if (account.getNotificationSetting().isMailNotificationEnabled()) {
                    messageNotificationBuilder.showDozeNotification(context, account);
                }

                persistentCommandEnqueuer.queueRefresh(accountId, folderId);
                scheduleRetry();
            }
            return false;
        }


        // Example: offline and the folder is the outbox, so the condition fails and
        // refreshFolder() still runs. Offline with any other folder leads to handleNoConnection()
        // and a false result. Connectivity is queried again here rather than reused.
        if (!hasNetworkConnection() && !isOutboxFolder()) {
            handleNoConnection();
        } else {
            refreshHappened = refreshFolder();
        }

        return refreshHappened;
    }

    protected boolean isOutboxFolder() {
        // A folder id with no stored row counts as not the outbox.
        final MailFolder mailFolder = folderProviderClient.getMailFolder(folderId);
        // folder type 4 is the outbox
        return mailFolder != null && mailFolder.getType().intValue() == 4;
    }

    protected boolean refreshFolder() {
        // The folder listing is enqueued before the existence check, so it is sent even when the
        // folder row is gone and false is returned.
        persistentCommandEnqueuer.listFolders(accountId, true, false);
        final MailFolder mailFolder = folderProviderClient.getMailFolder(folderId);
        if (mailFolder != null) {
            persistentCommandEnqueuer.refreshFolder(accountId, folderId);
            return true;
        } else {
            return false;
        }
    }

    void scheduleRetry() {
        RetryOperationsJob.schedule();
    }

    boolean hasNetworkConnection() {

        return connectivityManagerWrapper.isConnectedToInternet();
    }

    private void handleNoConnection() {
        ConversionHelper conversionHelper = ConversionHelper.getInstance();
        Account account = ComponentProvider.getApplicationComponent().getPreferences().getAccount(accountId);

        if (account != null) {
            // REST-store accounts with a positive folder id only get the folder's
            // currently-refreshing flag cleared. Otherwise every listener of the account's
            // messaging controller receives synchronizeMailboxFailed, with the folder path taken
            // from ConversionHelper.
            if (account.isUsingRestStore() && folderId > 0) {
                folderProviderClient.updateFolderCurrentlyRefreshing(folderId, false);
            } else {
                MessagingControllerFactory messagingControllerFactory = new MessagingControllerFactory();
                for (MessagingListener listener : messagingControllerFactory.getController(account).getListeners()) {
                    listener.synchronizeMailboxFailed(account, conversionHelper.getFolderPath(folderId),
                            context.getString(R.string.toast_no_connection));
                }
            }
        }


        // Push-triggered calls stay silent and only non-push refreshes show the toast. The toast
        // is posted to the main looper because a Toast needs a Looper thread.
        if (!triggeredByPush) {
            new Handler(Looper.getMainLooper()).post(() -> {
                Toast.makeText(context, context.getString(R.string.toast_no_connection), Toast.LENGTH_SHORT).show();
            });
        }
    }
}
