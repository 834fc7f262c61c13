/*
 * A checked exception that only wraps the cause of a failed body download.
 */
package com.meltarix.portal.ui.maildetails;

/**
 * Reported to the crash manager when a mail body could not be downloaded.
 */
public class DownloadBodyException extends Exception {

    public DownloadBodyException(Throwable cause) {
        super(cause);
    }
}
