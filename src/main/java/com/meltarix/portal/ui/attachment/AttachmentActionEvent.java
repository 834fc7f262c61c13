/*
 * Carries one attachment over the event bus; receivers read what to do with it from the
 * attachment's own action.
 */
package com.meltarix.portal.ui.attachment;

/**
 * An attachment is ready for its requested action (its action field), for example to be opened.
 */
public class AttachmentActionEvent {

    private final Attachment attachment;

    public AttachmentActionEvent(Attachment attachment) {
        this.attachment = attachment;
    }

    public Attachment getAttachment() {
        return attachment;
    }
}
