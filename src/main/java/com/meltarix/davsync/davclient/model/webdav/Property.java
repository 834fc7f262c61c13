/*
 * Couples a value with the property type that tells what the value is.
 */
package com.meltarix.davsync.davclient.model.webdav;

/**
 * A property of a resource with its value.
 *
 * @param <T>
 *            The type of the value.
 */
public interface Property<T>
{
    PropertyType<T> type();

    T value();
}
