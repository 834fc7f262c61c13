/*
 * An empty transformation, shared as one instance across all node types.
 */
package com.meltarix.davsync.syncframework.defaults;

import com.meltarix.davsync.syncframework.model.TreeOperation;

import java.util.NoSuchElementException;

/**
 * A {@link TreeTransformation} that has no next {@link TreeOperation}.
 * 
 * @param <T>
 */
public final class NoOpTransformation<T> extends AbstractTreeTransformation<T>
{
    private final static NoOpTransformation<?> INSTANCE = new NoOpTransformation<Object>();


    /**
     * The unchecked cast works because the instance stores nothing of type V and never yields an
     * operation.
     */
    @SuppressWarnings("unchecked")
    public final static <V> NoOpTransformation<V> instance()
    {
        return (NoOpTransformation<V>) INSTANCE;
    }


    @Override
    public TreeOperation<T> next()
    {
        // Since hasNext is always false, callers that check it first never reach this.
        throw new NoSuchElementException("NoOpTransformation doesn't have any next TreeOperation");
    }


    @Override
    public boolean hasNext()
    {
        return false;
    }
}
