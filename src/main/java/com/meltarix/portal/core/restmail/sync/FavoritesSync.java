/*
 * Keeps the local favorites folder current without contacting the server. Sync recomputes its
 * count from the account's starred mails, and both sync and loading more clear the folder's
 * refreshing flag.
 */
package com.meltarix.portal.core.restmail.sync;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;

/**
 * The favorites folder shows the account's starred mails of all folders; it has no server side,
 * so a sync only updates its count.
 */
class FavoritesSync implements FolderSync {

    private final FolderProviderClient folderProviderClient;
    private final MailProviderClient mailProviderClient;

    FavoritesSync(FolderProviderClient folderProviderClient, MailProviderClient mailProviderClient) {
        this.folderProviderClient = folderProviderClient;
        this.mailProviderClient = mailProviderClient;
    }

    @Override
    public boolean preSync(Account account, long folderId) {
        // There is no upload step, so this always asks for the folder to be synced.
        return true;
    }

    @Override
    public void sync(Account account, long folderId) {
        // The count is the size of the account-wide favorites list. The refreshing flag is cleared
        // only after the count is written, and then the last sync time is stamped in milliseconds.
        folderProviderClient.updateFolderMessagesCount(folderId, mailProviderClient.getFavoritesForAccount(account.getId()).size());
        folderProviderClient.updateFolderCurrentlyRefreshing(folderId, false);
        folderProviderClient.updateFolderLastSync(folderId, System.currentTimeMillis());
    }

    @Override
    public void loadMore(Account account, long folderId) {
        // There are no older pages to fetch, so this only clears the refreshing flag to keep the
        // folder from staying marked as refreshing.
        folderProviderClient.updateFolderCurrentlyRefreshing(folderId, false);
    }
}
