/*
 * Refreshes every sync-enabled folder of one account by enqueuing commands on a
 * PersistentCommandEnqueuer rather than doing network work itself. refresh() checks connectivity
 * first. An offline push request is parked as queued refreshes plus a retry job; any other request
 * enqueues a folder listing, then either per-folder refresh commands or a no-connection toast. The
 * result reports whether any folder refresh command was enqueued.
 */
package com.meltarix.portal.helper.refresh;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.evernotejob.RetryOperationsJob;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.service.PersistentCommandEnqueuer;

import java.util.List;

import de.melvovel.mobile.android.mail.R;

import timber.log.Timber;

public class AccountRefresher implements MailRefresher {

    private final Context context;
    private final ConnectivityManagerWrapper connectivityManagerWrapper;
    private FolderProviderClient folderProviderClient;
    private PersistentCommandEnqueuer persistentCommandEnqueuer;
    private long accountId;
    private final boolean triggeredByPush;


    public AccountRefresher(Context context, FolderProviderClient folderProviderClient,
                            PersistentCommandEnqueuer persistentCommandEnqueuer, long accountId,
                            boolean triggeredByPush, ConnectivityManagerWrapper connectivityManagerWrapper) {
        this.context = context;
        this.folderProviderClient = folderProviderClient;
        this.accountId = accountId;
        this.triggeredByPush = triggeredByPush;
        this.persistentCommandEnqueuer = persistentCommandEnqueuer;
        this.connectivityManagerWrapper = connectivityManagerWrapper;
    }

    @Override
    public boolean refresh() {
        final boolean hasNetworkConnection = hasNetworkConnection();

        boolean refreshHappened = false;
        // Example: offline with triggeredByPush true queues one refresh per sync-enabled folder
        // and returns false. Offline with triggeredByPush false falls through, still enqueues the
        // folder listing, then shows the toast and returns false.
        if (!hasNetworkConnection && triggeredByPush) {
            Timber.d("No network, but triggered by push; queue refresh for later and trigger RetryOperationsJob");

            List<MailFolder> folders = folderProviderClient.getSyncEnabledFolderList(accountId);
            for (MailFolder folder : folders) {
                persistentCommandEnqueuer.queueRefresh(accountId, folder.getId());
            }

            // The retry job is scheduled even when the account has no sync-enabled folders and
            // nothing was queued.
            scheduleRetry();

            return false;
        }

        persistentCommandEnqueuer.listFolders(accountId, true, false);
        // Connectivity is queried again instead of reusing the earlier value, so a connection lost
        // after the first check leads to the toast.
        if (hasNetworkConnection()) {
            refreshHappened = refreshSyncedFolders();
        } else {
            handleNoConnection();
        }

        return refreshHappened;
    }

    /**
     * Returns true only if at least one sync-enabled folder exists; an empty list enqueues nothing
     * and yields false.
     */
    private boolean refreshSyncedFolders() {
        List<MailFolder> folders = folderProviderClient.getSyncEnabledFolderList(accountId);
        boolean refreshHappened = false;

        for (MailFolder folder : folders) {
            long folderId = folder.getId();
            persistentCommandEnqueuer.refreshFolder(accountId, folderId);
            refreshHappened = true;
        }

        return refreshHappened;
    }

    /**
     * refresh() calls scheduleRetry and hasNetworkConnection through these package-private
     * methods, so overriding them in the same package changes its behaviour.
     */
    void scheduleRetry() {
        RetryOperationsJob.schedule();
    }

    boolean hasNetworkConnection() {

        return connectivityManagerWrapper.isConnectedToInternet();
    }

    /**
     * Handles the case that there is no internet connection: a Toast shows the user a message
     * that there is no internet connection.
     */
    private void handleNoConnection() {
        // Posted to the main looper because a Toast needs a Looper thread, which lets refresh()
        // run on a background thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            Toast.makeText(context, context.getString(R.string.toast_no_connection), Toast.LENGTH_SHORT).show();
        });
    }

}
