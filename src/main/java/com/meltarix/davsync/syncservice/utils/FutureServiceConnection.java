package com.meltarix.davsync.syncservice.utils;

import java.util.concurrent.TimeoutException;

/**
 * A connection to a bound service that becomes available later.
 *
 * @param <T>
 *            The interface of the service.
 */
public interface FutureServiceConnection<T>
{
    /**
     * @return The service, waiting at most the given time for the connection.
     */
    T service(long timeoutMillis) throws TimeoutException, InterruptedException;

    /**
     * Unbinds the service.
     */
    void disconnect();
}
