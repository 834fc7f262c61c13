package com.meltarix.davsync.syncframework.model;

import android.content.OperationApplicationException;
import android.os.RemoteException;

/**
 * A callback that is invoked when the commit succeeded.
 * 
 * @param <T>
 *            The node type.
 */
public interface OnCommitCallback<T>
{
    /**
     * Callback invoked from the {@link Transaction} after successful commit.
     * 
     * @param id
     * @param version
     *            The entity's version after the commit.
     * @throws OperationApplicationException
     * @throws RemoteException
     */
    void onCommit(Id<T> id, String version) throws RemoteException, OperationApplicationException;


    /**
     * Callback invoked when the commit failed.
     * 
     * @throws Throwable
     */
    void onError(Throwable throwable) throws Throwable;
}
