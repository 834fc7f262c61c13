/*
 * Base for operations that change the local database before the request goes out.
 * optimisticSyncLocalDB writes the expected outcome first, so local readers see it before the
 * server answers.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs;

import android.content.Context;
import android.os.Parcel;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;

/**
 * An operation that shows its effect in the local database before the request is sent; a failed
 * request undoes it in rollbackSync.
 */
public abstract class AbstractOptimisticOperation<T> extends AbstractRestFSOperation<T> {

    protected AbstractOptimisticOperation(String path, Method method, AccountId accountId, String resourceId) {
        // Passes null as the parent's third argument; the rest goes through unchanged.
        super(path, method, null, accountId, resourceId);
    }

    protected AbstractOptimisticOperation(Parcel in) {
        super(in);
    }

    /**
     * Whatever this writes is what rollbackSync has to undo, so the two must stay in step.
     */
    public abstract void optimisticSyncLocalDB(Context context) throws LocalDataSyncFailedException;
}
