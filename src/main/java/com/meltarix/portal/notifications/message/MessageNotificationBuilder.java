/*
 * Builds and posts Android notifications for new mails: a big-text notification for one mail, an
 * inbox-style group summary for several, and a doze placeholder. Each per-mail notification gets
 * reply, optional spam and delete actions, with PendingIntents keyed by the notification ID, plus
 * a redacted public version for the lock screen. The large icon comes from a fixed map of special
 * sender addresses, then from a contact picture, then from a generated character bitmap. Summary,
 * per-mail and doze notifications share one group name per account, so the system bundles them.
 * Context, contact badge helper and compose starter are injected in the constructor before any
 * method runs.
 */
package com.meltarix.portal.notifications.message;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.text.util.Rfc822Token;
import android.text.util.Rfc822Tokenizer;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.squareup.picasso.Picasso;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.util.Optional;
import com.meltarix.portal.database.orm.ExtendedMail;
import com.meltarix.portal.helper.IntentBuilder;
import com.meltarix.portal.helper.contacts.ContactBadgeHelper;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.notifications.BaseNotificationBuilder;
import com.meltarix.portal.service.MessageNotificationIntentHandlingService;
import com.meltarix.portal.ui.contactview.CircleTransform;
import com.meltarix.portal.ui.maillist.MailComposeStarter;

import de.melvovel.mobile.android.mail.R;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * This class builds message notifications for single and multiple new mails.
 */
public class MessageNotificationBuilder {
    /**
     * Constant to identify notifications of type message.
     */
    public static final String NOTIFICATION_TAG = "local";
    /**
     * Passed to generateNotificationId in place of a mail ID, so the doze notification has one
     * fixed slot per account.
     */
    static final int PLACEHOLDER_NOTIFICATION_ID = -9580;
    private static final String NOTIFICATION_BUILDER_PERSON_MAILTO = "mailto:";
    private static final String NOTIFICATION_GROUP_POSTFIX = ".notificationGroup";
    /**
     * Keys are lowercase sender addresses; lookups lowercase the parsed address before checking,
     * so matching ignores case.
     */
    private static final Map<String, Integer> specialContactPictureMap;

    static {
        Map<String, Integer> specialContactPictureMap1 = new HashMap<>();
        specialContactPictureMap1.put("gmx@lotto24.de", R.drawable.ic_notification_lotto);
        specialContactPictureMap1.put("melvovel.de@lotto24.de", R.drawable.ic_notification_lotto);
        specialContactPictureMap = Collections.unmodifiableMap(specialContactPictureMap1);
    }

    /**
     * Separate from the helper's builder instance; it produces the base notification that every
     * notification here starts from.
     */
    private final BaseNotificationBuilder baseNotificationBuilder;
    @Inject
    Context context;
    @Inject
    ContactBadgeHelper contactBadgeHelper;
    @Inject
    MailComposeStarter mailComposeStarter;

    /**
     * Injection must run before any method, because the injected context and helpers are used
     * without null checks.
     */
    public MessageNotificationBuilder() {
        ComponentProvider.getApplicationComponent().inject(this);
        baseNotificationBuilder = new BaseNotificationBuilder();
    }

    /**
     * Uses the injected context rather than a parameter; the notification ID is derived from the
     * account and the mail ID, so posting again for the same mail replaces its notification.
     */
    void generateBigTextNotification(Account account, PendingIntent pendingDismissIntent, ExtendedMail extendedMail) {
        int notificationId = baseNotificationBuilder.generateNotificationId(account, extendedMail.getId().intValue());
        NotificationCompat.Builder notificationBuilder = baseNotificationBuilder
                .buildBaseNotification(context, account, 1, true);
        notificationBuilder.setDeleteIntent(pendingDismissIntent);

        Notification notificationBigText = createBigTextNotification(
                context,
                account,
                extendedMail,
                notificationBuilder,
                notificationId);
        if (notificationBigText != null) {
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
            notificationManager.notify(NOTIFICATION_TAG, notificationId, notificationBigText);
        }
    }


