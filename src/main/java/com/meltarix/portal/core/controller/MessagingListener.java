/*
 * Base class with empty callbacks for folder listing, mailbox syncs and the sending of pending
 * mails. A listener subclasses it and overrides only the calls it needs. Each of the three kinds
 * of work has a started, a finished (or completed) and a failed call, and listFolders carries the
 * folders that were found.
 */
package com.meltarix.portal.core.controller;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.core.Folder;

/**
 * Is told about the progress of a messaging controller's work. Every callback does nothing here;
 * listeners override the ones they need.
 */
public class MessagingListener {

    public void listFoldersStarted(Account account) {
    }

    public void listFolders(Account account, Folder[] folders) {
    }

    public void listFoldersFinished(Account account) {
    }

    public void listFoldersFailed(Account account, String message) {
    }

    public void synchronizeMailboxStarted(Account account, String folder) {
    }

    /**
     * Reports the folder's total number of messages and how many of them are new, both as plain
     * ints.
     */
    public void synchronizeMailboxFinished(Account account, String folder, int totalMessagesInMailbox,
                                           int numNewMessages) {
    }

    public void synchronizeMailboxFailed(Account account, String folder, String message) {
    }

    public void sendPendingMessagesStarted(Account account) {
    }

    public void sendPendingMessagesCompleted(Account account) {
    }

    public void sendPendingMessagesFailed(Account account) {
    }
}
