/*
 * Copies mail headers and folder listings fetched from a REST service into the local mail content
 * provider. Mail writes gather one ContentValues row per header into a MailProviderBatchOperation
 * and commit it together with clearing the folder's refreshing flag. Attachments are added
 * afterwards, because insertAttachments resolves each mail's stored row id from its UID and
 * folder. Search results skip the batch and use one bulk insert after filtering out UIDs already
 * stored. Folder sync compares server folders with local ones by path, writes deletes, updates and
 * inserts in one batch, then recomputes parent ids and makes sure the outbox and favorites folders
 * exist.
 */
package com.meltarix.portal.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;
import android.text.TextUtils;

import com.meltarix.portal.MailApplication;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.ads.AdController;
import com.meltarix.portal.ads.inboxad.InboxAdDbInserter;
import com.meltarix.portal.android.database.MailProvider;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.android.mail.types.MailSyncState;
import com.meltarix.portal.database.MailProviderBatchOperation;
import com.meltarix.portal.database.orm.Mail;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.helper.ConversionHelper;
import com.meltarix.portal.helper.FolderHelper;
import com.meltarix.portal.helper.TrustedIconUtils;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.model.TrustedIconUrl;
import com.meltarix.portal.network.responses.RestFolderResponse;
import com.meltarix.portal.network.responses.RestMessageHeaderResponse;
import com.meltarix.portal.tracking.Tracker;
import com.meltarix.portal.tracking.TrackerSection;
import com.meltarix.portal.trackingcrashes.HandledCrashCreator;
import com.meltarix.portal.ui.utils.SaveFolderListPositions;

import de.melvovel.mobile.android.mail.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Controller class which writes mails and folders received from the REST service into the
 * 'table' rows of a {@link MailProvider} content provider.
 */
public class RestUiController {

    /**
     * Separator between segments of a folder's full name; both folder depth and parent path are
     * derived by splitting on it.
     */
    private static final String PATH_DELIMETER = "/";

    /**
     * These fields are filled by the application component in the constructor, and none of them is
     * null-checked before use.
     */
    @Inject
    AccountProviderClient accountProviderClient;
    @Inject
    FolderProviderClient folderProviderClient;
    @Inject
    MailProviderClient mailProviderClient;
    @Inject
    AttachmentProviderClient attachmentProviderClient;
    @Inject
    Tracker trackerHelper;
    @Inject
    MailApplication mailApplication;

    /**
     * Injection runs eagerly here, so constructing an instance requires the application component
     * to be available already.
     */
    public RestUiController() {
        ComponentProvider.getApplicationComponent().inject(this); //dependency injection
    }

    /**
     * Writes new mail headers into one folder, and every row gets the same listPosition, which
     * only feeds trusted-sender tracking. A failed commit is logged and reported as a handled
     * crash instead of being thrown, and the attachment pass still runs afterwards.
     * insertAttachments proceeds only when it resolves a positive mail id for a header.
     */
    public void insertMailsToFolder(final long accountId, long folderId,
                                    int listPosition, List<RestMessageHeaderResponse> mailsToBeInserted) {

        final MailProviderBatchOperation operation = new MailProviderBatchOperation();
        operation.reset();
        // ConversionHelper is used twice: first for the date and time formats of each row, later
        // to resolve mail ids for attachments.
        final ConversionHelper conversionHelper = ConversionHelper.getInstance();
        for (RestMessageHeaderResponse message : mailsToBeInserted) {
            ContentValues mailValues = fillMailHeadersContentValues(mailApplication, message, conversionHelper,
                    accountId, folderId, listPosition);
            operation.addMail(mailValues);
        }
        // Queued after the mail inserts, so one commit both stores the mails and clears the
        // folder's refreshing state.
        operation.setRefreshingState(folderId, false);
        try {
            operation.commit();
        } catch (OperationApplicationException | RemoteException e) {
            Timber.e(e, "failed to update the folder %s", folderId);
            HandledCrashCreator.submitHandledCrash(e, "MailSync insert Error, potential mail loss");
        }
        // Runs only after the commit, since attachment rows are linked to the mail's row id, which
        // is looked up by UID and folder.
        for (RestMessageHeaderResponse message : mailsToBeInserted) {
            if (message.hasAttachments()) {
                insertAttachments(conversionHelper, message, folderId);
            }
        }
    }

