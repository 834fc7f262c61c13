/*
 * Single-method interface, so a lambda can supply the value.
 */
package com.meltarix.portal.helper;

/**
 * A value that is only computed when {@link #get()} is called.
 */
public interface Lazy<T> {
    T get();
}
