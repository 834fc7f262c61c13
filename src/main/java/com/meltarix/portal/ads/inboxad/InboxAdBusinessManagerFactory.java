/*
 * Supplies the loader that fetches inbox ads and the inserter that puts them into the mail data.
 */
package com.meltarix.portal.ads.inboxad;

import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;

/**
 * Gives the parts that load inbox ads and put them into the mail list.
 */
public interface InboxAdBusinessManagerFactory {

    InboxAdLoader getInboxAdLoader();

    /**
     * The inserter receives the provider clients it writes through.
     */
    InboxAdDbInserter getInboxAdDbInserter(MailProviderClient mailProviderClient, FolderProviderClient folderProviderClient);
}
