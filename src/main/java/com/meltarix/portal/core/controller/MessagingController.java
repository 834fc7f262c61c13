/*
 * Base type for the per-account-kind controllers. It owns the set of progress listeners and
 * declares the operations a REST or IMAP subclass must carry out: folder lists, folder refreshes,
 * mail actions, sending, drafts, pending commands and push. Callers add a MessagingListener before
 * starting work and remove it afterwards. The set is private, so it is reachable only through the
 * three listener methods.
 */
package com.meltarix.portal.core.controller;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.core.Flag;
import com.meltarix.portal.core.Pusher;
import com.meltarix.portal.core.exception.MessagingException;
import com.meltarix.portal.database.orm.MailFolder;

import java.util.Collection;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Carries out the user's actions and the syncs of one kind of account (REST or IMAP) and tells
 * its listeners about the progress. Folders are named by their path, mails by their uid or row id.
 */
public abstract class MessagingController {

    /**
     * CopyOnWriteArraySet copies its array on every change, so listeners can be added or removed
     * while another thread iterates the set. Adding a listener that is already present (by equals)
     * still leaves one entry.
     */
    private final Set<MessagingListener> listeners = new CopyOnWriteArraySet<>();

    public void addListener(MessagingListener listener) {
        listeners.add(listener);
    }

    public void removeListener(MessagingListener listener) {
        listeners.remove(listener);
    }

    /**
     * Returns the live set itself, not a copy, so a caller can change it; iterating it gives a
     * snapshot that later changes do not affect.
     */
    public Set<MessagingListener> getListeners() {
        return listeners;
    }

    /**
     * Updates the account's folder list; with refreshRemote (or without any local folder) from
     * the server.
     */
    public abstract void listFolders(Account account, boolean refreshRemote) throws MessagingException;

    /**
     * Fetches the account's folder list from the server.
     */
    public abstract void refreshRemote(Account account) throws MessagingException;

    /**
     * The two overloads name the folder either by its MailFolder record or by its path. Each call
     * takes a listener of its own, apart from those in the shared set.
     */
    public abstract void refreshFolder(Account account, MailFolder folder, MessagingListener listener);

    public abstract void refreshFolder(Account account, String folderPath, MessagingListener listener);

    /**
     * Deletes the mails of a folder: they move to the trash, or with skipTrash (and in the trash
     * itself) they are deleted for good.
     */
    public abstract void deleteMessages(Account account, String folderPath, String[] uids, boolean skipTrash);

    /**
     * Unlike deleteMessages and moveMessages, which take uids within a folder path, setFlag names
     * mails by row id and takes no folder.
     */
    public abstract void setFlag(Account account, long[] mailIds, Flag flag, boolean newState);

    public abstract void moveMessages(Account account, String folderPath, String[] uids, String destinationPath);

    public abstract void emptyFolder(Account account, long accountId, String folderPath, int folderType);

    public abstract void sendMessage(Account account, long mailId);

    public abstract void sendPendingMessages(Account account);

    public abstract void saveDraft(Account account, long draftId);

    public abstract void processPendingCommands(Account account);

    /**
     * @return true when the account now receives push messages
     */
    public abstract boolean setupPushing(Account account, boolean reconnect);

    public abstract void stopPushing(Account account);

    public abstract void stopAllPushing();

    public abstract Collection<Pusher> getPushers();
}
