/*
 * Joins several batches into one, so their operations enter a queue together and share one
 * batchStart. Each call to iterator walks all inner batches again and collects their operations
 * into a new list.
 */
package com.meltarix.davsync.syncframework.android.provideroperations.defaults;

import com.meltarix.davsync.syncframework.android.provideroperations.Operation;
import com.meltarix.davsync.syncframework.android.provideroperations.OperationsBatch;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * One {@link OperationsBatch} of the operations of the given batches, in this order.
 */
public final class MultiOperationsBatch implements OperationsBatch
{
    private final OperationsBatch[] batches;


    /**
     * The varargs array is kept as given, not copied.
     */
    public MultiOperationsBatch(OperationsBatch... batches)
    {
        this.batches = batches;
    }


    @Override
    public Iterator<Operation> iterator()
    {
        List<Operation> operations = new ArrayList<>();
        for (OperationsBatch batch : batches)
        {
            for (Operation operation : batch)
            {
                operations.add(operation);
            }
        }
        // Because the list is built fresh on each call, inner batches that change between calls
        // change the result.
        return operations.iterator();
    }
}
