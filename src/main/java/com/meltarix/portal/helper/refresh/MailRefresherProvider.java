/*
 * Chooses the MailRefresher implementation for an account/folder id pair and builds it with the
 * collaborators held here. The id-based getRefresher sends the unified-inbox id to
 * UnifiedInboxRefresher, a positive account with a negative folder id to AccountRefresher, and a
 * positive account with a positive folder id to FolderRefresher. Every other pair gets a refresher
 * that does nothing and returns false. The Account/name overload only converts its arguments to
 * ids and delegates.
 */
package com.meltarix.portal.helper.refresh;

import android.content.Context;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.helper.ConversionHelper;
import com.meltarix.portal.notifications.message.MessageNotificationBuilder;
import com.meltarix.portal.service.PersistentCommandEnqueuer;

import javax.inject.Inject;

import timber.log.Timber;

public class MailRefresherProvider {
    Context context;
    AccountProviderClient accountProviderClient;
    FolderProviderClient folderProviderClient;
    PersistentCommandEnqueuer persistentCommandEnqueuer;
    MessageNotificationBuilder messageNotificationBuilder;
    private final ConnectivityManagerWrapper connectivityManagerWrapper;

    @Inject
    public MailRefresherProvider(Context context, AccountProviderClient accountProviderClient,
                                 FolderProviderClient folderProviderClient,
                                 PersistentCommandEnqueuer persistentCommandEnqueuer,
                                 ConnectivityManagerWrapper connectivityManagerWrapper) {

        this.context = context;
        this.accountProviderClient = accountProviderClient;
        this.folderProviderClient = folderProviderClient;
        this.persistentCommandEnqueuer = persistentCommandEnqueuer;
        this.connectivityManagerWrapper = connectivityManagerWrapper;
        // Not injected: one MessageNotificationBuilder is created here and shared by every
        // FolderRefresher this provider returns.
        messageNotificationBuilder = new MessageNotificationBuilder();
    }

    public MailRefresher getRefresher(final long accountId, final long folderId, final boolean triggeredByPush) {
        Timber.d("getRefresher(accountId %s, folderId %s, triggeredByPush %s)", accountId, folderId, triggeredByPush);

        MailRefresher result;
        // -100 is the account id of the unified inbox
        if (accountId == -100L) {
            // folderId and triggeredByPush are ignored for the unified inbox.
            Timber.d("returns UnifiedInboxRefresher");
            result = new UnifiedInboxRefresher(context, accountProviderClient,
                    folderProviderClient, persistentCommandEnqueuer, connectivityManagerWrapper);
        } else if (folderId < 0 && accountId > 0) {
            Timber.d("returns AccountRefresher");
            result = new AccountRefresher(context, folderProviderClient, persistentCommandEnqueuer, accountId,
                    triggeredByPush, connectivityManagerWrapper);
        } else if (folderId > 0 && accountId > 0) {
            Timber.d("returns FolderRefresher");
            result = new FolderRefresher(context, folderProviderClient, persistentCommandEnqueuer,
                    messageNotificationBuilder, accountId, folderId, triggeredByPush, connectivityManagerWrapper);
        } else {
            // Reached when either id is zero, or when a non-unified account id is negative, e.g.
            // (5, 0) or (-1, 3); refresh() on the result just returns false.
            result = () -> false;
        }
        return result;
    }

    public MailRefresher getRefresher(final Account account, final String inFolderName) {

        long accountId;
        long folderId;
        // -200 stands for "no folder"
        if (account == null) {
            // A null account becomes the unified-inbox id, so it routes to UnifiedInboxRefresher.
            accountId = -100L;
            folderId = -200L;
        } else {
            ConversionHelper conversionHelper = ConversionHelper.getInstance();
            accountId = account.getId();
            if (inFolderName != null) {
                // The looked-up id decides the refresher: a positive id gives FolderRefresher, a
                // negative one AccountRefresher, and zero the no-op.
                folderId = conversionHelper.getFolderId(accountId, inFolderName);
            } else {
                folderId = -200L;
            }
        }

        // This overload always passes triggeredByPush as false, so its refreshers never take the
        // offline push path.
        return getRefresher(accountId, folderId, false);
    }
}