    /**
     * Applies a precomputed diff to one folder by queuing deletes by local mail id, then flag
     * updates for existing mails, then inserts of new headers, all in a single batch. Updated
     * mails are marked SYNCED. Inserted rows use list position 7 for tracking and the default
     * synced, visible and hidden values. After the commit and the attachment pass, inbox ads are
     * refreshed for the folder.
     */
    public void updateFolder(Account account, long folderId, Collection<Long> mailsToBeDeleted,
                             Collection<RestMessageHeaderResponse> mailsToBeUpdated, Collection<RestMessageHeaderResponse> mailsToBeInserted) {

        final long accountId = account.getId();
        final MailProviderBatchOperation operation = new MailProviderBatchOperation();
        operation.reset();

        // delete mails on db
        for (Long mailId : mailsToBeDeleted) {
            operation.deleteMail(mailId);
        }

        // update mails on db
        final MessageDataExtractor extractor = new MessageDataExtractor(mailApplication);
        // One extractor is reused for all updates; setMessage rebinds it, so extractIsShopping
        // reads the current message.
        for (RestMessageHeaderResponse message : mailsToBeUpdated) {
            extractor.setMessage(message);
            // The unread column is written as the negation of the seen flag, the same rule the
            // insert rows follow.
            operation.updateMail(message.getMailURI(), folderId, accountId,
                    !message.isSeen(), message.isForwarded(), message.isReplied(),
                    message.isFlagged(), MailSyncState.SYNCED.ordinal(),
                    message.hasAttachments(), message.getDispositionNotificationSubmissionUri(),
                    message.getDenyDispositionNotificationSubmissionUri(), extractor.extractIsShopping(),
                    true, true);
        }

        // insert mails on db
        final ConversionHelper conversionHelper = ConversionHelper.getInstance();
        for (RestMessageHeaderResponse message : mailsToBeInserted) {
            ContentValues mailValues = fillMailHeadersContentValues(mailApplication, message, conversionHelper,
                    accountId, folderId, 7);
            operation.addMail(mailValues);
        }
        operation.setRefreshingState(folderId, false);
        try {
            operation.commit();
        } catch (OperationApplicationException | RemoteException e) {
            Timber.e(e, "failed to update the folder %s", folderId);
            HandledCrashCreator.submitHandledCrash(e, "MailSync Update Error, potential mail loss");
        }
        for (RestMessageHeaderResponse message : mailsToBeInserted) {
            if (message.hasAttachments()) {
                insertAttachments(conversionHelper, message, folderId);
            }
        }

        // Called for every updated folder; updateInboxAds itself returns early when ads are
        // disabled, the folder is missing or its type does not allow ads.
        updateInboxAds(account, folderId);
    }

