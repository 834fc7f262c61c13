/*
 * Provides a factory for an Rx Scheduler backed by a new single-thread executor, so the tasks
 * scheduled on it run one after another.
 */
package com.meltarix.portal.util;

import java.util.concurrent.Executors;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * Rx schedulers that the standard ones do not offer.
 */
public final class CustomSchedulers {

    private CustomSchedulers() {
    }

    /**
     * A scheduler of its own thread, so the work given to it runs one item at a time in order.
     */
    public static Scheduler newSingleThreadExecutorScheduler() {
        // Every call creates its own executor and thread, so work on schedulers from two separate
        // calls can overlap.
        return Schedulers.from(Executors.newSingleThreadExecutor());
    }
}
