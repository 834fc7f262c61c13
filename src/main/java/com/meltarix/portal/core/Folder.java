/*
 * Gives read access to a remote folder's name and to its total and unread message counts; both
 * counts can throw MessagingException.
 */
package com.meltarix.portal.core;

/**
 * A folder of a remote mail store.
 */
public interface Folder {

    /**
     * @return the folder's full name on the server, e.g. "INBOX" or "Archive/2020"
     */
    String getName();

    int getMessageCount() throws com.meltarix.portal.core.exception.MessagingException;

    int getUnreadMessageCount() throws com.meltarix.portal.core.exception.MessagingException;
}