    /**
     * Stores the results of a server-side search. Headers whose UID is already stored in the
     * folder only get their flags refreshed on the local row, and the rest become new rows. A
     * header counts as recent when its internal date is at or after timeOfRecentMail, and that one
     * flag is stored as both is_synced and is_visible. Example: with timeOfRecentMail 1000, an
     * internal date of 1000 gives true for both, and 999 gives false for both.
     */
    public void insertMailsFromSearchIntoFolder(final long accountId, long folderId, List<RestMessageHeaderResponse>
            mailsToBeInserted, long timeOfRecentMail) {

        final ConversionHelper conversionHelper = ConversionHelper.getInstance();

        // Taken once before the loop and not updated inside it, so two headers with the same new
        // UID in mailsToBeInserted are both queued.
        Set<String> existingUids = mailProviderClient.getMailUids(folderId, false, true);

        List<ContentValues> mailValuesList = new ArrayList<>(mailsToBeInserted.size());
        for (RestMessageHeaderResponse message : mailsToBeInserted) {
            if (!doesMailExist(existingUids, message)) {
                boolean isRecentMail = message.getAttribute().getInternalDate() >= timeOfRecentMail;
                ContentValues mailValues = fillMailHeadersContentValuesForSearchResult(mailApplication,
                        message, conversionHelper, accountId, folderId, isRecentMail, isRecentMail,
                        7);
                // Set here because the search overload passes hidden as false, which makes the
                // shared builder leave this column out.
                mailValues.put("hidden", 0);
                mailValuesList.add(mailValues);
            } else {
                // When no local row comes back, the header is skipped: it is neither inserted nor
                // updated.
                Mail localMail = mailProviderClient.getMail(folderId, message.getMailURI(), null);
                if (localMail != null) {
                    // Only the flag columns of the existing row are refreshed; its headers and
                    // trusted-sender data stay as stored.
                    mailProviderClient.updateMailFlags(localMail.getId(), message.isFlagged(),
                            message.isForwarded(), message.isReplied(), !message.isSeen(), false);
                }
            }
        }

        // One bulk insert through MailProvider's no-notification mail URI; the returned count is
        // only logged, and a shortfall is not acted on.
        int numberOfSavedMails = mailApplication.getContentResolver()
                .bulkInsert(
                        MailProvider.getMailUriWithNoNotification(mailApplication),
                        mailValuesList.toArray(new ContentValues[mailValuesList.size()])
                );

        Timber.d("Inserted " + numberOfSavedMails + " search results into the DB, while we tried to insert " +
                mailValuesList.size());

        // Attachments are added only for headers that were new when the UID snapshot was taken, so
        // existing mails keep their current attachment rows.
        for (RestMessageHeaderResponse message : mailsToBeInserted) {
            if (message.hasAttachments() && !doesMailExist(existingUids, message)) {
                insertAttachments(conversionHelper, message, folderId);
            }
        }
    }

    /**
     * Matches on the mail URI, the same value that is written to the uid column of inserted rows.
     */
    private boolean doesMailExist(Set<String> existingUids, RestMessageHeaderResponse message) {
        return existingUids.contains(message.getMailURI());
    }

    /**
     * Synchronized on this instance, so calls through one controller do not refresh ads
     * concurrently. In ad-free mode it returns before the inserter is even created.
     */
    synchronized void updateInboxAds(Account account, long inboxFolderId) {
        if (AdController.isAdfree()) {
            return;
        }
        InboxAdDbInserter inboxAdDbInserter = mailApplication.getInboxAdBusinessManagerFactory()
                .getInboxAdDbInserter(mailProviderClient, folderProviderClient);
        Timber.d("updateInboxAds started");
        MailFolder inboxFolder = folderProviderClient.getMailFolder(inboxFolderId);
        // Ads are refreshed only when the folder row exists and FolderHelper allows inbox ads for
        // its type.
        if (inboxFolder != null && FolderHelper.isInboxAdAllowed(inboxFolder.getType())) {
            inboxAdDbInserter.refreshInboxAds(account);
        }
    }

    public void markInboxAdAsRead(String adId) {
        mailProviderClient.markInboxAdAsRead(adId);
    }

    /**
     * Fill a content values object with headers of a particular mail.
     *
     * @param context
     * @param message      Result from REST service.
     * @param conversionHelper
     * @param accountId
     * @param folderId
     * @param listPosition position of mail in list
     * @return Returns a content values object, which can be used for a database layer
     * quite quicky.
     */
    private ContentValues fillMailHeadersContentValues(Context context, RestMessageHeaderResponse message,
                                                      ConversionHelper conversionHelper, final long accountId,
                                                      final long folderId, int listPosition) {
        // Rows from a regular sync are stored as synced and visible, with the hidden column set to
        // 0 and a preview download state of 0.
        return fillMailHeadersContentValues(context, message, conversionHelper, accountId, folderId, listPosition,
                true, true, true,
                0
        );
    }

    /**
     * Same as method with same name but with different arguments (@see above) for a mail returned from a search
     * (when search is performed on a server side.
     */
    private ContentValues fillMailHeadersContentValuesForSearchResult(Context context,
                                                                      RestMessageHeaderResponse message, ConversionHelper conversionHelper, final long accountId,
                                                                      final long folderId, boolean isSynced, boolean isVisible, int listPosition) {
        // Rows from a search leave out the hidden column and store a preview download state of 2;
        // the caller decides synced and visible.
        return fillMailHeadersContentValues(context, message, conversionHelper, accountId, folderId, listPosition,
                isSynced, isVisible, false,
                2
        );
    }

