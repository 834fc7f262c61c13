/*
 * Declares a single commit step whose throws clause gathers the failures of tree editing and
 * patching, the HTTP layer, I/O and the Android content provider, so one caller can handle all of
 * them.
 */
package com.meltarix.davsync.syncframework.model;

import android.content.OperationApplicationException;
import android.os.RemoteException;

import com.meltarix.davsync.syncframework.exceptions.EditorException;
import com.meltarix.davsync.syncframework.exceptions.OutOfSyncException;
import com.meltarix.davsync.syncframework.exceptions.PatchException;

import java.io.IOException;

import org.dmfs.httpessentials.exceptions.ProtocolError;
import org.dmfs.httpessentials.exceptions.ProtocolException;

/**
 * Applies one {@link TreeOperation} to a {@link Directory}.
 *
 * @param <T>
 *            The node type of the directory.
 */
public interface Transaction<T>
{
    /**
     * Takes no arguments, so the implementation must hold both the operation and its target.
     */
    void commit() throws PatchException, RemoteException, ProtocolError, EditorException, IOException, OutOfSyncException, ProtocolException,
            OperationApplicationException;
}
