/*
 * Binds the inbox ad interfaces to the UIM implementations, all built with the context given at
 * construction.
 */
package com.meltarix.portal.ads.inboxad;

import android.content.Context;

import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;

/**
 * The inbox ads of the UIM ad server.
 */
public class UimInboxAdBusinessLogicManagerFactory implements InboxAdBusinessManagerFactory {

    private final Context context;

    public UimInboxAdBusinessLogicManagerFactory(Context context) {
        this.context = context;
    }

    @Override
    public InboxAdLoader getInboxAdLoader() {
        return UimInboxAdLoader.createInboxAdRetriever(context);
    }

    @Override
    public InboxAdDbInserter getInboxAdDbInserter(MailProviderClient mailProviderClient, FolderProviderClient folderProviderClient) {
        // Creates a new inserter on every call, wired to the clients passed in rather than to
        // stored ones.
        return new UimInboxAdDbInserter(context, mailProviderClient, folderProviderClient);
    }
}
