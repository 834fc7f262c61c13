/*
 * Callback a pusher uses to have one account's folder, given by name, synced.
 */
package com.meltarix.portal.core.controller;

import com.meltarix.portal.account.Account;

/**
 * Is told by a pusher that new mail has arrived in a folder.
 */
public interface PushReceiver {

    void syncFolder(Account account, String folderName);
}
