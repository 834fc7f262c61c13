/*
 * Immutable event data holding an attachment id and the id of its mail, both fixed at
 * construction; it has no behaviour beyond its getters.
 */
package com.meltarix.portal.event;

/**
 * The download of a mail's attachment has started.
 */
public class AttachmentDownloadStartedEvent {

    private final long attachmentId;
    private final long mailId;

    public AttachmentDownloadStartedEvent(long attachmentId, long mailId) {
        this.attachmentId = attachmentId;
        this.mailId = mailId;
    }

    public long getAttachmentId() {
        return attachmentId;
    }

    public long getMailId() {
        return mailId;
    }
}
