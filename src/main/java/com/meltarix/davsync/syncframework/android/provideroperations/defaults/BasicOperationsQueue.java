/*
 * Buffers provider operations and applies them with one applyBatch call. enqueue turns each
 * operation into a ContentProviderOperation, passing the index where its batch starts in the
 * buffer, so back references point inside that batch. Once the buffer exceeds the limit, it is
 * flushed. commit flushes whatever is left. Because a batch is added whole before the check, a
 * single flush can exceed MAX_OPERATIONS.
 */
package com.meltarix.davsync.syncframework.android.provideroperations.defaults;

import android.content.ContentProviderClient;
import android.content.ContentProviderOperation;
import android.content.OperationApplicationException;
import android.os.RemoteException;

import com.meltarix.davsync.syncframework.android.provideroperations.Operation;
import com.meltarix.davsync.syncframework.android.provideroperations.OperationsBatch;
import com.meltarix.davsync.syncframework.android.provideroperations.OperationsQueue;

import java.util.ArrayList;

/**
 * An {@link OperationsQueue} that applies its batches with {@link ContentProviderClient#applyBatch(ArrayList)} once
 * they hold more than {@value #MAX_OPERATIONS} operations, and on {@link #commit()}. A batch is never split.
 */
public final class BasicOperationsQueue implements OperationsQueue
{
    private static final int MAX_OPERATIONS = 400;

    private final ContentProviderClient client;
    private final ArrayList<ContentProviderOperation> pending = new ArrayList<>();


    public BasicOperationsQueue(ContentProviderClient client)
    {
        this.client = client;
    }


    @Override
    public void enqueue(OperationsBatch batch) throws RemoteException, OperationApplicationException
    {
        // With 10 operations pending, a new batch gets batchStart 10, and its first operation
        // lands at index 10.
        int batchStart = pending.size();
        for (Operation operation : batch)
        {
            pending.add(operation.contentProviderOperation(batchStart));
        }
        // Checked only after the whole batch is added: 395 pending plus a batch of 20 flushes 415
        // at once.
        if (pending.size() > MAX_OPERATIONS)
        {
            commit();
        }
    }


    @Override
    public void commit() throws RemoteException, OperationApplicationException
    {
        if (pending.isEmpty())
        {
            return;
        }
        // Copying and clearing before applyBatch leaves the buffer empty even when applyBatch
        // throws.
        ArrayList<ContentProviderOperation> operations = new ArrayList<>(pending);
        pending.clear();
        client.applyBatch(operations);
    }
}
