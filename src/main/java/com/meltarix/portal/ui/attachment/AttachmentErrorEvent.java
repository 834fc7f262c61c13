/*
 * Carries a failed attachment and an error code over the event bus, so a receiver can tell a
 * missing connection from a failed download.
 */
package com.meltarix.portal.ui.attachment;

/**
 * An attachment could not be had; errorType 1 means no connection, 2 a failed download.
 */
public class AttachmentErrorEvent {

    public static final int ERROR_NO_CONNECTION = 1;
    public static final int ERROR_DOWNLOAD_FAILED = 2;

    /**
     * One of the ERROR_ constants; the constructor does not check it.
     */
    private final int errorType;
    private final Attachment attachment;

    public AttachmentErrorEvent(int errorType, Attachment attachment) {
        this.errorType = errorType;
        this.attachment = attachment;
    }

    public int getErrorType() {
        return errorType;
    }

    public Attachment getAttachment() {
        return attachment;
    }
}