    /**
     * Fill a content values object with headers of a particular mail.
     *
     * @param context
     * @param message         Result from REST service.
     * @param conversionHelper
     * @param accountId
     * @param folderId
     * @param hidden          If true, the MAIL_HIDDEN value is set to 0
     * @param listPosition    position of mail in list
     * @param downloadedState stored as the preview download state
     * @return Returns a content values object, which can be used for a database layer
     */
    private ContentValues fillMailHeadersContentValues(Context context, RestMessageHeaderResponse message,
                                                      ConversionHelper conversionHelper, final long accountId,
                                                      final long folderId, int listPosition, boolean isSynced, boolean isVisible,
                                                      boolean hidden, int downloadedState) {

        // Each call builds its own extractor for the given context, so no state carries over from
        // one mail to the next.
        final MessageDataExtractor extractor = new MessageDataExtractor(context);
        extractor.setMessage(message);

        // Both trusted ids are read and stored for every mail, whether or not the sender is
        // trusted.
        String trustedLogoId = extractor.extractTrustedLogoId();
        String trustedCheckId = extractor.extractTrustedCheckId();

        String sealUrl = null;
        String brandLogoUrl = null;

        // trusted sender
        if (message.isTrustedSender()) {
            // Icon URLs are resolved per account; when no URLs come back, seal and brand logo stay
            // null and are stored as null.
            TrustedIconUtils trustedIconUtils = TrustedIconUtils.getInstance(accountId);
            TrustedIconUrl trustedIconUrls = trustedIconUtils.initTrustedMailIcons(message);
            if (trustedIconUrls != null) {
                sealUrl = trustedIconUrls.getSiegelLogoUrl();
                brandLogoUrl = trustedIconUrls.getBrandLogoUrl();
            }

            // isDefaultLogo is true when the extractor finds a non-empty inbox seal URI; the
            // tracking event also carries listPosition and accountId.
            boolean isDefaultLogo = !TextUtils.isEmpty(extractor.extractTrustedSenderInboxMailSealURI());
            trackerHelper.trackingTrustedMail(trustedLogoId, trustedCheckId, isDefaultLogo, TrackerSection
                    .TRUSTED_MAILLIST, listPosition, accountId);
        }

        // One sentDate value feeds the date column and both formatted columns, so the three always
        // describe the same moment.
        long sentDate = extractor.extractSentDate();
        ContentValues returnValues = new ContentValues();

        // Generic UI and DB info
        returnValues.put("uid", message.getMailURI());
        // The row is linked to the folder and account given by the caller, not to ids taken from
        // the message.
        returnValues.put("folder_id", folderId);
        returnValues.put("account_id", accountId);

        // Message headers
        returnValues.put("subject", extractor.extractSubject());
        returnValues.put("priority", extractor.extractPriority());
        returnValues.put("disposition_notification_expected", extractor.extractDispositionNotificationExpected());
        //Set header sender as mail sender.
        returnValues.put("sender", extractor.extractSender());
        returnValues.put("from_column", extractor.extractFrom());
        returnValues.put("reply_to_column", extractor.extractReplyTo());
        returnValues.put("to_column", extractor.extractTo());
        returnValues.put("cc", extractor.extractCc());
        returnValues.put("bcc", extractor.extractBcc());
        returnValues.put("date", sentDate);
        returnValues.put("internal_date", extractor.extractInternalDate());
        // The formatted strings are computed once at insert time with the helper's formats and
        // stored, not derived again when the row is read.
        returnValues.put("date_date_formatted", conversionHelper.getDateFormat().format
                (sentDate));
        returnValues.put("date_time_formatted", conversionHelper.getTimeFormat().format
                (sentDate));
        returnValues.put("has_attachments", message.hasAttachments());

        // Message transient state
        returnValues.put("unread", !message.isSeen());
        returnValues.put("forwarded", message.isForwarded());
        returnValues.put("answered", message.isReplied());
        returnValues.put("starred", message.isFlagged());
        // Stored as the enum ordinal, so changing the order of the MailSyncState constants would
        // change the meaning of rows already stored.
        returnValues.put("sync_status", MailSyncState.SYNCED.ordinal());

        // Inverse logic defaulted
        returnValues.put("is_synced", isSynced);
        returnValues.put("is_visible", isVisible);

        // For trusted mails
        returnValues.put("seal_uri", sealUrl);
        returnValues.put("trusted_logo", brandLogoUrl);
        returnValues.put("trusted_logo_id", trustedLogoId);
        returnValues.put("trusted_check_id", trustedCheckId);

        // The trusted flag comes from the header even when no icon URLs were resolved.
        returnValues.put("trusted", message.isTrustedSender());

        // Download
        returnValues.put("body_downloaded", 5);
        // When hidden is false the column is absent from these values, and the caller must add it,
        // as insertMailsFromSearchIntoFolder does.
        if (hidden) {
            returnValues.put("hidden", 0);
        }
        // mail body uri is needed to load message body on new detail screen
        returnValues.put("mailBodyURI", message.getMailBodyURI());

        // PGP type
        returnValues.put("pgpType", extractor.extractPgpType());

        //Whether the body contains only plain text or something more like html to be rendered
        returnValues.put("has_html_display_part", extractor.extractHasHtmlPart());

        //Whether the body contains something visible.
        returnValues.put("has_display_parts", extractor.extractHasDisplayParts());

        returnValues.put("is_shopping", extractor.extractIsShopping());

        // Newsletter fields
        returnValues.put("is_newsletter", message.isNewsletter());
        returnValues.put("newsletter_unsubscribe_uri", message.getNewsletterUnsubscribeUri());
        returnValues.put(
                "is_newsletter_one_click_unsubscription", message
                        .isOneClickNewsletterUnsubscription()
        );

        // The overloads pass 0 for sync rows and 2 for search rows.
        returnValues.put("preview_downloaded", downloadedState);

        //Energy mail fields
        returnValues.put("is_energy", message.isEnergyMail());
        returnValues.put("energy_provider_class", message.getEnergyProviderClass());

        return returnValues;
    }

