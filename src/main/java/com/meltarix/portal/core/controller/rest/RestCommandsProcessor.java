/*
 * Drains a RestCommandsEnqueuer on one background thread. Each polled command goes to
 * RestPersistedCommandsExecutor, and the loop stops when poll returns null.
 */
package com.meltarix.portal.core.controller.rest;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Carries out the waiting user actions of REST accounts one after the other, off the caller's
 * thread.
 */
public class RestCommandsProcessor {

    private final RestPersistedCommandsExecutor executor;
    /**
     * One thread runs the drain tasks one after another, so commands from two process calls never
     * run at the same time and keep their queue order.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    @Inject
    public RestCommandsProcessor(RestPersistedCommandsExecutor executor) {
        this.executor = executor;
    }

    public void process(RestCommandsEnqueuer enqueuer) {
        worker.execute(() -> {
            PersistedCommand command;
            // A later task may find the queue already emptied by an earlier one and then ends at
            // once. A command enqueued after the loop has seen null waits for the next process
            // call.
            while ((command = enqueuer.poll()) != null) {
                try {
                    executor.execute(command);
                } catch (RuntimeException e) {
                    Timber.e(e, "Running %s failed", command.type);
                }
            }
        });
    }
}
