/*
 * Holds REST actions in one static first-in, first-out queue that every instance shares, so an
 * action enqueued through one instance can be polled through any other. Folder refreshes do not go
 * into this queue; they are handed to PersistentCommandEnqueuer instead.
 */
package com.meltarix.portal.core.controller.rest;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.service.PersistentCommandEnqueuer;

import java.util.concurrent.ConcurrentLinkedQueue;

import javax.inject.Inject;

/**
 * The user actions of REST accounts that wait to be carried out, in the order they were made. All
 * instances share one queue.
 */
public class RestCommandsEnqueuer {

    /**
     * ConcurrentLinkedQueue lets several threads add and poll without locks; adding null throws
     * NullPointerException.
     */
    private static final ConcurrentLinkedQueue<PersistedCommand> COMMANDS = new ConcurrentLinkedQueue<>();

    @Inject
    public RestCommandsEnqueuer() {
    }

    public void enqueue(PersistedCommand command) {
        COMMANDS.add(command);
    }

    /**
     * @return the oldest waiting action, or null
     */
    public PersistedCommand poll() {
        return COMMANDS.poll();
    }

    /**
     * Queues a refresh of the folder (e.g. after a push message while offline); the operation
     * queue runs it once the device is online.
     */
    public void enqueueFolderRefresh(Account account, String folderPath) {
        // A new PersistentCommandEnqueuer is made for each call and is given only the account's
        // uuid and the folder path.
        new PersistentCommandEnqueuer().refreshFolder(account.getUuid(), folderPath);
    }
}