    /**
     * Fills the given summary builder with one inbox line per mail, the title, the group settings,
     * a public version and a content intent, then builds it.
     */
    Notification createInboxNotification(Context context, Account account,
                                         List<ExtendedMail> extendedMails,
                                         NotificationCompat.Builder groupSummary) {
        // Stays the common folder path of all mails, or null if they differ
        String folderPath = "";
        int extendedMailsSize = extendedMails.size();
        String notificationTitle = context.getResources()
                .getQuantityString(R.plurals.notification_new_messages, extendedMailsSize, extendedMailsSize);
        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        String accountEmail = account.getLoginName();
        inboxStyle.setSummaryText(accountEmail);

        for (ExtendedMail extendedMail : extendedMails) {
            String currentFolderPath = extendedMail.getFolderPath();
            if ("".equals(folderPath)) {
                folderPath = currentFolderPath;
            }
            if (folderPath != null && !currentFolderPath.equals(folderPath)) {
                folderPath = null;
            }
            String subject = extendedMail.getSubject();
            if (TextUtils.isEmpty(subject)) {
                subject = context.getString(R.string.general_no_subject);
            }
            String sender = context.getString(R.string.general_no_sender);
            if (!TextUtils.isEmpty(extendedMail.getFrom())) {
                // Only the first address of the From header is used for the line and the person.
                Rfc822Token senderAddress = Rfc822Tokenizer.tokenize(extendedMail.getFrom())[0];
                sender = extractFrom(senderAddress);
                // Each sender with an address is added as a person on the summary, so a sender
                // appearing twice is added twice.
                extractPerson(groupSummary, senderAddress);
            }
            inboxStyle.addLine(sender + " - " + subject);
        }

        groupSummary.setStyle(inboxStyle)
                .setTicker(notificationTitle)
                .setContentTitle(notificationTitle)
                .setContentText(accountEmail)
                .setAutoCancel(true)
                .setVisibility(NotificationCompat.VISIBILITY_PRIVATE);

        // Group fields are set only above KITKAT, that is API 20 and later.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            groupSummary.setGroup(generateGroupId(context, account));
            // GROUP_ALERT_CHILDREN keeps the summary silent and lets the individual mail
            // notifications make the alert.
            groupSummary.setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_CHILDREN);
            groupSummary.setGroupSummary(true);
        }

        // The public version replaces sender and subject with a fixed text wherever private
        // content is hidden.
        NotificationCompat.Builder publicNotificationBuilder = baseNotificationBuilder.buildBaseNotification(context, account, extendedMailsSize, true);
        String sensitiveContentText = context.getString(R.string.notification_public_sensitive_text);
        Notification publicNotification = publicNotificationBuilder.setTicker(notificationTitle)
                .setContentTitle(notificationTitle)
                .setContentText(sensitiveContentText).build();
        groupSummary.setPublicVersion(publicNotification);

        // With a shared folder path the tap opens that folder; with mixed folders null is passed,
        // and -1 means no specific message.
        groupSummary.setContentIntent(PendingIntent.getActivity(
                context,
                0,
                IntentBuilder.createIntentOpenFromIntentOrWidget(context, account, folderPath, -1)
                        .setData(account.getContentUri()),
                PendingIntent.FLAG_UPDATE_CURRENT));

        return groupSummary.build();
    }

    /**
     * For example, package com.example and account 2 give com.example.notificationGroup2;
     * showDozeNotification builds the same string inline, so both must stay in sync.
     */
    private String generateGroupId(Context context, Account account) {
        return context.getPackageName() + NOTIFICATION_GROUP_POSTFIX + account.getAccountNumber();
    }

    /**
     * Adds the sender as a mailto: person only when the parsed token has an address.
     */
    private void extractPerson(NotificationCompat.Builder notificationBuilder, Rfc822Token senderAddress) {
        String emailAddress = senderAddress.getAddress();
        if (!TextUtils.isEmpty(emailAddress)) {
            notificationBuilder.addPerson(NOTIFICATION_BUILDER_PERSON_MAILTO + emailAddress);
        }
    }


    /**
     * Prefers the display name, falls back to the address, and uses the doze title string when
     * both are empty.
     */
    private String extractFrom(Rfc822Token senderAddress) {
        String extractedFrom;
        if (!TextUtils.isEmpty(senderAddress.getName())) {
            extractedFrom = senderAddress.getName();
        } else {
            extractedFrom = senderAddress.getAddress();
        }
        if (TextUtils.isEmpty(extractedFrom)) {
            extractedFrom = context.getString(R.string.notification_doze_title);
        }
        return extractedFrom;
    }

    @SuppressLint("InlinedApi")
    private Notification createBigTextNotification(Context context,
                                                   Account account,
                                                   ExtendedMail extendedMail,
                                                   NotificationCompat.Builder notificationBuilder,
                                                   int notificationId) {
        // The public version uses the singular new-messages title, while the private notification
        // shows the sender as its title.
        String notificationTitle = context.getResources()
                .getQuantityString(R.plurals.notification_new_messages, 1, 1);
        String from = context.getResources().getString(R.string.general_no_sender);
        String senderAddress = "";
        String subject = context.getResources().getString(R.string.general_no_subject);
        if (!TextUtils.isEmpty(extendedMail.getFrom())) {
            Rfc822Token[] parsedEmailAddresses = Rfc822Tokenizer.tokenize(extendedMail.getFrom());
            Rfc822Token rfc822Token = parsedEmailAddresses[0];
            senderAddress = rfc822Token.getAddress();
            from = extractFrom(rfc822Token);
            if (!TextUtils.isEmpty(senderAddress)) {
                notificationBuilder.addPerson(NOTIFICATION_BUILDER_PERSON_MAILTO + senderAddress);
            }
        }
        // This may load a bitmap synchronously, so the whole method blocks until the icon is
        // resolved.
        Bitmap notificationIconByEmailAddress = getNotificationIconByEmailAddress(extendedMail);
        notificationBuilder.setLargeIcon(notificationIconByEmailAddress);

        if (!TextUtils.isEmpty(extendedMail.getSubject())) {
            subject = extendedMail.getSubject();
        }
        // Encrypted mails show a fixed preview string instead of their body, so the ciphertext
        // never reaches the notification.
        String body = getBigTextBody(context, extendedMail, subject, isEncryptedMail(extendedMail.getPgpType()));
        if (body != null) {
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            // The body string is interpreted as HTML, which is how the bold subject from
            // createBigBodyText is rendered.
            bigTextStyle.bigText(Html.fromHtml(body));

            bigTextStyle.setSummaryText(account.getLoginName());
            notificationBuilder.setStyle(bigTextStyle);
        }
        // All PendingIntents use notificationId as the request code, so the actions of different
        // mails do not overwrite each other.
        final PendingIntent pendingContentIntent = createContentIntent(
                context,
                account,
                extendedMail.getFolderPath(),
                extendedMail.getId(),
                notificationId);
        final PendingIntent pendingAnswerIntent = createAnswerIntent(context, account, extendedMail.getId(), notificationId);
        final PendingIntent pendingDeleteMailIntent = createDeleteMailIntent(context, account, extendedMail.getId(), notificationId);

        notificationBuilder.setTicker(from);
        notificationBuilder.setContentTitle(from);
        notificationBuilder.setContentText(subject);

        // Actions appear in the order they are added: reply, then spam if enabled, then delete.
        if (pendingAnswerIntent != null) {
            notificationBuilder.addAction(
                    R.drawable.ic_stat_reply,
                    context.getString(R.string.reply_action),
                    pendingAnswerIntent);
        }
        // The spam action is left out when the account's spam folder name is -NONE-, compared
        // without regard to case.
        if (!"-NONE-".equalsIgnoreCase(account.getSpamFolderName())) {
            PendingIntent pendingMarkAsSpamIntent = createMarkMailAsSpamIntent(context, account, extendedMail.getId(),
                    notificationId);
            notificationBuilder.addAction(R.drawable.ic_stat_spam, context.getString(R.string.spam_action), pendingMarkAsSpamIntent);
        }
        notificationBuilder.addAction(R.drawable.ic_stat_delete, context.getString(R.string.delete_action), pendingDeleteMailIntent);
        notificationBuilder.setContentIntent(pendingContentIntent);
        notificationBuilder.setAutoCancel(true);
        // Only the group is set here and setGroupSummary is not, so this notification becomes a
        // child of the summary.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            notificationBuilder.setGroup(generateGroupId(context, account));
        }
        notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PRIVATE);
        NotificationCompat.Builder publicNotificationBuilder = baseNotificationBuilder.buildBaseNotification(
                context,
                account,
                1,
                true);
        String sensitiveContentText = context.getString(R.string.notification_public_sensitive_text);
        Notification publicNotification = publicNotificationBuilder.setTicker(notificationTitle)
                .setContentTitle(notificationTitle)
                .setContentText(sensitiveContentText).build();
        notificationBuilder.setPublicVersion(publicNotification);

        return notificationBuilder.build();
    }

    /**
     * Picks the preview text or the mail's text body and prefixes the bold subject through
     * createBigBodyText.
     */
    private String getBigTextBody(Context context, ExtendedMail extendedMail, String subject, boolean encrypted) {
        return encrypted
                ? createBigBodyText(context.getString(R.string.encrypted_message_preview), subject)
                : createBigBodyText(extendedMail.getTextBody(), subject);
    }

    /**
     * Matches by substring, for example pgp/inline gives true, and null or any other type gives
     * false.
     */
    boolean isEncryptedMail(String pgpType) {
        return pgpType != null && (pgpType.contains("pgp/inline") || pgpType.contains("pgp/mime"));
    }

    /**
     * Opens the notification handling service with the delete action; the message ID, the account
     * UUID and the request code travel as extras.
     */
    private PendingIntent createDeleteMailIntent(Context context, Account account, long messageId, int notificationId) {
        Intent deleteMailIntent = new Intent(context, MessageNotificationIntentHandlingService.class);
        deleteMailIntent.setData(account.getContentUri());
        deleteMailIntent.setAction(MessageNotificationIntentHandlingService.getPendingIntentActionMailDelete(context));
        deleteMailIntent.putExtra("PENDING_INTENT_EXTRA_MESSAGE_ID", messageId);
        deleteMailIntent.putExtra("PENDING_INTENT_EXTRA_ACCOUNT_UID",
                account.getUuid());
        // The request code is sent both as an extra and as the PendingIntent request code.
        deleteMailIntent.putExtra("PENDING_INTENT_REQUEST_CODE", notificationId);
        return PendingIntent.getService(
                context,
                notificationId,
                deleteMailIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Same shape as the delete intent but with the mark-as-spam action.
     */
    private PendingIntent createMarkMailAsSpamIntent(Context context, Account account, long messageId, int notificationId) {
        Intent markMailAsSpamIntent = new Intent(context, MessageNotificationIntentHandlingService.class);
        markMailAsSpamIntent.setData(account.getContentUri());
        markMailAsSpamIntent.setAction(MessageNotificationIntentHandlingService
                .getPendingIntentActionMarkMailAsSpam(context));
        markMailAsSpamIntent.putExtra("PENDING_INTENT_EXTRA_MESSAGE_ID",
                messageId);
        markMailAsSpamIntent.putExtra("PENDING_INTENT_EXTRA_ACCOUNT_UID",
                account.getUuid());
        markMailAsSpamIntent.putExtra("PENDING_INTENT_REQUEST_CODE", notificationId);
        return PendingIntent.getService(
                context,
                notificationId,
                markMailAsSpamIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * The reply intent comes from the compose starter; it is tagged as coming from a notification
     * and carries the account URI as data.
     */
    private PendingIntent createAnswerIntent(Context context, Account account, long mailId, int notificationId) {
        Intent replyMessageIntent = mailComposeStarter.getReplyMessageIntent(context, mailId);
        replyMessageIntent.putExtra("FROM_NOTIFICATION", true);
        replyMessageIntent.putExtra("PENDING_INTENT_REQUEST_CODE", notificationId);
        replyMessageIntent.setData(account.getContentUri());

        return PendingIntent.getActivity(
                context,
                notificationId,
                replyMessageIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Opens the mail's folder with the message ID; the FROM_NOTIFICATION extra marks where the
     * launch came from.
     */
    private PendingIntent createContentIntent(Context context, Account account, String folderPath, long messageId,
                                              int notificationId) {
        Intent intent = IntentBuilder.createIntentOpenFromIntentOrWidget(context, account, folderPath, messageId);
        intent.putExtra("FROM_NOTIFICATION", true);
        intent.setData(account.getContentUri());
        return PendingIntent.getActivity(
                context,
                notificationId,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * For example, subject Hi and text Hello give <b>Hi</b><br/>Hello; a null text leaves only the
     * bold subject.
     */
    private String createBigBodyText(String bigText, String subject) {
        String bigTextBody = "<b>" + subject + "</b><br/>";
        bigTextBody = bigText != null ? bigTextBody + bigText : bigTextBody;
        return bigTextBody;
    }

    /**
     * Tries the special-contact map first, using the parsed address, and falls back to the contact
     * lookup when there is no match or loading fails.
     */
    private Bitmap getNotificationIconByEmailAddress(ExtendedMail extendedMail) {
        Bitmap notificationIconByEmailAddress = null;
        String mailAddress = extendedMail.getFrom();

        if (!TextUtils.isEmpty(mailAddress)) {
            Rfc822Token parsedEmailAddress = Rfc822Tokenizer.tokenize(mailAddress)[0];
            String emailAddress = parsedEmailAddress.getAddress();
            if (emailAddress != null && specialContactPictureMap.containsKey(emailAddress.toLowerCase())) {
                notificationIconByEmailAddress = getBitmapFromSpecialContact(emailAddress);
            }
        }

        if (notificationIconByEmailAddress == null) {
            Boolean trusted = extendedMail.isTrusted();
            // The raw From value and the separate sender value are both passed; the cached lookup
            // uses the sender and the colour and badge use the From value.
            notificationIconByEmailAddress = getBitmapFromContact(
                    mailAddress,
                    extendedMail.getSender(),
                    extendedMail.getTrustedLogoId(),
                    trusted);
        }

        return notificationIconByEmailAddress;
    }

    /**
     * Resolution order: cached contact picture URI, then a picture built from the trusted logo ID
     * or the address, and finally a generated character bitmap.
     */
    private Bitmap getBitmapFromContact(String mailAddress, String senderAddress, String trustedLogoId, boolean isTrusted) {
        Bitmap notificationIconByEmailAddress = null;
        Uri cachedContactPictureUri = contactBadgeHelper.findCachedContactPictureUri(senderAddress);
        if (cachedContactPictureUri == null) {
            String logoIdentifierForCurrentMail = contactBadgeHelper
                    .extractBadgeIdentifier(trustedLogoId, mailAddress);

            Optional<Uri> contactPictureOptional = contactBadgeHelper.createContactPictureOptional(
                    logoIdentifierForCurrentMail,
                    isTrusted);
            if (contactPictureOptional.isPresent()) {
                cachedContactPictureUri = contactPictureOptional.getValue();
            }
        }
        if (cachedContactPictureUri != null) {
            try {
                // Picasso's synchronous get() blocks and is not allowed on the main thread, so
                // callers must run this off the main thread.
                notificationIconByEmailAddress = Picasso.get().load(cachedContactPictureUri)
                        .transform(new CircleTransform())
                        .get();
            } catch (IOException e) {
                Timber.e(e, "Could not get bitmap for  %s", cachedContactPictureUri);
            }
        }

        // Also reached when no URI was found or loading threw, so a bitmap is returned whenever
        // the badge helper yields one.
        if (notificationIconByEmailAddress == null) {
            notificationIconByEmailAddress = contactBadgeHelper
                    .generateCharacterBitmap(
                            senderAddress,
                            contactBadgeHelper.generateContactColor(mailAddress),
                            24);
        }
        return notificationIconByEmailAddress;
    }

    /**
     * Callers must first check that the map contains the lowercased address, because the looked-up
     * Integer is unboxed.
     */
    private Bitmap getBitmapFromSpecialContact(String mailAddress) {
        try {
            return Picasso.get().load(specialContactPictureMap.get(mailAddress.toLowerCase()).intValue())
                    .transform(new CircleTransform())
                    .get();
        } catch (IOException e) {
            Timber.e(e, "Could not get bitmap from special contact picture map for %s", mailAddress);
            return null;
        }
    }

    /**
     * Posts a fixed-text notification in the account's group under the placeholder slot, so
     * repeated calls replace one notification; it has no delete intent.
     */
    public void showDozeNotification(Context context, Account account) {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        Notification notification;
        // A count of 0 is passed, because this notification represents no specific mails.
        NotificationCompat.Builder builder = baseNotificationBuilder.buildBaseNotification(context, account, 0, true);

        builder.setContentTitle(context.getString(R.string.notification_doze_title));
        builder.setContentText(context.getString(R.string.notification_doze_content_text));
        builder.setTicker(context.getString(R.string.notification_doze_title));
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            builder.setGroup(context.getPackageName() + NOTIFICATION_GROUP_POSTFIX + account.getAccountNumber());
        }

        // Passes a null folder and -1, so a tap opens the account without choosing a folder or
        // message.
        builder.setContentIntent(PendingIntent.getActivity(
                context,
                0,
                IntentBuilder.createIntentOpenFromIntentOrWidget(context, account, null, -1)
                        .setData(account.getContentUri()),
                PendingIntent.FLAG_UPDATE_CURRENT));

        notification = builder.build();
        notificationManager.notify(
                NOTIFICATION_TAG,
                baseNotificationBuilder.generateNotificationId(account, PLACEHOLDER_NOTIFICATION_ID),
                notification);
    }

}
