/*
 * Holds the account preferences, the tracker and a single-threaded executor, all supplied through
 * its injected constructor.
 */
package com.meltarix.portal.tracking;

import com.meltarix.portal.account.Preferences;

import java.util.concurrent.ExecutorService;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * Tracking around the accounts of the app, done off the main thread on its own executor.
 */
public class AccountTrackerHelper {

    private final Preferences preferences;
    private final Tracker tracker;
    private final ExecutorService executorService;

    @Inject
    public AccountTrackerHelper(Preferences preferences, Tracker tracker,
            @Named("single-threaded-executor-service") ExecutorService executorService) {
        this.preferences = preferences;
        this.tracker = tracker;
        this.executorService = executorService;
    }
}
