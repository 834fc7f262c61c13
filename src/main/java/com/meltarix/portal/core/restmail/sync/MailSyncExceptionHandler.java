package com.meltarix.portal.core.restmail.sync;

import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteFullException;

import com.meltarix.portal.helper.MailUtils;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Checks sync operations for the exceptions to set out of space related notification.
 */

class MailSyncExceptionHandler {

    @Inject
    public MailSyncExceptionHandler() {
    }

    /**
     * Checks exception's for the error caused by device storage space, handles the notificaton for out of space.
     *
     * @param accountUuid account for which the sync is being performed.
     * @param exception   exception thrown while performing sync
     * @param folderName  folder name for which sync is being performed
     */
    void handleDeviceFullException(String accountUuid, Exception exception, String folderName) {
        try {
            Timber.e(exception, "synchronizeMailbox failed");
            // Concatenation turns a null message or cause into the text "null", so this never
            // throws on either being absent.
            String exceptionMessage = exception.getMessage() + exception.getCause();
            if (isDeviceFullException(exception, exceptionMessage)) {
                MailUtils.handleOutOfStorageException();
            }
        } catch (Exception e) {
            // Any failure while logging or raising the out-of-space notification is swallowed, so
            // the caller's sync path is never interrupted by this handler.
            Timber.e(e, "Could not set last checked on folder " + accountUuid + ":" + folderName);
        }
    }

    private boolean isDeviceFullException(Exception exception, String exceptionMessage) {
        // && binds tighter than ||, so this reads as two alternatives: a full-database exception
        // whose text passes the storage check, or any SQLite exception whose combined text
        // contains the no-active-transaction message.
        return exception instanceof SQLiteFullException && MailUtils.isOutOfStorageException(exception.getCause() + exception.getMessage())
                ||
                exception instanceof SQLiteException && exceptionMessage.contains("cannot commit - no transaction is active (code 1)");
    }

}
