package com.meltarix.portal.core.restmail.sync;

import com.meltarix.portal.account.Account;

/**
 * Syncs one kind of folder of a REST account with the server.
 */
interface FolderSync {

    /**
     * Prepares the sync (e.g. uploads local changes).
     *
     * @return true when the folder should be synced now
     */
    boolean preSync(Account account, long folderId);

    void sync(Account account, long folderId);

    /**
     * Fetches the next page of older mails.
     */
    void loadMore(Account account, long folderId);
}
