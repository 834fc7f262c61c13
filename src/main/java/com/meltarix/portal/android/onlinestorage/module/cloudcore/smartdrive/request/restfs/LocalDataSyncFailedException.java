/*
 * Checked exception for a failed local write, built from a message, a cause, or both. Because it
 * is checked, every syncLocalDB or optimisticSyncLocalDB that can throw it must declare it.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs;

/**
 * The result of an operation could not be written to the local database.
 */
public class LocalDataSyncFailedException extends Exception {

    public LocalDataSyncFailedException(String message) {
        super(message);
    }

    public LocalDataSyncFailedException(String message, Throwable cause) {
        super(message, cause);
    }

    public LocalDataSyncFailedException(Throwable cause) {
        super(cause);
    }
}
