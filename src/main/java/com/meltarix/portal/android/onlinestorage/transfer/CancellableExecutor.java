/*
 * Runs tagged cancellable tasks one at a time on a supplied ExecutorService and holds the rest in
 * a FIFO queue. Each task is wrapped so that, when it finishes, it submits the next queued task,
 * but only while it is still the active one. Cancelling by tag drops matching queued tasks and
 * cancels a matching active task. All queue and active-slot changes happen under this object's
 * monitor.
 */
package com.meltarix.portal.android.onlinestorage.transfer;

import androidx.core.util.Pair;

import com.meltarix.portal.android.lib.string.StringUtils;

import java.util.Iterator;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;

import timber.log.Timber;

/**
 * A cancellable executor building a queue for {@code CancellableRunnable}.
 *
 * <p>Next {@code CancellableRunnable} is automatically and gracefully taken care of.
 */
public class CancellableExecutor implements Executor {
    final BlockingQueue<Pair<String, CancellableRunnable>> tasks = new LinkedBlockingQueue<>();
    final ExecutorService executor;

    /**
     * Task last submitted to the executor, or null when idle.
     */
    private Pair<String, CancellableRunnable> active;

    public CancellableExecutor(ExecutorService executor) {
        this.executor = executor;
    }

    public synchronized void execute(String tag, CancellableRunnable runnable) {
        CancellableRunnable wrapped = new CancellableRunnable() {

            @Override
            public void run() {
                try {
                    runnable.run();
                } finally {
                    synchronized (CancellableExecutor.this) {
                        // This identity check stops a task that cancelByTag has already replaced
                        // from scheduling a second successor.
                        if (active != null && active.second == this) {
                            scheduleNext();
                        }
                    }
                }
            }

            @Override
            public void cancel() {
                runnable.cancel();
            }

        };

        // The queue is an unbounded LinkedBlockingQueue, so offer only fails once
        // Integer.MAX_VALUE entries are queued.
        if (!tasks.offer(Pair.create(tag, wrapped))) {
            Timber.w("failed inserting task: %s", tag);
        }
        // Starts work only when idle; otherwise the running task's completion picks this one up.
        if (active == null) {
            scheduleNext();
        }
    }

    public void cancelByTag(String tag) {
        synchronized (this) {
            Iterator<Pair<String, CancellableRunnable>> iterator = tasks.iterator();
            while (iterator.hasNext()) {
                if (StringUtils.areEqual(iterator.next().first, tag)) {
                    iterator.remove();
                }
            }
            if (active != null && StringUtils.areEqual(tag, active.first)) {
                active.second.cancel();
                // Advances without waiting for the cancelled task to return; with an empty queue,
                // active becomes null.
                scheduleNext();
            }
        }
    }

    private synchronized void scheduleNext() {
        if ((active = tasks.poll()) != null) {
            executor.submit(active.second);
        }
    }

    @Override
    public void execute(Runnable command) {
        // Untagged runnables are refused, so callers must use the tagged overload.
        throw new UnsupportedOperationException("not supported");
    }
}
