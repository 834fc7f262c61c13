/*
 * Carries out folder listing, folder sync, outbox handling and push start/stop directly in the
 * calling thread. Folder data is read through FolderProviderClient cursors. Syncing goes through
 * MailSyncer, where preSync decides whether sync runs, and a remote folder refresh runs
 * GetFoldersRestCommand synchronously. Push control goes through each account's remote Store.
 * Preferences is used only to enumerate accounts in stopAllPushing.
 */
package com.meltarix.portal.core.controller.rest;

import android.database.Cursor;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.commands.mail.rest.GetFoldersRestCommand;
import com.meltarix.portal.core.Pusher;
import com.meltarix.portal.core.exception.MessagingException;
import com.meltarix.portal.core.restmail.sync.MailSyncer;
import com.meltarix.portal.core.store.Store;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.service.SendMailIntentService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

public class RestNonPersistedCommandsExecutor {
    private final FolderProviderClient folderProviderClient;
    private final Preferences preferences;
    private final MailSyncer mailSyncer;

    @Inject
    RestNonPersistedCommandsExecutor(FolderProviderClient folderProviderClient,
                                     Preferences preferences,
                                     MailSyncer mailSyncer) {
        this.folderProviderClient = folderProviderClient;
        this.preferences = preferences;
        this.mailSyncer = mailSyncer;
    }

    /**
     * A null account is logged and ignored rather than reported as an error; the local folder
     * query decides whether a remote refresh is needed.
     */
    void listFolders(Account account, boolean refreshRemote) throws MessagingException {
        if (account == null) {
            Timber.i("not listing folders of unavailable account");
            return;
        }

        Cursor cursor = null;

        try {
            cursor = folderProviderClient.getAllFolders(account.getId());
            // Remote refresh runs when forced, when the folder query returns no cursor, or when
            // no folders exist locally yet.
            if (refreshRemote || cursor == null || cursor.getCount() == 0) {
                refreshRemote(account);
            }
        } finally {
            // This runs in finally, so the cursor is also closed when refreshRemote throws.
            Io.closeQuietly(cursor);
        }

    }

    /**
     * CommandException is rewrapped so that callers only have to handle MessagingException.
     */
    void refreshRemote(final Account account) throws MessagingException {
        try {
            new GetFoldersRestCommand(account.getUuid()).doCommand();
        } catch (CommandException e) {
            throw new MessagingException("Synchronizing folder list failed", e);
        }
    }

    @Deprecated
    void refreshFolder(Account account, String folderName) {
        // The folder is looked up by name; if no folder matches, nothing happens.
        MailFolder mailFolder = folderProviderClient.getMailFolder(account.getId(), folderName);
        if (mailFolder != null) {
            refreshFolder(account, mailFolder);
        }
    }

    void refreshFolder(Account account, MailFolder mailFolder) {
        // A full sync runs only when preSync returns true for this folder.
        if (mailSyncer.preSync(account, mailFolder)) {
            mailSyncer.sync(account, mailFolder);
        }
    }

    void sendMessage(Account account) {
        // This only hands the account uuid to the service, and nothing here waits for the messages
        // to be sent.
        SendMailIntentService.sendPendingMessages(account.getUuid());
    }

    /**
     * synchronized keeps concurrent calls on this executor from overlapping; only preSync runs on
     * the outbox, and sync is never called here, so a missing outbox means no work.
     */
    synchronized void sendPendingMessages(Account account) {
        // folder type 4: outbox
        MailFolder outbox = folderProviderClient.getMailFolderByType(account.getId(), 4);
        if (outbox != null) {
            mailSyncer.preSync(account, outbox);
        }
    }

    /**
     * A new empty list is returned on each call, so callers may modify it without affecting
     * anything else.
     */
    Collection<Pusher> getPushers() {
        //in Rest matters not
        return new ArrayList<>();
    }

    void removePusher(Account account) {
        stopPushing(account);
    }

    /**
     * Every exception is logged and swallowed, so stopAllPushing moves on to the next account even
     * if one account fails.
     */
    void stopPushing(Account account) {
        try {
            Store store = account.getRemoteStore();
            if (!store.isPushCapable()) {
                Timber.i("Account " + account.getEmail() + " is not push capable, skipping");
            }
            Pusher pusher = store.getPusher(null);
            if (pusher != null) {
                pusher.stop();
            }
        } catch (Exception e) {
            Timber.e(e, "Got exception while disabling pushing");
        }
    }

    /**
     * Returns true only when at least one sync-enabled folder exists, the store is push capable
     * and nothing throws; a null pusher still yields true.
     */
    boolean setupPushing(final Account account, final boolean reconnect) {
        try {
            // Folder names are read first, so the remote store is never touched for an account
            // with no sync-enabled folders.
            List<String> names = getSyncEnabledFolderNames(account);
            if (names.size() > 0) {
                Store store = account.getRemoteStore();
                if (store.isPushCapable()) {
                    Pusher pusher = store.getPusher(null);
                    if (pusher != null) {
                        pusher.start(names, reconnect);
                    }
                } else {
                    Timber.i("Account " + account.getEmail() + " is not push capable, skipping");
                    return false;
                }

            } else {
                Timber.i("No folders are configured for pushing in account %s", account.getEmail());
                return false;
            }
        } catch (Exception e) {
            Timber.e(e, "Got exception while setting up pushing");
            return false;
        }
        return true;
    }

    /**
     * Collects the "path" column of every sync-enabled folder in cursor order; a null cursor
     * yields an empty list.
     */
    List<String> getSyncEnabledFolderNames(Account account) {
        List<String> names = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = folderProviderClient.getSyncEnabledFolders(account.getId());
            while (cursor != null && cursor.moveToNext()) {
                // The column index is looked up again on every row; a missing "path" column would
                // make getString fail.
                String path = cursor.getString(cursor.getColumnIndex("path"));
                names.add(path);
                Timber.i("Starting pusher for " + account.getEmail() + ":" + path);
            }
        } finally {
            Io.closeQuietly(cursor);
        }
        return names;
    }

    void stopAllPushing() {
        Timber.i("Stopping all pushers");

        // Only accounts that preferences reports as available are stopped.
        Collection<Account> accounts = preferences.getAvailableAccounts();
        for (Account account : accounts) {
            stopPushing(account);
        }
    }
}
