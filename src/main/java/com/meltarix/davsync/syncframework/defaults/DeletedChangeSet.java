/*
 * Describes the deletion of one entity as a change set. It keeps the entity's id and a commit
 * callback, and hands out a transformation holding one operation that deletes the node through the
 * given TreeEditor and then commits, passing the callback on to the commit.
 */
package com.meltarix.davsync.syncframework.defaults;

import android.content.OperationApplicationException;
import android.os.RemoteException;

import com.meltarix.davsync.syncframework.exceptions.EditorException;
import com.meltarix.davsync.syncframework.exceptions.OutOfSyncException;
import com.meltarix.davsync.syncframework.exceptions.PatchException;
import com.meltarix.davsync.syncframework.model.ChangeSet;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.OnCommitCallback;
import com.meltarix.davsync.syncframework.model.TreeEditor;
import com.meltarix.davsync.syncframework.model.TreeOperation;
import com.meltarix.davsync.syncframework.model.TreeTransformation;

/**
 * A {@link ChangeSet} of a deleted entity.
 * 
 * @param <T>
 *            The node type of the entity.
 */
public final class DeletedChangeSet<T> implements ChangeSet<T>
{
    private final Id<T> id;
    private final OnCommitCallback<T> onCommitCallback;
    /**
     * The initializer runs before the constructor assigns onCommitCallback, but apply reads the
     * field only when it is called, so it sees the value set by the constructor.
     */
    private final TreeOperation<T> deleteTreeOperation = new TreeOperation<T>()
    {
        @Override
        public void apply(TreeEditor<T> treeEditor) throws OutOfSyncException, PatchException, EditorException,
            RemoteException, OperationApplicationException
        {
            treeEditor.delete();
            treeEditor.commit(null, onCommitCallback);
        };
    };


    public DeletedChangeSet(Id<T> id, OnCommitCallback<T> onCommitCallback)
    {
        this.id = id;
        this.onCommitCallback = onCommitCallback;
    }


    @Override
    public Id<T> id()
    {
        return id;
    }


    @Override
    public TreeTransformation<T> treeTransformation() throws PatchException
    {
        // Builds a new transformation on each call around the same shared delete operation.
        return new SingletonTreeTransformation<T>(deleteTreeOperation);
    }
}
