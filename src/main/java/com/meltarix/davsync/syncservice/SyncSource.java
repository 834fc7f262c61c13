package com.meltarix.davsync.syncservice;

import android.content.OperationApplicationException;
import android.os.RemoteException;

import com.meltarix.davsync.syncframework.exceptions.EditorException;
import com.meltarix.davsync.syncframework.model.ChangeSet;
import com.meltarix.davsync.syncframework.model.Directory;

import java.io.IOException;

import org.dmfs.android.syncstate.SyncState;
import org.dmfs.httpessentials.exceptions.ProtocolError;
import org.dmfs.httpessentials.exceptions.ProtocolException;

/**
 * A data side of a sync. The adapter calls prepare, then directory or changeSet, then commit, once
 * for each sync direction.
 */
public interface SyncSource<T>
{

    /**
     * Sync implementations can prepare and and set initial {@link SyncState} values here, e.g. sync-tokens etc.
     */
    void prepare(SyncState syncState) throws ProtocolException, ProtocolError, IOException, RemoteException, OperationApplicationException;

    /**
     * Complete any open editing sessions, e.g. commit changes to server or to device.
     */
    void commit() throws ProtocolException, ProtocolError, IOException, RemoteException, OperationApplicationException, EditorException;

    /**
     * Initialize and return a {@link Directory<T>} that can be synced with the secondary data source.
     */
    Directory<T> directory(SyncState syncState) throws ProtocolException, ProtocolError, IOException, RemoteException;

    /**
     * @param syncState
     * @return a {@link ChangeSet<T>} that contains all required changes to the given {@link Directory<T>} so that the {@link Directory<T>} represents
     * the state of the dominant sync source.
     */
    ChangeSet<T> changeSet(Directory<T> directory, SyncState syncState) throws ProtocolException, ProtocolError, IOException, RemoteException;

}
