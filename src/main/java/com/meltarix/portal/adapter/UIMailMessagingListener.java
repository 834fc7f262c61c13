/*
 * Reacts to the sync callbacks of MessagingListener by toggling a folder's refreshing flag in the
 * mail database and, for failures while online, posting an event on the default EventBus. Start
 * sets the flag, and both finish and failure clear it, so a folder does not stay marked after
 * either outcome. Folders are looked up by the account's database id and the folder path.
 */
package com.meltarix.portal.adapter;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.core.controller.MessagingListener;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.service.PersistentCommandEnqueuer;

import org.greenrobot.eventbus.EventBus;

import javax.inject.Inject;

/**
 * Shows the progress of a mailbox sync in the UI: the folder is marked as refreshing while it
 * syncs, and a failed sync is posted as a {@link SyncFailedEvent}.
 */
public class UIMailMessagingListener extends MessagingListener {

    @Inject
    MailProviderClient mailProviderClient;

    @Inject
    FolderProviderClient folderProviderClient;

    @Inject
    AttachmentProviderClient attachmentProviderClient;

    @Inject
    AccountProviderClient accountProviderClient;

    @Inject
    PersistentCommandEnqueuer persistentCommandEnqueuer;

    @Inject
    ConnectivityManagerWrapper connectivityManagerWrapper;

    public UIMailMessagingListener() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Override
    public void synchronizeMailboxStarted(Account account, String folder) {
        setRefreshing(account, folder, true);
    }

    @Override
    public void synchronizeMailboxFinished(Account account, String folder, int totalMessagesInMailbox, int numNewMessages) {
        setRefreshing(account, folder, false);
    }

    @Override
    public void synchronizeMailboxFailed(Account account, String folder, String message) {
        // Cleared first so the flag resets even when the event below is suppressed.
        setRefreshing(account, folder, false);
        // Without a connection the failure is expected and not shown.
        if (connectivityManagerWrapper.isConnectedToInternet()) {
            // The event carries the account's uuid rather than its database id, plus the folder
            // path and the failure message as given.
            EventBus.getDefault().post(new SyncFailedEvent(account.getUuid(), folder, message));
        }
    }

    private void setRefreshing(Account account, String folderPath, boolean refreshing) {
        // When no stored folder matches the id and path, the lookup gives null and nothing is
        // updated.
        MailFolder mailFolder = folderProviderClient.getMailFolder(account.getId(), folderPath);
        if (mailFolder != null) {
            folderProviderClient.updateFolderCurrentlyRefreshing(mailFolder.getId(), refreshing);
        }
    }

    /**
     * The sync of an account's folder failed with the given message.
     */
    public static class SyncFailedEvent {

        /**
         * Immutable: all three values are final and set only by the constructor.
         */
        private final String accountUuid;
        private final String folder;
        private final String message;

        public SyncFailedEvent(String accountUuid, String folder, String message) {
            this.accountUuid = accountUuid;
            this.folder = folder;
            this.message = message;
        }

        public String getAccountUuid() {
            return accountUuid;
        }

        public String getFolder() {
            return folder;
        }

        public String getMessage() {
            return message;
        }
    }
}
