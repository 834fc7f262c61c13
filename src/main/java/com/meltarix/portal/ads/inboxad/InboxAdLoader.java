/*
 * Fetches an account's inbox ads for a folder type and counts the ads for a given folder id.
 */
package com.meltarix.portal.ads.inboxad;

import com.meltarix.portal.account.Account;

/**
 * Loads the inbox ads of an account from the ad server.
 */
public interface InboxAdLoader {

    void retrieveInboxAdsForFolderType(Account account, int folderType);

    int getNumberOfInboxAdsForFolder(Account account, long folderId);
}
