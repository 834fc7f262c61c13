package com.meltarix.davsync.syncframework.android.provideroperations;

import android.content.OperationApplicationException;
import android.os.RemoteException;

/**
 * Collects {@link OperationsBatch}es and applies them to the content provider.
 */
public interface OperationsQueue
{
    /**
     * Adds a batch; the queue may apply the pending batches before it returns.
     */
    void enqueue(OperationsBatch batch) throws RemoteException, OperationApplicationException;

    /**
     * Applies all pending batches.
     */
    void commit() throws RemoteException, OperationApplicationException;
}
