package com.meltarix.davsync.syncframework.model;

/**
 * A node of a tree: a {@link Directory} or an {@link Entity}.
 *
 * @param <T>
 *            The node type.
 */
public interface Node<T>
{
    /**
     * @return The {@link Id} of this node.
     */
    Id<T> id();
}
