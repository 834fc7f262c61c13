package com.meltarix.portal.core.restmail.sync;

import android.content.Context;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.ads.inboxad.InboxAdDeleter;
import com.meltarix.portal.ads.inboxad.InboxAdLoader;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;

/**
 * The plain sync of the debug setting "debug_simple_sync": every sync forgets the folder's ETag,
 * so the folder's newest mails are fetched again instead of the changes since the last sync.
 */
class SimpleFolderSync implements FolderSync {

    private final BaseFolderSync baseFolderSync;
    private final FolderProviderClient folderProviderClient;

    private SimpleFolderSync(BaseFolderSync baseFolderSync, FolderProviderClient folderProviderClient) {
        this.baseFolderSync = baseFolderSync;
        this.folderProviderClient = folderProviderClient;
    }

    static FolderSync createBaseFolderSync(Context applicationContext, FolderProviderClient folderProviderClient,
                                           MailProviderClient mailProviderClient, InboxAdLoader inboxAdLoader,
                                           InboxAdDeleter inboxAdDeleter,
                                           MailSyncExceptionHandler mailSyncExceptionHandler) {
        return new SimpleFolderSync(BaseFolderSync.createBaseFolderSync(applicationContext, folderProviderClient,
                mailProviderClient, inboxAdLoader, inboxAdDeleter, mailSyncExceptionHandler), folderProviderClient);
    }

    @Override
    public boolean preSync(Account account, long folderId) {
        return baseFolderSync.preSync(account, folderId);
    }

    @Override
    public void sync(Account account, long folderId) {
        folderProviderClient.updateFolderEtag(folderId, null);
        baseFolderSync.sync(account, folderId);
    }

    @Override
    public void loadMore(Account account, long folderId) {
        baseFolderSync.loadMore(account, folderId);
    }
}
