package com.meltarix.davsync.syncframework.model;

import android.content.OperationApplicationException;
import android.os.RemoteException;

import com.meltarix.davsync.syncframework.exceptions.EditorException;

/**
 * Edits a node of a tree. Changes take effect on {@link #commit(String, OnCommitCallback)}.
 *
 * @param <T>
 *            The node type.
 */
public interface TreeEditor<T>
{
    /**
     * Deletes the edited node.
     */
    void delete();

    /**
     * Deletes the child entity with the given {@link Id}.
     */
    <V> void deleteEntity(Id<V> id);

    /**
     * Deletes the child entity with the given {@link HashId}.
     */
    void deleteEntity(HashId id);

    /**
     * Adds or replaces a child entity.
     */
    <V> void putEntity(Entity<V> entity);

    /**
     * @return An editor for the child directory with the given {@link Id}.
     */
    <V> TreeEditor<V> subtreeEditor(Id<V> id);

    /**
     * Commits the changes.
     *
     * @param version
     *            The version of the node after the change, or {@code null}.
     * @param commitCallback
     *            Told about the outcome, may be {@code null}.
     */
    void commit(String version, OnCommitCallback<T> commitCallback) throws EditorException, RemoteException, OperationApplicationException;
}
