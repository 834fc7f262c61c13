/*
 * Detects a PGP public key sent with a mail and drives a key-import widget and the key's download.
 * handlePGPInvite stores the mail, then works on the computation scheduler. There it keeps only
 * mails whose PGP type contains "pgp/keys" and that have an ".asc" attachment, saves that
 * attachment in publicKeyAttachment and emits a widget item. acceptInvite relies on that saved
 * attachment, so it does nothing until handlePGPInvite has found one. It starts the download,
 * emits widget items before and after it, and posts EventBus events. Text for the UI goes out as
 * string resource ids through messageProcessor.
 */
package com.meltarix.portal.ui.maildetails;

import com.meltarix.portal.android.lib.util.Optional;
import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.database.orm.Mail;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.event.AttachmentDownloadStartedEvent;
import com.meltarix.portal.event.AttachmentDownloadedEvent;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.tracking.Tracker;
import com.meltarix.portal.tracking.TrackerSection;
import com.meltarix.portal.ui.attachment.Attachment;
import com.meltarix.portal.ui.attachment.AttachmentActionEvent;
import com.meltarix.portal.ui.attachment.AttachmentErrorEvent;
import com.meltarix.portal.ui.maildetails.viewitem.PublicKeyImportWidgetItem;

import de.melvovel.mobile.android.mail.R;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.Map;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class PgpInviteDelegate {
    private final CommandFactory commandFactory;
    private final AttachmentProviderClient attachmentProviderClient;
    private final ConnectivityManagerWrapper networkStatusProvider;
    private final Tracker trackerHelper;
    /**
     * Carries string resource ids for the UI to show. A PublishProcessor delivers only to current
     * subscribers, so ids emitted before anyone subscribes are lost.
     */
    private final PublishProcessor<Integer> messageProcessor = PublishProcessor.create();
    /**
     * Carries widget states from both handlePGPInvite and the download path; like messageProcessor
     * it does not replay earlier items to late subscribers.
     */
    private final PublishProcessor<PublicKeyImportWidgetItem> importWidgetItemProcessor = PublishProcessor.create();
    /**
     * Read by the download callbacks to fill in the sender, so handlePGPInvite must have run
     * before acceptInvite can reach them.
     */
    private Mail currentMail;
    /**
     * Written on the computation thread inside handlePGPInvite; stays null when the mail has no
     * matching type or no ".asc" attachment.
     */
    private Attachment publicKeyAttachment;

    @Inject
    public PgpInviteDelegate(
        CommandFactory commandFactory,
        AttachmentProviderClient attachmentProviderClient,
        ConnectivityManagerWrapper networkStatusProvider,
        Tracker trackerHelper) {
        this.commandFactory = commandFactory;
        this.attachmentProviderClient = attachmentProviderClient;
        this.networkStatusProvider = networkStatusProvider;
        this.trackerHelper = trackerHelper;
    }

    /**
     * For example, a mail whose PGP type contains "pgp/keys" with attachments "a.pdf" and
     * "key.asc" ends with key.asc saved and one item emitted. A mail with a null PGP type empties
     * the chain at the first filter, so nothing is emitted and no error is logged.
     */
    public void handlePGPInvite(Mail mail) {
        this.currentMail = mail;
        Single.fromCallable(() -> currentMail)
            .subscribeOn(Schedulers.computation())
            .filter(it -> it.getPgpType() != null && it.getPgpType().contains("pgp/keys"))
            .map(it -> Collections.singletonMap(it, getPublicKeyAttachment(it)))
            .filter(it -> !it.containsValue(null))
            .map(it -> {
                Map.Entry<Mail, Attachment> entry = it.entrySet().iterator().next();
                // Saving the attachment is a side effect of the chain and happens only when the
                // chain reaches this step.
                publicKeyAttachment = entry.getValue();

                // The second flag is true only when the attachment status equals 3.
                return new PublicKeyImportWidgetItem(true, entry.getValue().getStatus() == 3, entry.getKey().getSender());
            }).subscribe(publicKeyImportWidgetItem -> importWidgetItemProcessor.onNext(publicKeyImportWidgetItem),
            throwable -> Timber.d(throwable, "Something went wrong detecting public key"));
    }

    /**
     * Returns the first attachment whose name ends with ".asc", checked case-sensitively in
     * provider order, or null if none matches. It also copies the mail's account id onto the
     * attachment it returns.
     */
    private Attachment getPublicKeyAttachment(Mail mail) {
        for (Attachment att : attachmentProviderClient.getAllAttachmentsToView(mail.getId())) {
            if (att.getName().endsWith(".asc")) {
                att.setAccountId(mail.getAccountId());
                return att;
            }
        }

        return null;
    }

    public void acceptInvite() {
        // Returns early when no key attachment was found and also when its status is 3.
        if (publicKeyAttachment == null || publicKeyAttachment.getStatus() == 3) {
            return;
        }

        boolean isDownloaded = publicKeyAttachment.getStatus() == 2;
        // A status of 2, named isDownloaded here, lets the download command run without a network
        // check; otherwise a connection is required.
        if (isDownloaded || networkStatusProvider.isConnectedToInternet()) {
            publicKeyAttachment.setAction(1);
            startAttachmentDownloadCommand(publicKeyAttachment);
            // Tracking fires as soon as the download starts, whatever its outcome.
            trackerHelper.callTracker(TrackerSection.ATTACHMENT_OPENED);
        } else {
            messageProcessor.onNext(R.string.toast_no_connection);
        }
    }

    private void startAttachmentDownloadCommand(Attachment attachmentToLoad) {
        // The second flag goes true before the command starts; the success and error paths below
        // set it back to false.
        importWidgetItemProcessor.onNext(new PublicKeyImportWidgetItem(true, true, currentMail.getSender()));

        EventBus.getDefault().post(new AttachmentDownloadStartedEvent(attachmentToLoad.getId(), attachmentToLoad.getMailId()));

        Observable<Optional<Attachment>> attachmentObservable = commandFactory.createDownloadAttachmentCommand(attachmentToLoad);

        // When no observable is returned, no further widget item is emitted after the one above.
        if (attachmentObservable != null) {
            // An empty Optional emits nothing; a present one resets the widget and then posts the
            // action event before the downloaded event.
            attachmentObservable.subscribe(maybeAttachment -> maybeAttachment.ifPresent(downloadedAttachment -> {
                importWidgetItemProcessor.onNext(new PublicKeyImportWidgetItem(true, false, currentMail.getSender()));

                EventBus.getDefault().post(new AttachmentActionEvent(downloadedAttachment));
                EventBus.getDefault().post(new AttachmentDownloadedEvent(downloadedAttachment.getId(), downloadedAttachment.getMailId()));
            }), throwable -> {
                // On failure the widget is reset and an error event is posted with the attachment
                // that was requested.
                Timber.e(throwable, "Error downloading attachment");

                importWidgetItemProcessor.onNext(new PublicKeyImportWidgetItem(true, false, currentMail.getSender()));
                EventBus.getDefault().post(new AttachmentErrorEvent(2, attachmentToLoad));
            });
        }
    }

    /**
     * Returns the same instance every time; subscribe to it before calling acceptInvite so no
     * message is missed.
     */
    public PublishProcessor<Integer> getMessageProcessor() {
        return messageProcessor;
    }

    /**
     * Returns the same instance every time; subscribe to it before calling handlePGPInvite,
     * because earlier items are not replayed.
     */
    public PublishProcessor<PublicKeyImportWidgetItem> getImportWidgetItemProcessor() {
        return importWidgetItemProcessor;
    }
}
