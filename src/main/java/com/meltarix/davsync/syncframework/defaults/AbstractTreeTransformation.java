/*
 * Base for tree transformations that hand out operations but never drop them: remove() is final
 * and always throws UnsupportedOperationException, so no subclass can override that.
 */
package com.meltarix.davsync.syncframework.defaults;

import com.meltarix.davsync.syncframework.model.TreeTransformation;

/**
 * Base of {@link TreeTransformation}s, which can't remove elements.
 *
 * @param <T>
 *            The node type.
 */
public abstract class AbstractTreeTransformation<T> implements TreeTransformation<T>
{
    @Override
    public final void remove()
    {
        throw new UnsupportedOperationException("TreeOperations can't be removed from a TreeTransformation");
    }
}
