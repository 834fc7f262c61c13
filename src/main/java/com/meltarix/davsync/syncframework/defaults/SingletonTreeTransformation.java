/*
 * Yields exactly one tree operation: hasNext() is true until next() has handed it out, after which
 * the field is cleared and any further next() throws NoSuchElementException.
 */
package com.meltarix.davsync.syncframework.defaults;

import com.meltarix.davsync.syncframework.model.TreeOperation;

import java.util.NoSuchElementException;

/**
 * A {@link com.meltarix.davsync.syncframework.model.TreeTransformation} of a single {@link TreeOperation}.
 *
 * @param <T>
 *            The node type.
 */
public final class SingletonTreeTransformation<T> extends AbstractTreeTransformation<T>
{
    private TreeOperation<T> operation;


    /**
     * A null operation gives a transformation that is empty from the start.
     */
    public SingletonTreeTransformation(TreeOperation<T> operation)
    {
        this.operation = operation;
    }


    @Override
    public boolean hasNext()
    {
        return operation != null;
    }


    @Override
    public TreeOperation<T> next()
    {
        if (operation == null)
        {
            throw new NoSuchElementException("The only TreeOperation has already been returned");
        }
        TreeOperation<T> result = operation;
        // Clearing the field both ends the iteration and drops the reference to the operation.
        operation = null;
        return result;
    }
}
