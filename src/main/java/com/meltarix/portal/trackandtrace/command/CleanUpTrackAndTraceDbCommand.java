/*
 * Deletes every stored order row of one account through the orders DAO when the command runs.
 */
package com.meltarix.portal.trackandtrace.command;

import com.meltarix.portal.android.lib.commands.Command;
import com.meltarix.portal.trackandtrace.db.TrackAndTraceDb;
import com.meltarix.portal.trackandtrace.di.TrackAndTraceComponentProvider;

import javax.inject.Inject;

/**
 * Removes the stored orders of an account.
 */
public class CleanUpTrackAndTraceDbCommand implements Command<Boolean> {

    @Inject
    TrackAndTraceDb trackAndTraceDb;

    private final long accountId;

    public CleanUpTrackAndTraceDbCommand(long accountId) {
        // Injection happens in the constructor, so the component must exist before the command is
        // created.
        TrackAndTraceComponentProvider.getTrackAndTraceComponent().inject(this);
        this.accountId = accountId;
    }

    @Override
    public Boolean doCommand() {
        trackAndTraceDb.ordersDao().deleteAccount(accountId);
        // Returns true whenever the delete did not throw.
        return true;
    }
}
