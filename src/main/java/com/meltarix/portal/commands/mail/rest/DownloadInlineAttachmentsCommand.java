/*
 * Downloads every inline attachment of one mail as an RxJava stream. The constructor injects
 * dependencies, then reads the mail's inline attachments once and tags each with the account id.
 * asyncObservable turns that fixed list into download streams from the command factory and merges
 * them, so attachments stored after construction are not included.
 */
package com.meltarix.portal.commands.mail.rest;

import com.meltarix.portal.android.lib.cursorutil.BetterCursor;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.android.lib.util.Optional;
import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.ui.attachment.Attachment;
import com.meltarix.portal.ui.attachment.AttachmentConverter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class DownloadInlineAttachmentsCommand {

    @Inject
    AttachmentProviderClient attachmentProviderClient;
    @Inject
    CommandFactory commandFactory;

    private final long mailId;
    private final long accountId;
    /**
     * Filled once by the constructor and reused by every subscription to the returned observable.
     */
    private final List<Attachment> inlineAttachmentsToDownload = new ArrayList<>();


    public DownloadInlineAttachmentsCommand(long mailId, long accountId) {
        ComponentProvider.getApplicationComponent().inject(this);
        this.mailId = mailId;
        this.accountId = accountId;
        // Must follow injection because the list is read through attachmentProviderClient.
        initAttachmentList();
    }

    private void initAttachmentList() {
        BetterCursor cursor = null;
        try {
            cursor = attachmentProviderClient.getAllInlineAttachments(mailId);
            // A null cursor leaves the list empty, so the observable completes without emitting.
            while (cursor != null && cursor.moveToNext()) {
                final Attachment attachment = AttachmentConverter.createFromCursor(cursor);
                attachment.setAccountId(accountId);
                inlineAttachmentsToDownload.add(attachment);
            }
        } finally {
            Io.closeQuietly(cursor);
        }
    }

    private Observable<Optional<Attachment>> create() {
        return Observable.fromIterable(inlineAttachmentsToDownload)
            .flatMap(attachment -> commandFactory.createDownloadAttachmentCommand(attachment));
    }

    public Observable<Optional<Attachment>> asyncObservable() {
        // Work runs on the IO scheduler and results arrive on the Android main thread; nothing is
        // downloaded until someone subscribes.
        return create().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