    /**
     * Inserts attachments belonging to a RestMessageHeaderResponse into the content provider.
     */
    protected void insertAttachments(ConversionHelper conversionHelper, RestMessageHeaderResponse message,
                                     long folderId) {
        // Any exception is caught and logged, so a failure for one message does not stop the
        // caller's loop over the remaining messages.
        try {
            String uid = message.getMailURI();
            if (!TextUtils.isEmpty(uid)) {
                // A mail id of zero or less means no stored row was resolved, and then nothing is
                // written for this message.
                long mailId = conversionHelper.getMailId(uid, folderId);
                if (mailId > 0 && message.hasAttachments()) {
                    // For draft folders the mail's existing attachment rows are removed first, so
                    // a synced draft gets its attachment list replaced instead of appended to.
                    boolean isDraft = isDraftFolder(folderId);
                    if (isDraft) {
                        attachmentProviderClient.removeAllAttachments(mailId);
                    }
                    // Attachment ids start at -1 and count down, so each attachment of the mail
                    // gets a distinct negative value: three attachments get -1, -2 and -3.
                    long attachmentId = -1;
                    for (RestMessageHeaderResponse.MessageAttachment attachment : message.getAttachments().getAttachment()) {
                        String contentType = attachment.getContentType();
                        // Parameters after the first semicolon are dropped, so "text/plain;
                        // charset=utf-8" is stored as "text/plain". A null content type throws
                        // here, is caught below, and ends the loop for this message.
                        if (contentType.contains(";")) {
                            contentType = contentType.split(";")[0];
                        }
                        attachmentProviderClient.addAttachment(attachment.getAttachmentURI(),
                                attachment.getTemporaryURIfactoryURI(), mailId,
                                attachment.getFilename(), contentType,
                                attachment.getEstimatedSize(), attachmentId, "", "",
                                1,
                                attachment.getInline(), null, attachment.getContentId());
                        --attachmentId;
                    }
                }
            }
        } catch (Exception e) {
            Timber.e(e, "insertAttachments failed");
        }
    }

    /**
     * FolderHelper's service type is looked up by folder id, and here the value 1 is the one
     * treated as a draft folder.
     */
    protected boolean isDraftFolder(long folderId) {
        return FolderHelper.getFolderServiceType(folderId) == 1;
    }

