/*
 * Holds a value for a single taker; get is synchronized, so two threads cannot both receive it.
 */
package com.meltarix.portal.android.onlinestorage.utils;

/**
 * A value of a screen state that is handled once: get returns it the first time, then null.
 */
public class Unique<T> {

    private T value;

    public Unique(T value) {
        this.value = value;
    }

    public synchronized T get() {
        T result = value;
        value = null;
        return result;
    }
}
