package com.meltarix.davsync.syncframework.model;

/**
 * The type of a node. {@link #toString()} returns a stable name of the type, it goes into the {@link HashId}s of the
 * nodes.
 *
 * @param <T>
 *            The node type.
 */
public interface Type<T>
{
    /**
     * @return The {@link Id} of the given node.
     */
    Id<T> idOf(T node);
}
