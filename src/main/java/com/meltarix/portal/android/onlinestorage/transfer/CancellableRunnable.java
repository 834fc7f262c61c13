/*
 * Stores a cancel flag that is volatile, so a cancel() from another thread is seen by the task's
 * next check; it is never reset.
 */
package com.meltarix.portal.android.onlinestorage.transfer;

/**
 * A task of the {@link CancellableExecutor} that can be asked to stop; a running task checks
 * {@link #isCancelled()} between its steps.
 */
public abstract class CancellableRunnable implements Runnable {

    private volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
