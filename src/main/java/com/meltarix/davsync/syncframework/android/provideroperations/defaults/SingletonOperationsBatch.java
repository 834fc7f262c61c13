/*
 * Wraps a single operation as a batch, for example one row delete.
 */
package com.meltarix.davsync.syncframework.android.provideroperations.defaults;

import com.meltarix.davsync.syncframework.android.provideroperations.Operation;
import com.meltarix.davsync.syncframework.android.provideroperations.OperationsBatch;

import java.util.Collections;
import java.util.Iterator;

/**
 * An {@link OperationsBatch} of one {@link Operation}.
 */
public final class SingletonOperationsBatch implements OperationsBatch
{
    private final Operation operation;


    public SingletonOperationsBatch(Operation operation)
    {
        this.operation = operation;
    }


    @Override
    public Iterator<Operation> iterator()
    {
        // A new one-element list on each call, so the batch can be iterated any number of times
        // and always yields the same operation.
        return Collections.singletonList(operation).iterator();
    }
}
