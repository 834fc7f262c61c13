package com.meltarix.portal.core.controller.rest;

import java.util.concurrent.ConcurrentLinkedQueue;

import javax.inject.Inject;

/**
 * The user actions of REST accounts that wait to be carried out, in the order they were made.
 */
public class RestCommandsEnqueuer {

    private final ConcurrentLinkedQueue<PersistedCommand> commands = new ConcurrentLinkedQueue<>();

    @Inject
    public RestCommandsEnqueuer() {
    }

    public void enqueue(PersistedCommand command) {
        commands.add(command);
    }

    /**
     * @return the oldest waiting action, or null
     */
    public PersistedCommand poll() {
        return commands.poll();
    }
}
