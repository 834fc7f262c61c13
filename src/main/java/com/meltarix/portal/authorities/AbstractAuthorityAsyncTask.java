/*
 * Runs the given ServiceOperation on a BasicSyncSetup for each authority passed to execute, in
 * order, on a background thread; subclasses supply the operation.
 */
package com.meltarix.portal.authorities;

import android.content.Context;
import android.os.AsyncTask;

import com.meltarix.davsync.syncservice.SyncSetup;
import com.meltarix.davsync.syncservice.setup.BasicSyncSetup;
import com.meltarix.davsync.syncservice.utils.ServiceOperation;

/**
 * Runs an operation on the sync setup of each authority it is executed with, off the main thread.
 */
public abstract class AbstractAuthorityAsyncTask extends AsyncTask<String, Void, Void> {

    private final Context context;
    private final ServiceOperation<SyncSetup> operation;

    public AbstractAuthorityAsyncTask(Context context, ServiceOperation<SyncSetup> operation) {
        // The application context is kept instead of the caller's, so a task that outlives an
        // activity does not hold on to it.
        this.context = context.getApplicationContext();
        this.operation = operation;
    }

    @Override
    protected Void doInBackground(String... authorities) {
        // No authorities means no work, and an exception from one operation stops the remaining
        // ones.
        for (String authority : authorities) {
            operation.executeOn(new BasicSyncSetup(authority));
        }
        return null;
    }
}
