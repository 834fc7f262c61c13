/*
 * When run, builds the clean-up command for one account through the injected command factory and
 * hands it to a fresh command executor.
 */
package com.meltarix.portal.trackandtrace.command;

import com.meltarix.portal.android.lib.commands.RxCommandExecutor;

import javax.inject.Inject;

import com.meltarix.portal.trackandtrace.di.TrackAndTraceComponentProvider;

/**
 * Removes an account's stored orders in the background.
 */
public class CleanUpTrackAndTraceRunner implements Runnable {

    @Inject
    TrackAndTraceCommandFactory commandFactory;

    private final long accountId;

    public CleanUpTrackAndTraceRunner(long accountId) {
        // Injected in the constructor, so commandFactory is set before run.
        TrackAndTraceComponentProvider.getTrackAndTraceComponent().inject(this);
        this.accountId = accountId;
    }

    @Override
    public void run() {
        // Nothing here reads the command's result.
        new RxCommandExecutor().execute(commandFactory.getCleanUpTrackAndTraceDbCommand(accountId));
    }
}
