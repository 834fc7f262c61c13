/*
 * Turns a stored Mail record into the view models the mail detail screen shows: a full
 * MailViewItem for ordinary mail and a smaller InboxAdViewItem for inbox ads.
 * fromMailToMailViewItem substitutes localized placeholders for an empty subject or sender and
 * reads nullable Boolean flags as false. It wraps optional addresses, priority and URIs in
 * Optional, and asks the injected attachment client, address wrapper and contact badge helper for
 * counts, display names and avatar data. fromMailToInboxAdViewItem instead reports a null body URI
 * or subject as a handled crash and falls back to empty strings. No state is kept between calls.
 */
package com.meltarix.portal.ui.maildetails;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.lib.util.Optional;
import com.meltarix.portal.core.BodyFileHelper;
import com.meltarix.portal.database.orm.Mail;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.helper.Address;
import com.meltarix.portal.helper.AddressWrapper;
import com.meltarix.portal.helper.contacts.ContactBadgeHelper;
import com.meltarix.portal.trackingcrashes.HandledCrashCreator;
import com.meltarix.portal.ui.maildetails.viewitem.InboxAdViewItem;
import com.meltarix.portal.ui.maildetails.viewitem.MailViewItem;
import com.meltarix.portal.ui.maildetails.viewitem.SmartInboxMailType;

import de.melvovel.mobile.android.mail.R;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Utility class responsible for converting from {@link Mail} to {@link MailViewItem}.
 */
public class MailViewItemConverter {

    /**
     * Queried on every full conversion for the stored attachment count of the mail id.
     */
    private final AttachmentProviderClient attachmentProviderClient;
    /**
     * Resolves the localized placeholder texts, such as the no-subject, no-sender and
     * advertisement labels.
     */
    private final Context context;
    private final AddressWrapper addressWrapper;
    private final ContactBadgeHelper contactBadgeHelper;

    /**
     * None of the four collaborators is null-checked here, so the injector must supply each one.
     */
    @Inject
    public MailViewItemConverter(
            AttachmentProviderClient attachmentProviderClient,
            Context context,
            AddressWrapper addressWrapper,
            ContactBadgeHelper contactBadgeHelper
    ) {
        this.attachmentProviderClient = attachmentProviderClient;
        this.context = context;
        this.addressWrapper = addressWrapper;
        this.contactBadgeHelper = contactBadgeHelper;
    }

    /**
     * Converts a {@link Mail} object into {@link MailViewItem} object. In the creation
     * process, the date is formatted with the default locale.
     *
     * @param mailObject to be converted into {@link MailViewItem}.
     * @return created {@link MailViewItem}.
     */
    public MailViewItem fromMailToMailViewItem(final Mail mailObject) {
        // internalDate is passed to Date as milliseconds since the epoch and formatted as a long
        // date with a short time in the device's current default locale. The same mail therefore
        // reads differently after a locale change.
        Date dateTime = new Date(mailObject.getInternalDate());
        DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.LONG,
                DateFormat.SHORT, Locale.getDefault());
        String dateTimeFormatString = dateFormat.format(dateTime);

        String subject = extractString(
                mailObject.getSubject(),
                context.getString(R.string.general_no_subject));

        // The count costs a provider query even when the stored flag already says there are
        // attachments. Either source suffices: a null flag with a count of 2 gives true, and a
        // true flag with a count of 0 also gives true.
        int attachmentsCount = attachmentProviderClient.getAttachmentsCount(mailObject.getId());
        boolean hasAttachment = (mailObject.hasAttachments() != null && mailObject.hasAttachments())
                || attachmentsCount > 0;

        long mailId = mailObject.getId();
        long folderId = mailObject.getFolderId();
        // Mail exposes these flags as nullable Booleans, and each is read as true only when it is
        // non-null and true, so a missing value counts as false.
        boolean isMailTrusted = mailObject.isTrusted() != null && mailObject.isTrusted();
        int bodyDownloaded = mailObject.getBodyDownloaded();
        boolean externalImageAllowed = mailObject.hasImages() != null && mailObject.hasImages();

        String fromAddress = extractString(
                mailObject.getFrom(),
                context.getString(R.string.general_no_sender));

        String senderAddress = extractString(
                mailObject.getSender(),
                context.getString(R.string.general_no_sender));

        // Reply-to is kept only when it differs from the from value. Cc, bcc and to become empty
        // Optionals when absent and otherwise hold friendly names, not raw headers.
        Optional<String> replyToAddressOptional = createReplyToOptional(mailObject);
        Optional<String> ccAddressOptional = createOptionalFromAddress(mailObject.getCc());
        Optional<String> bccAddressOptional = createOptionalFromAddress(mailObject.getBcc());
        Optional<String> toAddressOptional = createOptionalFromAddress(mailObject.getTo());

