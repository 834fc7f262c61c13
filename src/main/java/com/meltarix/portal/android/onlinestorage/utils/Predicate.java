/*
 * Declares one check on a value; with a single method it can be written as a lambda.
 */
package com.meltarix.portal.android.onlinestorage.utils;

/**
 * A test on one value.
 */
public interface Predicate<T> {

    boolean test(T value);
}