    /**
     * Synchronizes the locally stored folders of the account with the folders returned by the server
     * and makes sure the outbox and favorites folders exist.
     */
    public void updateFoldersStructure(final Account account, List<RestFolderResponse> clientSideFolders) {
        // A negative account id returns before any provider access, so nothing is changed for that
        // account.
        final long accountId = account.getId();
        if (accountId < 0) {
            return;
        }

        try {
            List<Long> foldersToBeDeleted = new ArrayList<>();
            List<RestFolderResponse> foldersToBeUpdated = new ArrayList<>();
            // A TreeMap keyed by full name makes the remaining inserts run in ascending name
            // order, so a parent path such as "A" comes before its child "A/B". If two server
            // folders share a full name, the later one replaces the earlier one.
            Map<String, RestFolderResponse> foldersToBeInserted = new TreeMap<>();
            for (RestFolderResponse serverSideFolder : clientSideFolders) {
                foldersToBeInserted.put(serverSideFolder.getAttribute().getFolderFullname(),
                        serverSideFolder);
            }
            List<MailFolder> clientSideFolderList = folderProviderClient.getListOfAllFolders(accountId, true);
            for (MailFolder clientSideFolder : clientSideFolderList) {
                // Folders of type 9, the type setupFavoritesFolder looks up, stay out of the
                // comparison, so a favorites folder that exists only locally is never queued for
                // deletion.
                if (clientSideFolder.getType() != 9) {
                    // A local folder matches when its path equals a server full name. Unmatched
                    // local folders are deleted, while matched ones are updated and taken out of
                    // the insert map, so that map ends up holding only server-only folders.
                    RestFolderResponse serverSideFolder = foldersToBeInserted.get(clientSideFolder.getPath());
                    if (serverSideFolder == null) {
                        foldersToBeDeleted.add(clientSideFolder.getId());
                    } else {
                        foldersToBeUpdated.add(serverSideFolder);
                        foldersToBeInserted.remove(clientSideFolder.getPath());
                    }
                }
            }

            // A commit failure inside this call is logged there and does not stop the steps that
            // follow.
            updateFoldersInDatabase(account, foldersToBeDeleted, foldersToBeUpdated,
                    foldersToBeInserted.values());

            // Runs after that commit, so every folder row, new ones included, can be found by path
            // when parent ids are recomputed.
            refreshParentIdsByPath(accountId);

            // The outbox is looked up by type 4 and created again when missing, using the
            // account's outbox name as both its name and its path.
            MailFolder outboxFolder = folderProviderClient.getMailFolderByType(accountId, 4);
            if (outboxFolder == null) {
                // (Re-) Create the special folder OUTBOX.
                folderProviderClient.addFolder(0L, accountId, account.getOutboxFolderName(),
                        account.getOutboxFolderName(),
                        0,
                        0, 0,
                        4, false, -1, 0, 0, "/", 0);
            }


            setupFavoritesFolder(accountId);

        } catch (RemoteException | OperationApplicationException e) {
            // Only the checked exceptions from refreshParentIdsByPath reach this handler; an
            // unchecked exception thrown while building the batch is not caught here.
            Timber.e(e, "failed to update folders for %s", account.toString());
        }
    }

    /**
     * Creates the favorites folder when no folder of type 9 exists; otherwise it only applies the
     * current localized name to the existing folder.
     */
    private void setupFavoritesFolder(long accountId) {
        MailFolder existingFavoriteFolder = folderProviderClient.getMailFolderByType(accountId,
                9);
        if (existingFavoriteFolder == null) {
            addFavoritesFolder(accountId);
        } else {
            updateFavoritesFolder(existingFavoriteFolder.getId(), existingFavoriteFolder.getName());
        }
    }