        Optional<Integer> priorityDrawableIdOptional = createPriorityOptional(mailObject);

        boolean isUnread = mailObject.isUnread() != null && mailObject.isUnread();
        boolean isStarred = mailObject.isStarred() != null && mailObject.isStarred();

        Optional<String> sealUriOptional = createUrlOptional(mailObject.getSealUri());
        Optional<String> trustedLogoUriOptional = createUrlOptional(mailObject.getTrustedLogo());

        String pgpType = mailObject.getPgpType();
        String bodyUri = mailObject.getBodyUri();
        EncryptedMailDecider encryptedMailDecider = new EncryptedMailDecider();
        // A new decider is built on every call and judges encryption from the PGP type together
        // with the body at bodyUri.
        boolean isEncryptedMail = encryptedMailDecider.isEncryptedMail(
                new BodyFileHelper(), pgpType, bodyUri);

        // bodyDownloaded is passed on unchanged, while this flag also checks that the body file
        // exists on disk.
        boolean isBodyDownloaded = isMailBodyDownloadedAndValid(mailObject, bodyUri);

        boolean deliveryAndReadReceiptPending = mailObject.isDispositionNotificationExpected() != null
                && mailObject.isDispositionNotificationExpected();

        String contactBadgeIdentifier = contactBadgeHelper.extractBadgeIdentifier(mailObject);

        // Whether the mail has a non-empty trusted logo id is passed to the helper together with
        // the badge identifier when the contact picture URI is built.
        Optional<Uri> tntLogoUriOptional = contactBadgeHelper.createContactPictureOptional(
                contactBadgeIdentifier,
                !StringUtils.isEmpty(mailObject.getTrustedLogoId()));

        // The color comes from the raw from value, not from fromAddress, so a mail with no sender
        // is colored from its original value rather than from the placeholder text.
        int avatarColor = contactBadgeHelper.generateContactColor(mailObject.getFrom());

        // The arguments are positional and many share a type, so swapping two booleans or two
        // Optionals still compiles but shows the wrong data. hasBeenReported always starts as
        // false from this converter.
        MailViewItem mailViewItem = new MailViewItem(
                fromAddress,
                senderAddress,
                replyToAddressOptional,
                ccAddressOptional,
                bccAddressOptional,
                toAddressOptional,
                subject,
                dateTimeFormatString,
                hasAttachment,
                attachmentsCount,
                mailId,
                folderId,
                mailObject.getAccountId(),
                mailObject.getUid(),
                isMailTrusted,
                bodyDownloaded,
                isBodyDownloaded,
                externalImageAllowed,
                isUnread,
                isStarred,
                isEncryptedMail,
                sealUriOptional,
                trustedLogoUriOptional,
                priorityDrawableIdOptional,
                deliveryAndReadReceiptPending,
                false, //hasBeenReported
                tntLogoUriOptional,
                avatarColor,
                getSmartInboxMailType(mailObject),
                mailObject.getEnergyProviderClass(),
                mailObject.isNewsletter(),
                mailObject.getNewsletterUnsubscribeUri(),
                mailObject.isOneClickNewsletterUnsubscription()
        );

        // Logs the full Mail and the resulting item at debug level, including the addresses and
        // the subject.
        Timber.d("MailId: " + mailId + " MailItem: " + mailObject.toString() + " Converted MailViewItem: " + mailViewItem.toString());

