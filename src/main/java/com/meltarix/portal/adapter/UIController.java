/*
 * Holds the mail, folder and attachment database clients and the account Preferences, all filled
 * by field injection.
 */
package com.meltarix.portal.adapter;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.injection.ComponentProvider;

import javax.inject.Inject;

/**
 * Gives the UI side of the IMAP sync its access to the mail database.
 */
public class UIController {

    @Inject
    MailProviderClient mailProviderClient;

    @Inject
    FolderProviderClient folderProviderClient;

    @Inject
    AttachmentProviderClient attachmentProviderClient;

    @Inject
    Preferences preferences;

    /**
     * Injects itself through the application component, so the fields are set as soon as the
     * constructor returns.
     */
    public UIController() {
        ComponentProvider.getApplicationComponent().inject(this);
    }
}
