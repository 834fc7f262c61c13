/*
 * Injectable wrapper around the static RetryOperationsJob.schedule, which adds a connected-only
 * run unless one is pending.
 */
package com.meltarix.portal.evernotejob;

import javax.inject.Inject;

/**
 * Lets the operation queue retry its waiting operations once the network is back.
 */
public class RetryCommandsScheduler {

    @Inject
    public RetryCommandsScheduler() {
    }

    public void schedule() {
        RetryOperationsJob.schedule();
    }
}
