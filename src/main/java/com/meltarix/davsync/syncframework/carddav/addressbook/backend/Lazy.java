/*
 * Defers a value that needs a request; get() may reach the network, hence the protocol and IO
 * exceptions.
 */
package com.meltarix.davsync.syncframework.carddav.addressbook.backend;

import java.io.IOException;

import org.dmfs.httpessentials.exceptions.ProtocolError;
import org.dmfs.httpessentials.exceptions.ProtocolException;

/**
 * A value that is fetched when it is first needed.
 *
 * @param <T>
 *            The type of the value.
 */
public interface Lazy<T>
{
    T get() throws ProtocolException, ProtocolError, IOException;
}
