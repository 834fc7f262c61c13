package com.meltarix.davsync.syncframework.model;

import com.meltarix.davsync.syncframework.exceptions.PatchException;

import org.dmfs.httpessentials.exceptions.ProtocolException;

/**
 * A change set.
 * 
 * @param <T>
 *            The node type of the tree of which the entity is.
 */
public interface ChangeSet<T>
{
    /**
     * @return Id of this changeset.
     */
    Id<T> id();

    /**
     * @return The iterator to apply the patch to an {@link Entity}.
     * @throws PatchException
     *             If the patch can't be applied.
     * @throws ProtocolException
     *             If a protocol error occurs.
     */
    TreeTransformation<T> treeTransformation() throws PatchException, ProtocolException;
}
