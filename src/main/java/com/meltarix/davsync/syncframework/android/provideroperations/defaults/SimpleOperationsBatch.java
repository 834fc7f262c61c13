/*
 * Wraps a fixed list of operations as a batch. The varargs constructor goes through Arrays.asList,
 * so the list is backed by the given array.
 */
package com.meltarix.davsync.syncframework.android.provideroperations.defaults;

import com.meltarix.davsync.syncframework.android.provideroperations.Operation;
import com.meltarix.davsync.syncframework.android.provideroperations.OperationsBatch;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * An {@link OperationsBatch} of the given {@link Operation}s, in this order.
 */
public final class SimpleOperationsBatch implements OperationsBatch
{
    private final List<Operation> operations;


    public SimpleOperationsBatch(Operation... operations)
    {
        this(Arrays.asList(operations));
    }


    public SimpleOperationsBatch(List<Operation> operations)
    {
        // The list is stored, not copied, so later changes to it change what the batch yields.
        this.operations = operations;
    }


    @Override
    public Iterator<Operation> iterator()
    {
        return operations.iterator();
    }
}
