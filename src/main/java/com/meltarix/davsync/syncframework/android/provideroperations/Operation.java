package com.meltarix.davsync.syncframework.android.provideroperations;

import android.content.ContentProviderOperation;

/**
 * A write to a content provider, applied by an {@link OperationsQueue} as part of an {@link OperationsBatch}.
 */
public interface Operation
{
    /**
     * @param batchStart
     *            The index of the first operation of the enqueued batch in the list of operations that is applied; an
     *            operation can refer to the result of that operation, e.g. a data row to its new raw contact.
     */
    ContentProviderOperation contentProviderOperation(int batchStart);
}