        return mailViewItem;
    }

    /**
     * Returns alternate whenever StringUtils.isEmpty accepts str; for example, an empty subject
     * becomes the localized no-subject text.
     */
    private String extractString(String str, String alternate) {
        return StringUtils.isEmpty(str) ? alternate : str;
    }

    /**
     * Shopping is tested first, so a mail flagged both as shopping and as energy mail is classed
     * TNT; a mail with neither flag gets NONE.
     */
    private SmartInboxMailType getSmartInboxMailType(Mail mailObject) {
        return mailObject.isShoppingMail() ? SmartInboxMailType.TNT
                : mailObject.isEnergyMail() ? SmartInboxMailType.ENERGY
                : SmartInboxMailType.NONE;
    }

    private boolean isMailBodyDownloadedAndValid(Mail mailObject, String bodyUri) {
        boolean isBodyDownloadedAndValid = false;
        if (mailObject.getBodyDownloaded() == 0) {
            isBodyDownloadedAndValid = true;
        } else if (mailObject.getBodyDownloaded() != 5) {
            if (!StringUtils.isEmpty(bodyUri)) {
                Uri contentUri = Uri.parse(bodyUri);
                if (contentUri != null && contentUri.getPath() != null) {
                    File file = new File(contentUri.getPath());
                    isBodyDownloadedAndValid = file.exists();
                }
            }
        }
        return isBodyDownloadedAndValid;
    }

    /**
     * TextUtils.equals treats two nulls as equal and otherwise compares the text, so a reply-to
     * identical to from yields an empty Optional.
     */
    private Optional<String> createReplyToOptional(Mail mail) {

        Optional<String> replyToOptional = Optional.empty();
        if (!StringUtils.isEmpty(mail.getReplyTo()) && !TextUtils.equals(mail.getFrom(), mail.getReplyTo())) {
            replyToOptional = Optional.of(mail.getReplyTo());
        }

        return replyToOptional;
    }

    private Optional<String> createUrlOptional(String uriForOptional) {

        // Method returns an empty optional when the parameter is null, no additional code is needed.
        return Optional.ofNullable(uriForOptional);
    }

    /**
     * Priority 1 maps to the important icon and 5 to the unimportant icon; null or any other value
     * gives an empty Optional.
     */
    private Optional<Integer> createPriorityOptional(Mail mail) {

        Optional<Integer> priorityOptional = Optional.empty();
        if (mail.getPriority() != null) {
            if (mail.getPriority() == 1) {
                priorityOptional = Optional.of(R.drawable.ic_maillist_important);
            } else if (mail.getPriority() == 5) {
                priorityOptional = Optional.of(R.drawable.ic_maillist_unimportant);
            }
        }

        return priorityOptional;
    }

    /**
     * TextUtils.isEmpty covers both null and zero-length text. Otherwise the raw header is parsed
     * without decoding into addresses and reduced to their friendly names, so the Optional holds
     * display text.
     */
    private Optional<String> createOptionalFromAddress(String mailAddress) {

        Optional<String> addressOptional = Optional.empty();
        if (!TextUtils.isEmpty(mailAddress)) {
            Address[] addresses = addressWrapper.parseUnencoded(mailAddress);
            final String names = addressWrapper.getFriendlyNames(addresses);
            addressOptional = Optional.of(names);
        }

        return addressOptional;
    }

    /**
     * Converts a {@link Mail} object into {@link InboxAdViewItem} object.
     *
     * @param mailObject to be converted into a {@link InboxAdViewItem}.
     * @return created {@link InboxAdViewItem}.
     */
    public InboxAdViewItem fromMailToInboxAdViewItem(final Mail mailObject) {
        long mailId = mailObject.getId();
        String subject = mailObject.getSubject();
        boolean hasAttachment = mailObject.hasAttachments();
        long folderId = mailObject.getFolderId();

        String dateTimeFormatString;
        // A preformatted date stored with the mail is preferred; without one, the advertisement
        // label stands where the date would be.
        if (!StringUtils.isEmpty(mailObject.getDateDateFormatted())) {
            dateTimeFormatString = mailObject.getDateDateFormatted();
        } else {
            dateTimeFormatString = context.getString(R.string.advertisement_label);
        }

        String senderAddress;
        // An empty sender falls back to the no-sender text, as in the full conversion.
        if (!StringUtils.isEmpty(mailObject.getSender())) {
            senderAddress = mailObject.getSender();
        } else {
            senderAddress = context.getString(R.string.general_no_sender);
        }

        Optional<String> sealUriOptional = createUrlOptional(mailObject.getSealUri());

        String bodyUri = mailObject.getBodyUri();
        // A null body URI is reported as a handled crash carrying the mail's details and is then
        // replaced by an empty string, so the ad item is still built instead of failing.
        if (bodyUri == null) {
            InboxAdMisbehavingException inboxAdMisbehavingException =
                    new InboxAdMisbehavingException("bodyUri is null");
            String message = "the bodyUri of mail "
                    + mailObject.toString()
                    + " is null";
            HandledCrashCreator.submitHandledCrash(inboxAdMisbehavingException, message);
            bodyUri = "";
        }

        // Only null triggers this report; an empty subject is passed on unchanged.
        if (subject == null) {
            InboxAdMisbehavingException inboxAdMisbehavingException =
                    new InboxAdMisbehavingException("subject is null");
            String message = "the subject of mail "
                    + mailObject.toString()
                    + " is null";
            HandledCrashCreator.submitHandledCrash(inboxAdMisbehavingException, message);
            subject = "";
        }
        return new InboxAdViewItem(
                mailId,
                folderId,
                subject,
                hasAttachment,
                dateTimeFormatString,
                senderAddress,
                sealUriOptional,
                bodyUri
        );
    }

    /**
     * Only carries a message into handled crash reports: it is created and submitted, never
     * thrown.
     */
    private static class InboxAdMisbehavingException extends Exception {

        InboxAdMisbehavingException(String message) {
            super(message);
        }
    }
}