    private void addFavoritesFolder(long accountId) {
        folderProviderClient.addFolder(0L, accountId, mailApplication.getString(R.string
                        .special_mailbox_name_favorite_fmt), "Favorites",
                0, 0,
                0, 9, false, -1, 0, 0,
                String.valueOf('\u00ff'), 0);
        // The last folder in the returned list is taken to be the new favorites folder and is
        // moved to the front before all positions are saved in that order; for example, [A, B,
        // Fav] becomes [Fav, A, B].
        List<MailFolder> accountFolders = folderProviderClient.getListOfAllFolders(accountId, false);
        final int favoritesFolderIndex = accountFolders.size() - 1;
        // With an empty list the index is -1, and the reordering and saving are skipped.
        if (favoritesFolderIndex < accountFolders.size() && favoritesFolderIndex >= 0) {
            MailFolder favoritesFolder = accountFolders.remove(favoritesFolderIndex);
            accountFolders.add(0, favoritesFolder);
            new SaveFolderListPositions().savePositions(accountId, accountFolders, folderProviderClient);
        }
    }

    /**
     * The name is written only when it differs from the current resource string, so a sync with an
     * unchanged name causes no folder update.
     */
    private void updateFavoritesFolder(long favoriteFolderId, String currentLocalizedName) {
        String proposedLocalizedName = mailApplication.getString(R.string.special_mailbox_name_favorite_fmt);
        if (!StringUtils.areEqual(currentLocalizedName, proposedLocalizedName)) {
            folderProviderClient.updateFolderName(favoriteFolderId, proposedLocalizedName);
        }
    }

    /**
     * Builds one batch of deletes, updates matched by path, and inserts. For updates the folder
     * type comes from the REST folder type, while for inserts it is derived from the full name and
     * the account.
     */
    private void updateFoldersInDatabase(final Account account, Collection<Long> foldersToBeDeleted,
                                         Collection<RestFolderResponse> foldersToBeUpdated,
                                         Collection<RestFolderResponse> foldersToBeInserted) {

        final long accountId = account.getId();

        final MailProviderBatchOperation operation = new MailProviderBatchOperation();
        operation.reset();

        // Delete folders on db.
        operation.deleteFolders(foldersToBeDeleted);

        // Update folders on db.
        for (RestFolderResponse folder : foldersToBeUpdated) {
            String folderName = FolderHelper.getDisplayableFolderNameByType(folder, account, mailApplication);
            int folderType = FolderHelper.getFolderTypeFromRestFolderType(folder.getAttribute()
                    .getFolderType());
            int expireDays = folder.getAttribute().getExpireDays();
            int unreadMailCount = FolderHelper.removeUnreadCountForSpecialFolders(folder.getQuota()
                    .getUnreadMessages(), folderType);
            // The server folder identifier is parsed with Long.valueOf, so a non-numeric
            // identifier throws NumberFormatException, which is not caught here and propagates to
            // the caller.
            operation.updateFolderByPathAndSetUid(accountId, folder.getAttribute().getFolderFullname(),
                    Long.valueOf(folder.getFolderIdentifier()),
                    folderName,
                    unreadMailCount,
                    0,
                    folder.getQuota().getTotalMessages(),
                    folderType,
                    expireDays);
        }

        // Carried between insert iterations for default sorting paths: they hold the sorting path
        // and depth of the previously inserted folder, updated for every folder whatever its type.
        String previousNonRootUserFolderPath = "";
        int previousNonRootUserFolderDepth = 0;

        // Insert folders on DB.
        // we should assure the folder sorting is reset only if use this method to update all the folders.
        boolean resetSortingRequired = foldersToBeUpdated.isEmpty() && foldersToBeDeleted.isEmpty();
        // Counts inserted root user folders (depth 0, type 7), and the default sorting path
        // receives this count as an index.
        int rootUserFolderIndex = 0;
        for (RestFolderResponse folder : foldersToBeInserted) {
            String folderName = FolderHelper.getDisplayableFolderNameByType(folder, account, mailApplication);
            int folderType = FolderHelper.getFolderType(folder.getAttribute().getFolderFullname(), account);
            String folderFullname = folder.getAttribute().getFolderFullname();
            // Depth is the segment count minus one: "A/B/C" splits into three segments and gives
            // depth 2, and a name without "/" gives depth 0. String.split drops trailing empty
            // strings, so "A/" also gives depth 0.
            int folderDepth = folderFullname.split(PATH_DELIMETER).length - 1;

            String sortingPath = null;
            long parentFolderId = -1L;
            // Nested folders look up their parent by the path before the last delimiter, so
            // "A/B/C" gives "A/B". If no parent is found, the parent id stays -1 and the sorting
            // path stays null.
            if (folderDepth > 0) {
                String parentFolderPath = folderFullname.substring(0, folderFullname
                        .lastIndexOf(PATH_DELIMETER));
                MailFolder parentFolder = folderProviderClient.getMailFolder(accountId, parentFolderPath);
                if (parentFolder != null) {
                    parentFolderId = parentFolder.getId();
                    sortingPath = parentFolder.getSortingPath();
                }
            }

            int unreadMailCount = FolderHelper.removeUnreadCountForSpecialFolders(folder.getQuota()
                    .getUnreadMessages(), folderType);
            // Only folder types 0 and 6 are marked as selectable.
            boolean isFolderSelectable = folderType == 0 || folderType == 6;
            int expireDays = folder.getAttribute().getExpireDays();

            // With no updates and no deletes, sorting paths are generated from insert order and
            // the previous folder; otherwise each one is derived from the parent's sorting path.
            if (resetSortingRequired) {
                sortingPath = FolderHelper.getDefaultSortingPath(folderType, folderDepth,
                        previousNonRootUserFolderDepth, previousNonRootUserFolderPath, rootUserFolderIndex);
                if (isRootUserFolder(folderType, folderDepth)) {
                    rootUserFolderIndex++;
                }
                previousNonRootUserFolderPath = sortingPath;
                previousNonRootUserFolderDepth = folderDepth;
            } else {
                // When the parent was not found, this receives -1 and null, and FolderHelper
                // decides the result.
                sortingPath = FolderHelper.getSortingPath(parentFolderId, sortingPath);
            }
            Timber.d(FolderHelper.printSortingPath(sortingPath) + " : " + folderFullname);

            operation.addFolder(accountId,
                    Long.valueOf(folder.getFolderIdentifier()),
                    folderName,
                    folderFullname,
                    unreadMailCount,
                    0L,
                    folder.getQuota().getTotalMessages(),
                    folderType,
                    isFolderSelectable,
                    parentFolderId,
                    0L,
                    folderDepth,
                    sortingPath,
                    expireDays);
        }

        // A failed commit is logged and not rethrown, so updateFoldersStructure continues with the
        // parent refresh and the special folders.
        try {
            operation.commit();
        } catch (OperationApplicationException | RemoteException e) {
            Timber.e(e, "Failed to update folders for account %s", account.toString());
        }
    }

