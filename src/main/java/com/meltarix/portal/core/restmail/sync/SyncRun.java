package com.meltarix.portal.core.restmail.sync;

import com.meltarix.portal.account.Account;

/**
 * One requested sync of a folder.
 */
class SyncRun {

    private final Account account;
    private final long folderId;
    private final boolean loadMore;

    SyncRun(Account account, long folderId, boolean loadMore) {
        this.account = account;
        this.folderId = folderId;
        this.loadMore = loadMore;
    }

    Account getAccount() {
        return account;
    }

    long getFolderId() {
        return folderId;
    }

    boolean isLoadMore() {
        return loadMore;
    }

    @Override
    public String toString() {
        return "SyncRun{folderId=" + folderId + ", loadMore=" + loadMore + "}";
    }
}
