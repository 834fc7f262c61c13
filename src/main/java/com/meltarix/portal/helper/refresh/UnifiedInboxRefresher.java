/*
 * Refreshes the unified inbox by walking every stored account and enqueuing a folder listing, plus
 * refresh commands for that account's folders of type 0 or 6. refresh() only checks connectivity.
 * When connected it walks the accounts; when offline it clears the unified-inbox refreshing flag
 * and shows a toast. Unlike the other refreshers it has no push-specific path. The result is true
 * only when at least one folder refresh was enqueued.
 */
package com.meltarix.portal.helper.refresh;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.BaseColumns;
import android.widget.Toast;

import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.service.PersistentCommandEnqueuer;

import java.util.List;

import de.melvovel.mobile.android.mail.R;

public class UnifiedInboxRefresher implements MailRefresher {
    private final PersistentCommandEnqueuer persistentCommandEnqueuer;
    private final ConnectivityManagerWrapper connectivityManagerWrapper;
    private Context context;
    private AccountProviderClient accountProviderClient;
    private FolderProviderClient folderProviderClient;

    public UnifiedInboxRefresher(Context context, AccountProviderClient accountProviderClient,
                                 FolderProviderClient folderProviderClient,
                                 PersistentCommandEnqueuer persistentCommandEnqueuer,
                                 ConnectivityManagerWrapper connectivityManagerWrapper) {

        this.context = context;
        this.accountProviderClient = accountProviderClient;
        this.folderProviderClient = folderProviderClient;
        this.persistentCommandEnqueuer = persistentCommandEnqueuer;
        this.connectivityManagerWrapper = connectivityManagerWrapper;
    }


    @Override
    public boolean refresh() {

        boolean refreshActuallyHappened = false;
        boolean hasNetworkConnection = hasNetworkConnection();
        if (hasNetworkConnection) {
            refreshActuallyHappened = triggerRefreshOfAllAccounts();
        } else {
            handleNoConnection();
        }

        return refreshActuallyHappened;
    }

    boolean triggerRefreshOfAllAccounts() {
        boolean refreshHappened = false;
        Cursor cursor = null;
        try {
            cursor = accountProviderClient.getAllAccounts();
            // A null cursor skips the loop and the method returns false; an account with no
            // matching folders adds nothing.
            while (cursor != null && cursor.moveToNext()) {
                long accountId = (cursor.getLong(cursor.getColumnIndex(BaseColumns._ID)));
                // Each account's listing is enqueued before its folders are read, whether or not
                // any of them qualifies.
                persistentCommandEnqueuer.listFolders(accountId, true, false);
                List<MailFolder> inboxList = folderProviderClient.getListOfAllFolders(accountId, true);
                for (MailFolder inbox : inboxList) {
                    // Example: an account with folders of types 0, 4 and 6 gets two refresh
                    // commands, and refreshHappened becomes true.
                    int type = inbox.getType();
                    // only folder types 0 and 6 are refreshed
                    if (type == 0 || type == 6) {
                        long folderId = inbox.getId();
                        persistentCommandEnqueuer.refreshFolder(accountId, folderId);
                        refreshHappened = true;
                    }
                }
            }
        } finally {
            // Runs in finally, so the account cursor is closed on every exit, including when an
            // enqueue call throws.
            Io.closeQuietly(cursor);
        }

        return refreshHappened;
    }

    /**
     * Handles the case that there is no internet connection: the unified inbox refreshing flag is set
     * to false and no refresh is done. A Toast shows the user a message that there is no internet connection.
     */
    private void handleNoConnection() {
        // Cleared first and regardless of the context, so the unified inbox is not left marked as
        // refreshing when no refresh is attempted.
        folderProviderClient.updateUnifiedInboxRefreshing(false);

        // A null context only skips the toast. The toast is posted to the main looper because a
        // Toast needs a Looper thread.
        if (context != null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                Toast.makeText(context, context.getString(R.string.toast_no_connection), Toast.LENGTH_SHORT).show();
            });
        }
    }

    boolean hasNetworkConnection() {
        return connectivityManagerWrapper.isConnectedToInternet();
    }
}
