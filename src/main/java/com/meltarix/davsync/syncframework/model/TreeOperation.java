package com.meltarix.davsync.syncframework.model;

import android.content.OperationApplicationException;
import android.os.RemoteException;

import com.meltarix.davsync.syncframework.exceptions.EditorException;
import com.meltarix.davsync.syncframework.exceptions.OutOfSyncException;
import com.meltarix.davsync.syncframework.exceptions.PatchException;

import org.dmfs.httpessentials.exceptions.ProtocolException;

/**
 * One step of a {@link TreeTransformation}.
 *
 * @param <T>
 *            The node type.
 */
public interface TreeOperation<T>
{
    /**
     * Applies this operation through the given {@link TreeEditor}.
     */
    void apply(TreeEditor<T> treeEditor) throws OutOfSyncException, PatchException, EditorException, RemoteException, OperationApplicationException,
            ProtocolException;
}
