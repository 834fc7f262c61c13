/*
 * A queued write to the CardDAV address book, deferred until the backend commits it with the
 * shared executor, collection URI and authenticator. Its checked exceptions cover protocol, I/O,
 * sync-conflict and Android provider failures. BasicCardDavBackend wraps all of them except
 * EditorException.
 */
package com.meltarix.davsync.syncframework.carddav.addressbook.backend;

import android.content.OperationApplicationException;
import android.os.RemoteException;

import com.meltarix.davsync.syncframework.exceptions.EditorException;
import com.meltarix.davsync.syncframework.exceptions.OutOfSyncException;
import com.meltarix.davsync.syncservice.utils.OAuth2RequestAuthenticator;

import java.io.IOException;
import java.net.URI;

import org.dmfs.httpessentials.client.HttpRequestExecutor;
import org.dmfs.httpessentials.exceptions.ProtocolError;
import org.dmfs.httpessentials.exceptions.ProtocolException;

public interface CardDavOperation
{
    void commit(HttpRequestExecutor requestExecutor, URI addressbookUri, OAuth2RequestAuthenticator authenticator)
            throws
            ProtocolException,
            ProtocolError,
            IOException,
            OutOfSyncException,
            RemoteException,
            OperationApplicationException, EditorException;
}