    /**
     * Sets the parent id of every folder of the account whose path contains a delimiter to the
     * folder found at the path before the last delimiter. Top-level folders, and those whose
     * parent path has no folder, are left unchanged. Exceptions from the commit propagate to
     * updateFoldersStructure.
     */
    private void refreshParentIdsByPath(long accountId) throws OperationApplicationException,
            RemoteException {
        Cursor allFolders = null;
        try {
            allFolders = folderProviderClient.getAllFolders(accountId);
            if (allFolders != null) {
                final MailProviderBatchOperation operation = new MailProviderBatchOperation();
                operation.reset();
                while (allFolders.moveToNext()) {
                    final String folderPath = allFolders.getString(allFolders.getColumnIndex
                            ("path"));
                    final long id = allFolders.getLong(allFolders.getColumnIndex
                            ("_id"));

                    // Only proceed for folders with a path to avoid NOT NULL constraint violation.
                    if (folderPath.contains(PATH_DELIMETER)) {
                        final String parentPath = folderPath.substring(0, folderPath
                                .lastIndexOf(PATH_DELIMETER));
                        final MailFolder parentFolder = folderProviderClient.getMailFolder(accountId, parentPath);
                        if (parentFolder != null) {
                            operation.updateFolderParent(id, parentFolder.getId());
                        }
                    }
                }
                // Commits even when no parent update was queued.
                operation.commit();
            }
        } finally {
            // Closed in finally, so the cursor is released even when the loop or the commit
            // throws.
            Io.closeQuietly(allFolders);
        }
    }

    /**
     * Only top-level folders (depth 0) of type 7 count here, and each one moves
     * rootUserFolderIndex forward.
     */
    private boolean isRootUserFolder(int folderType, int folderDepth) {
        return folderDepth == 0 && folderType == 7;
    }

}
