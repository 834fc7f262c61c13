/*
 * Starts the download of one mail's inline attachments by subscribing the caller's callbacks to
 * DownloadInlineAttachmentsCommand's async observable. It keeps no state; the returned Disposable
 * is the caller's handle to the running download.
 */
package com.meltarix.portal.helper;

import com.meltarix.portal.android.lib.util.Optional;
import com.meltarix.portal.commands.mail.rest.DownloadInlineAttachmentsCommand;
import com.meltarix.portal.ui.attachment.Attachment;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import javax.inject.Inject;

public class InlineAttachmentDownloader {
    @Inject
    public InlineAttachmentDownloader() {
    }

    /**
     * Downloads inline attachments for a specific mail
     */
    public Disposable downloadInlineAttachments(
            long accountId,
            long mailId,
            final Consumer<Optional<Attachment>> attachmentConsumer,
            final Action onCompleteAction,
            final Consumer<Throwable> onErrorConsumer) {

        // RxJava's subscribe takes next, error, complete in that order, so the error consumer is
        // passed before the completion action; each emission is an Optional of an attachment.
        return new DownloadInlineAttachmentsCommand(accountId, mailId)
               .asyncObservable()
               .subscribe(attachmentConsumer, onErrorConsumer, onCompleteAction);
    }
}
