/*
 * Carries the outcome of a background task, either a result or the exception that stopped it.
 */
package com.meltarix.portal.android.onlinestorage.utils;

/**
 * The outcome of a background task: its result or the exception that stopped it.
 */
public class AsyncTaskResult<T> {

    private final T result;
    private final Exception error;

    /**
     * Leaves the error null. Callers tell the outcomes apart by getError() != null, since a
     * successful result may itself be null.
     */
    public AsyncTaskResult(T result) {
        this.result = result;
        this.error = null;
    }

    public AsyncTaskResult(Exception error) {
        this.result = null;
        this.error = error;
    }

    public T getResult() {
        return result;
    }

    public Exception getError() {
        return error;
    }
}
