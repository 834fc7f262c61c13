/*
 * Single-method callback, so a lambda can stand wherever a ready service gets handed over.
 */
package com.meltarix.davsync.syncservice.utils;

/**
 * An operation that is run on a service once it is available.
 *
 * @param <T>
 *            The type of the service.
 */
public interface ServiceOperation<T>
{
    void executeOn(T service);
}
