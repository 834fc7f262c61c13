/*
 * Keeps the local mail and folder providers in step with an IMAP account and carries out user
 * actions on the server through JavaMail. Every server operation goes through withFolder, which
 * connects, opens one folder, runs a callback and closes it again. When the folder was opened for
 * writing, closing it expunges mails flagged deleted. Folder listing fills the local folder table
 * from the server's personal namespaces. Folder sync, loadMore, loadMessageBody and loadAttachment
 * pull envelopes, bodies and attachment content into the providers and body files on demand.
 * Deletes, moves and emptying change local rows only after the server call returns without error,
 * and outgoing mails in the type-4 folder are built into MIME messages, sent over the account's
 * transport, appended to the sent folder and removed locally.
 */
package com.meltarix.portal.core.controller;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.meltarix.portal.MailApplication;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.android.database.MailProvider;
import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.core.BodyFileHelper;
import com.meltarix.portal.core.Flag;
import com.meltarix.portal.core.Folder;
import com.meltarix.portal.core.Pusher;
import com.meltarix.portal.core.exception.MessagingException;
import com.meltarix.portal.core.protocol.transfer.MimeMessage;
import com.meltarix.portal.core.protocol.transfer.MimeUtility;
import com.meltarix.portal.core.protocol.transfer.Part;
import com.meltarix.portal.core.store.ImapStore;
import com.meltarix.portal.core.store.StorageManager;
import com.meltarix.portal.core.store.Store;
import com.meltarix.portal.core.transport.Transport;
import com.meltarix.portal.database.orm.Mail;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.event.stream.MailSentEventDispatcher;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.helper.ConversionHelper;
import com.meltarix.portal.helper.FolderHelper;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.manager.PayMailManager;
import com.meltarix.portal.model.MessageType;
import com.meltarix.portal.notifications.MailErrorsNotificationWrapper;
import com.meltarix.portal.notifications.MessageSentErrorType;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.tracking.Tracker;
import com.meltarix.portal.ui.attachment.Attachment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.activation.DataHandler;
import javax.inject.Inject;
import javax.mail.FetchProfile;
import javax.mail.Flags;
import javax.mail.Message;
import javax.mail.UIDFolder;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;

import org.apache.commons.io.IOUtils;

import timber.log.Timber;

/**
 * The messaging controller of IMAP accounts. It works on the IMAP and SMTP servers through
 * JavaMail and keeps the mail provider's folders and mails (uid = IMAP UID) in step with them;
 * bodies and attachments are fetched when they are opened.
 */
public class ImapMessagingController extends MessagingController {

    /**
     * How many of a folder's newest mails are kept on the device.
     */
    static final int SYNC_WINDOW = 100;
    /**
     * Number of mails loadMore adds per call, taken from the highest UIDs below the oldest stored
     * one.
     */
    static final int LOAD_MORE_PAGE = 25;
    /**
     * IMAP keyword read into the forwarded column during sync and insert, and written by setFlag
     * for Flag.FORWARDED.
     */
    private static final String FORWARDED_KEYWORD = "$Forwarded";
    /**
     * IMAP keyword that setFlag writes for Flag.EINEUNDEINS_SPAM; sync never reads it back.
     */
    private static final String JUNK_KEYWORD = "$Junk";
    /**
     * Uids starting with this prefix are never parsed as IMAP UIDs: sync does not delete them,
     * loadMore ignores them when finding the oldest UID, and messagesOf drops them before any
     * server lookup.
     */
    private static final String LOCAL_UID_PREFIX = "K9LOCAL:";
    /**
     * Status of attachment rows that loadMessageBody records without content; loadAttachment
     * switches the row to ATTACHMENT_DOWNLOADED once the file is written.
     */
    private static final int ATTACHMENT_NOT_DOWNLOADED = 1;
    private static final int ATTACHMENT_DOWNLOADED = 2;

    @Inject
    Tracker trackerHelper;
    @Inject
    MailProviderClient mailProviderClient;
    @Inject
    FolderProviderClient folderProviderClient;
    @Inject
    AttachmentProviderClient attachmentProviderClient;
    @Inject
    MailApplication application;
    @Inject
    Preferences preferences;
    @Inject
    Context context;
    @Inject
    CommandFactory commandFactory;
    @Inject
    PayMailManager payMailManager;
    @Inject
    PersistentCommandEnqueuer persistentCommandEnqueuer;
    @Inject
    ConnectivityManagerWrapper connectivityManagerWrapper;
    @Inject
    MailErrorsNotificationWrapper mailErrorsNotificationWrapper;
    @Inject
    MailSentEventDispatcher mailSentEventDispatcher;

    /**
     * The injected fields are filled here by the application component, so that component must
     * exist before any controller is created; until this line runs the fields are null.
     */
    public ImapMessagingController() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    /**
     * Callback that withFolder runs on an already opened folder; JavaMail and IO exceptions it
     * throws are wrapped by withFolder into the app's MessagingException.
     */
    private interface FolderAction<T> {
        T run(javax.mail.Folder folder) throws javax.mail.MessagingException, IOException, MessagingException;
    }

    /**
     * Opens a folder of the account's server, runs the action on it and closes it again; changes
     * are expunged when the folder was opened for writing.
     */
    private <T> T withFolder(Account account, String path, int mode, FolderAction<T> action) throws MessagingException {
        // Each call opens its own server connection and closes it in the finally block, so actions
        // never share an open folder; the cast requires the account's remote store to be an
        // ImapStore.
        final javax.mail.Store store = ((ImapStore) Store.getRemoteInstance(account)).connect();
        javax.mail.Folder folder = null;
        try {
            folder = store.getFolder(path);
            // A read-only caller gets an error for a missing folder, while a writer creates it
            // first, so appends to the sent or drafts folder succeed even when the server lacks
            // that folder.
            if (!folder.exists()) {
                if (mode == javax.mail.Folder.READ_ONLY) {
                    throw new MessagingException("No folder " + path);
                }
                folder.create(javax.mail.Folder.HOLDS_MESSAGES);
            }
            folder.open(mode);
            return action.run(folder);
        } catch (javax.mail.MessagingException | IOException e) {
            // Checked JavaMail and IO failures from opening, fetching or the action are wrapped
            // with the folder path, so callers handle one exception type.
            throw new MessagingException("IMAP command on " + path + " failed", e);
        } finally {
            try {
                // Passing true to close expunges every mail flagged DELETED, which is how
                // deleteMessages, moveMessages and emptyFolder actually remove mails; read-only
                // opens close without expunging. Failures while closing are only logged, so the
                // action's result or exception is kept.
                if (folder != null && folder.isOpen()) {
                    folder.close(mode == javax.mail.Folder.READ_WRITE);
                }
                store.close();
            } catch (javax.mail.MessagingException e) {
                Timber.w(e, "Closing the IMAP connection failed");
            }
        }
    }

    @Override
    public void listFolders(Account account, boolean refreshRemote) throws MessagingException {
        // The server is asked only when the caller requests it or when the account has no stored
        // folders yet, as on the first call after setup.
        if (refreshRemote || folderProviderClient.getFolderCount(account.getId()) == 0) {
            refreshRemote(account);
        }
    }

    @Override
    public void refreshRemote(Account account) throws MessagingException {
        // Listeners see started, then the server's folder list, then finished; on failure they get
        // listFoldersFailed instead of finished, and the exception is rethrown.
        for (MessagingListener listener : getListeners()) {
            listener.listFoldersStarted(account);
        }
        try {
            final List<Folder> remoteFolders = Store.getRemoteInstance(account).getPersonalNamespaces(true);
            for (MessagingListener listener : getListeners()) {
                listener.listFolders(account, remoteFolders.toArray(new Folder[0]));
            }
            account.save(preferences);
            storeFolders(account, remoteFolders);
        } catch (MessagingException e) {
            for (MessagingListener listener : getListeners()) {
                listener.listFoldersFailed(account, e.getMessage());
            }
            throw e;
        }
        for (MessagingListener listener : getListeners()) {
            listener.listFoldersFinished(account);
        }
    }

    /**
     * Makes the local folder table match the server list: stale folders are removed, new ones are
     * added with type, depth, parent and sorting path, and an outbox row is ensured.
     */
    private void storeFolders(Account account, List<Folder> remoteFolders) {
        // remotePaths holds the full names of the server folders; a stored folder whose path is
        // not among them is deleted, except types 4 and 9, which are kept even when absent from
        // the server.
        final long accountId = account.getId();
        final Set<String> remotePaths = new HashSet<>();
        for (Folder folder : remoteFolders) {
            remotePaths.add(folder.getName());
        }
        for (MailFolder local : folderProviderClient.getListOfAllFolders(accountId, true)) {
            if (local.getType() != 4 && local.getType() != 9 && !remotePaths.contains(local.getPath())) {
                folderProviderClient.removeFolder(local.getId());
            }
        }
        final List<Folder> sorted = new ArrayList<>(remoteFolders);
        // Sorting case-insensitively by full name puts a parent such as "Work" before
        // "Work/Reports", so the parent row already exists when the child looks it up below.
        Collections.sort(sorted, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
        // lastSortingPath and lastLevel carry the previous new folder into getDefaultSortingPath;
        // rootIndex counts the top-level type-7 folders added so far.
        String lastSortingPath = "";
        int lastLevel = 0;
        int rootIndex = 0;
        for (Folder folder : sorted) {
            final String path = folder.getName();
            // Folders already stored keep their row, id and counters; only new paths are added,
            // and only they advance the sorting state.
            if (folderProviderClient.getMailFolder(accountId, path) != null) {
                continue;
            }
            // INBOX is matched case-insensitively and always gets type 0; other types come from
            // FolderHelper.
            final int type = "INBOX".equalsIgnoreCase(path) ? 0 : FolderHelper.getFolderType(path, account);
            // Depth counts separators: "Work/Reports/2" splits into three parts and gives depth 2,
            // while "INBOX" gives depth 0. The code takes "/" as the server's separator.
            final int depth = path.split("/").length - 1;
            final String sortingPath = FolderHelper.getDefaultSortingPath(type, depth, lastLevel, lastSortingPath, rootIndex);
            if (depth == 0 && type == 7) {
                rootIndex++;
            }
            lastSortingPath = sortingPath;
            lastLevel = depth;
            // The parent is looked up by the path up to the last separator, e.g. "Work" for
            // "Work/Reports"; when no stored folder has that path, the parent id -1 is written.
            final MailFolder parent = depth > 0
                    ? folderProviderClient.getMailFolder(accountId, path.substring(0, path.lastIndexOf('/'))) : null;
            // The id is the path's hash with the sign bit cleared, so it is never negative: a hash
            // of -5 becomes 2147483643. The display name is the last path segment, and only the
            // type-0 folder gets true for the flag that follows the type.
            folderProviderClient.addFolder(path.hashCode() & 0x7fffffffL, accountId,
                    path.substring(path.lastIndexOf('/') + 1), path, 0, 0, 0, type, type == 0,
                    parent == null ? -1 : parent.getId(), 0, depth, sortingPath, 0);
        }
        // When no type-4 folder exists, one is created locally with id 0 and the account's outbox
        // name; refreshFolder and sendPendingMessages look it up by that type.
        if (folderProviderClient.getMailFolderByType(accountId, 4) == null) {
            folderProviderClient.addFolder(0L, accountId, account.getOutboxFolderName(), account.getOutboxFolderName(),
                    0, 0, 0, 4, false, -1, 0, 0, "/", 0);
        }
    }

    @Override
    public void refreshFolder(Account account, String folderPath, MessagingListener listener) {
        final MailFolder folder = folderProviderClient.getMailFolder(account.getId(), folderPath);
        // An unknown path is ignored silently, and no listener is called.
        if (folder != null) {
            refreshFolder(account, folder, listener);
        }
    }

    @Override
    public void refreshFolder(Account account, MailFolder folder, MessagingListener listener) {
        // Copying the listeners into a set lets the extra listener be added without being called
        // twice when it is already registered.
        final Set<MessagingListener> notified = new HashSet<>(getListeners());
        if (listener != null) {
            notified.add(listener);
        }
        for (MessagingListener l : notified) {
            l.synchronizeMailboxStarted(account, folder.getPath());
        }
        // For the type-4 folder the queued mails are sent first; synchronizeFolder then returns
        // zero counts for it without contacting the server.
        if (folder.getType() == 4) {
            sendPendingMessages(account);
        }
        try {
            final int[] counts = synchronizeFolder(account, folder);
            for (MessagingListener l : notified) {
                l.synchronizeMailboxFinished(account, folder.getPath(), counts[0], counts[1]);
            }
        } catch (MessagingException e) {
            // Sync failures are logged and reported to listeners, not rethrown, so callers learn
            // of them only through synchronizeMailboxFailed.
            Timber.e(e, "Sync of %s failed", folder.getPath());
            for (MessagingListener l : notified) {
                l.synchronizeMailboxFailed(account, folder.getPath(), e.getMessage());
            }
        } finally {
            // The refreshing flag is cleared on success and on failure alike, and also when an
            // unchecked exception from sending or a listener passes through.
            folderProviderClient.updateFolderCurrentlyRefreshing(folder.getId(), false);
        }
    }

    /**
     * Brings the folder's newest mails (SYNC_WINDOW) onto the device: new ones are added, flags
     * updated, mails gone from the server removed.
     *
     * @return the number of mails in the folder and the number of new mails
     */
    int[] synchronizeFolder(Account account, MailFolder mailFolder) throws MessagingException {
        // Types 4 and 9 are skipped and report zero mails and zero new mails.
        if (mailFolder.getType() == 4 || mailFolder.getType() == 9) {
            return new int[] {0, 0};
        }
        return withFolder(account, mailFolder.getPath(), javax.mail.Folder.READ_ONLY, folder -> {
            final UIDFolder uidFolder = (UIDFolder) folder;
            final int count = folder.getMessageCount();
            // The window is the highest sequence numbers. With 250 mails it requests 151 to 250;
            // with 40 mails, max(1, -59) gives 1 to 40; an empty folder skips the request
            // entirely.
            final Message[] messages = count == 0 ? new Message[0]
                    : folder.getMessages(Math.max(1, count - SYNC_WINDOW + 1), count);
            // Envelope, flags, content info and UID are fetched for the whole window up front, so
            // the loop reads them without a request per message.
            final FetchProfile profile = new FetchProfile();
            profile.add(FetchProfile.Item.ENVELOPE);
            profile.add(FetchProfile.Item.FLAGS);
            profile.add(FetchProfile.Item.CONTENT_INFO);
            profile.add(UIDFolder.FetchProfileItem.UID);
            folder.fetch(messages, profile);

            final Set<String> localUids = mailProviderClient.getMailUids(mailFolder.getId(), false, true);
            final Set<String> remoteUids = new HashSet<>();
            int newMails = 0;
            for (Message message : messages) {
                final String uid = String.valueOf(uidFolder.getUID(message));
                remoteUids.add(uid);
                final Flags flags = message.getFlags();
                // Mails already stored only get their flags refreshed from the server, with unread
                // stored as the absence of SEEN; all other UIDs are inserted and counted as new.
                if (localUids.contains(uid)) {
                    final Mail local = mailProviderClient.getMail(mailFolder.getId(), uid, null);
                    if (local != null) {
                        mailProviderClient.updateMailFlags(local.getId(), flags.contains(Flags.Flag.FLAGGED),
                                flags.contains(FORWARDED_KEYWORD), flags.contains(Flags.Flag.ANSWERED),
                                !flags.contains(Flags.Flag.SEEN), false);
                    }
                } else {
                    insertMail(account, mailFolder.getId(), uid, message);
                    newMails++;
                }
            }
            // A stored mail outside the window is kept unless the server no longer has its UID, so
            // older mails added by loadMore survive sync; each such UID costs one server lookup.
            for (String uid : localUids) {
                if (!remoteUids.contains(uid) && !uid.startsWith(LOCAL_UID_PREFIX)
                        && uidFolder.getMessageByUID(Long.parseLong(uid)) == null) {
                    mailProviderClient.removeMail(account.getId(), mailFolder.getId(), uid);
                }
            }
            // The unread number is the server's count for the whole folder, not just the window,
            // and count is the folder's total.
            folderProviderClient.updateFolderUnreadNumber(mailFolder.getId(), folder.getUnreadMessageCount(), count);
            folderProviderClient.updateFolderLastSync(mailFolder.getId(), System.currentTimeMillis());
            // The pair is {messages in folder, mails inserted in this run}, which refreshFolder
            // reads as counts[0] and counts[1].
            return new int[] {count, newMails};
        });
    }

    /**
     * Fetches the next LOAD_MORE_PAGE mails that are older than the folder's oldest stored one.
     */
    public void loadMore(Account account, MailFolder mailFolder) throws MessagingException {
        // oldestUid ends as the smallest numeric stored UID; with none stored it stays
        // Long.MAX_VALUE, and the request below runs to the last UID. Example: stored UIDs 120,
        // 130 and 150 give a request for UIDs 1 to 119.
        long oldestUid = Long.MAX_VALUE;
        for (String uid : mailProviderClient.getMailUids(mailFolder.getId(), false, true)) {
            if (!uid.startsWith(LOCAL_UID_PREFIX)) {
                oldestUid = Math.min(oldestUid, Long.parseLong(uid));
            }
        }
        final long below = oldestUid;
        withFolder(account, mailFolder.getPath(), javax.mail.Folder.READ_ONLY, folder -> {
            // A smallest UID of 1 or less means nothing older can exist, so the folder is opened
            // and closed without a request.
            if (below <= 1) {
                return null;
            }
            final UIDFolder uidFolder = (UIDFolder) folder;
            final Message[] older = uidFolder.getMessagesByUID(1, below == Long.MAX_VALUE ? UIDFolder.LASTUID : below - 1);
            // Only the last LOAD_MORE_PAGE entries of the returned array are kept: 60 older mails
            // give entries 35 to 59, and 10 give all ten.
            final Message[] page = java.util.Arrays.copyOfRange(older, Math.max(0, older.length - LOAD_MORE_PAGE), older.length);
            final FetchProfile profile = new FetchProfile();
            profile.add(FetchProfile.Item.ENVELOPE);
            profile.add(FetchProfile.Item.FLAGS);
            profile.add(FetchProfile.Item.CONTENT_INFO);
            profile.add(UIDFolder.FetchProfileItem.UID);
            folder.fetch(page, profile);
            for (Message message : page) {
                insertMail(account, mailFolder.getId(), String.valueOf(uidFolder.getUID(message)), message);
            }
            return null;
        });
    }

    private void insertMail(Account account, long folderId, String uid, Message message)
            throws javax.mail.MessagingException, IOException {
        // A missing sent date becomes the current time, and a missing received date falls back to
        // the sent date, so both timestamps and the date and time strings are always set.
        final Date sent = message.getSentDate() != null ? message.getSentDate() : new Date();
        final Date received = message.getReceivedDate() != null ? message.getReceivedDate() : sent;
        final Flags flags = message.getFlags();
        final ConversionHelper conversionHelper = ConversionHelper.getInstance();
        // The sender string fills two columns; null address arrays stay null rather than becoming
        // an empty string.
        final String from = addresses(message.getFrom());
        // Attachments are assumed from a multipart/mixed top type and HTML from text/html or any
        // multipart type; the real parts are examined only by loadMessageBody. Unread is the
        // absence of SEEN.
        final Uri inserted = mailProviderClient.addMail(uid, folderId, account.getId(), message.getSubject(), from, from,
                addresses(message.getReplyTo()), addresses(message.getRecipients(Message.RecipientType.TO)),
                addresses(message.getRecipients(Message.RecipientType.CC)),
                addresses(message.getRecipients(Message.RecipientType.BCC)), sent.getTime(), received.getTime(),
                conversionHelper.getDateFormat().format(sent), conversionHelper.getTimeFormat().format(sent),
                null, null, null, message.isMimeType("multipart/mixed"), !flags.contains(Flags.Flag.SEEN),
                flags.contains(FORWARDED_KEYWORD), flags.contains(Flags.Flag.ANSWERED),
                flags.contains(Flags.Flag.FLAGGED), 0, false, null, null, false, false,
                message.isMimeType("text/html") || message.isMimeType("multipart/*"), null, null,
                MessageType.EMAIL, true);
        // The row is marked visible in a second update through the content resolver, and only when
        // addMail returned a URI to take the id from.
        if (inserted != null) {
            final ContentValues visible = new ContentValues();
            visible.put("is_visible", true);
            context.getContentResolver().update(
                    MailProvider.getSingleMailUri(context, ContentUris.parseId(inserted)), visible, null, null);
        }
    }

    private static String addresses(javax.mail.Address[] addresses) {
        // InternetAddress.toString joins the addresses with commas, a form that buildMessage's
        // InternetAddress.parse reads back.
        return addresses == null ? null : InternetAddress.toString(addresses);
    }

    /**
     * Fetches the body of a mail into a body file and records its attachments.
     *
     * @return false when the mail is no longer on the server
     */
    public boolean loadMessageBody(Account account, long mailId) throws MessagingException {
        final Mail mail = mailProviderClient.getMail(mailId);
        // False is returned without contacting the server when the mail or its folder is no longer
        // stored.
        final MailFolder mailFolder = mail == null ? null : folderProviderClient.getMailFolder(mail.getFolderId());
        if (mailFolder == null) {
            return false;
        }
        return withFolder(account, mailFolder.getPath(), javax.mail.Folder.READ_ONLY, folder -> {
            final Message message = ((UIDFolder) folder).getMessageByUID(Long.parseLong(mail.getUid()));
            // When the server no longer has the UID, the body columns are cleared with the failure
            // values and false is returned.
            if (message == null) {
                mailProviderClient.updateMailHTMLBody(mailId, "", 0, false);
                return false;
            }
            final MimeMessage mimeMessage = new MimeMessage((javax.mail.internet.MimeMessage) message);
            final List<Part> textParts = new ArrayList<>();
            final List<Part> attachments = new ArrayList<>();
            // collectParts splits the MIME tree into displayable parts and attachments; only the
            // attachment list and the display body are used here.
            MimeUtility.collectParts(mimeMessage, textParts, attachments);
            final String contentType = mimeMessage.getContentTypeOfBodyForDisplaying();
            final File file = BodyFileHelper.getNewFileForMailBody(context, account.getId(), mailId);
            // The display body is written as UTF-8 bytes, and a missing content type is passed as
            // text/plain. success tells whether the file was written and is stored with the body
            // URI.
            final boolean success = BodyFileHelper.saveToFile(
                    new ByteArrayInputStream(mimeMessage.getBodyAsHtmlForDisplaying().getBytes(StandardCharsets.UTF_8)),
                    file, contentType == null ? "text/plain" : contentType, false);
            // Attachment rows are replaced on every load, each with its position i. loadAttachment
            // indexes the same collectParts list by the attachment's id, so the part order must
            // match between the two calls.
            attachmentProviderClient.removeAllAttachments(mailId);
            for (int i = 0; i < attachments.size(); i++) {
                final Part part = attachments.get(i);
                // The name is the decoded filename parameter of Content-Disposition; without one,
                // the row gets a name built from its position, e.g. attachment2. The size is
                // written as -1 because the content is not fetched yet.
                String name = MimeUtility.getHeaderParameter(MimeUtility.unfoldAndDecode(part.getDisposition()), "filename");
                attachmentProviderClient.addAttachment(mailId, name == null ? "attachment" + i : name,
                        part.getMimeType(), -1, i, "", "", ATTACHMENT_NOT_DOWNLOADED);
            }
            // The mail's attachment flag now reflects the real parts instead of the
            // multipart/mixed assumption made by insertMail.
            attachmentProviderClient.updateAttachmentFlag(mailId, !attachments.isEmpty());
            mailProviderClient.updateMailHTMLBody(mailId, Uri.fromFile(file).toString(), 1, success);
            return true;
        });
    }

    /**
     * Fetches an attachment's content into the account's attachment folder.
     */
    public Attachment loadAttachment(Account account, Attachment attachment) throws MessagingException {
        final Mail mail = mailProviderClient.getMail(attachment.getMailId());
        final MailFolder mailFolder = mail == null ? null : folderProviderClient.getMailFolder(mail.getFolderId());
        // Unlike loadMessageBody, a missing mail or folder is an error here, not a false result.
        if (mailFolder == null) {
            throw new MessagingException("The mail of attachment " + attachment.getId() + " is gone");
        }
        return withFolder(account, mailFolder.getPath(), javax.mail.Folder.READ_ONLY, folder -> {
            final Message message = ((UIDFolder) folder).getMessageByUID(Long.parseLong(mail.getUid()));
            if (message == null) {
                throw new MessagingException("Mail is no longer on the server");
            }
            final List<Part> attachments = new ArrayList<>();
            MimeUtility.collectParts(new MimeMessage((javax.mail.internet.MimeMessage) message), new ArrayList<>(), attachments);
            // The attachment id is used as a position in the collected list, and any value outside
            // it is an error.
            final int index = (int) attachment.getAttachmentId();
            if (index < 0 || index >= attachments.size()) {
                throw new MessagingException("Mail has no attachment " + index);
            }
            // The file is named by the attachment row id inside the account's attachment
            // directory, so a second load overwrites the first; try-with-resources closes both
            // streams even when the copy fails.
            final File file = new File(StorageManager.getInstance(context)
                    .getAttachmentDirectory(String.valueOf(account.getId())), String.valueOf(attachment.getId()));
            try (InputStream in = attachments.get(index).getBody().getInputStream();
                 OutputStream out = new FileOutputStream(file)) {
                IOUtils.copy(in, out);
            }
            final Uri uri = Uri.fromFile(file);
            // Both the stored row and the passed object are updated, and the same object is
            // returned.
            attachmentProviderClient.updateAttachmentLocalPathURI(attachment.getId(), ATTACHMENT_DOWNLOADED, uri.toString());
            attachment.setAttachmentLocalPathUri(uri);
            attachment.setStatus(ATTACHMENT_DOWNLOADED);
            return attachment;
        });
    }

    @Override
    public void deleteMessages(Account account, String folderPath, String[] uids, boolean skipTrash) {
        final MailFolder trash = folderProviderClient.getMailFolderByType(account.getId(), 3);
        // Mails are removed for good when the caller asks, when the account has no type-3 folder,
        // or when they are already in it; otherwise they are first copied there, and the server
        // folder is created if missing.
        final boolean deleteForGood = skipTrash || trash == null || trash.getPath().equals(folderPath);
        final MailFolder source = folderProviderClient.getMailFolder(account.getId(), folderPath);
        try {
            // The mails are flagged DELETED in the source and expunged when withFolder closes it,
            // which gives either a move to the type-3 folder or a plain removal.
            withFolder(account, folderPath, javax.mail.Folder.READ_WRITE, folder -> {
                final Message[] messages = messagesOf(folder, uids);
                if (!deleteForGood) {
                    final javax.mail.Folder target = folder.getStore().getFolder(trash.getPath());
                    if (!target.exists()) {
                        target.create(javax.mail.Folder.HOLDS_MESSAGES);
                    }
                    folder.copyMessages(messages, target);
                }
                folder.setFlags(messages, new Flags(Flags.Flag.DELETED), true);
                return null;
            });
            // Local rows are removed only after the server call succeeded, for every given uid,
            // including ones that messagesOf skipped. On failure the error is only logged and the
            // local rows stay.
            if (source != null) {
                for (String uid : uids) {
                    mailProviderClient.removeMail(account.getId(), source.getId(), uid);
                }
            }
        } catch (MessagingException e) {
            Timber.e(e, "Deleting mails failed");
        }
    }

    private static Message[] messagesOf(javax.mail.Folder folder, String[] uids) throws javax.mail.MessagingException {
        final List<Message> messages = new ArrayList<>();
        for (String uid : uids) {
            // Null and local-prefixed uids are dropped, and uids the server no longer has are
            // skipped, so the result can be shorter than the input, down to empty.
            if (uid != null && !uid.startsWith(LOCAL_UID_PREFIX)) {
                final Message message = ((UIDFolder) folder).getMessageByUID(Long.parseLong(uid));
                if (message != null) {
                    messages.add(message);
                }
            }
        }
        return messages.toArray(new Message[0]);
    }

    @Override
    public void setFlag(Account account, long[] mailIds, Flag flag, boolean newState) {
        // Mails are grouped by folder id so that each folder needs one connection; five mails in
        // two folders cost two connections.
        final Map<Long, List<String>> uidsByFolder = new HashMap<>();
        for (Mail mail : mailProviderClient.getMails(mailIds)) {
            List<String> uids = uidsByFolder.get(mail.getFolderId());
            if (uids == null) {
                uids = new ArrayList<>();
                uidsByFolder.put(mail.getFolderId(), uids);
            }
            uids.add(mail.getUid());
        }
        final Flags flags = toFlags(flag);
        for (Map.Entry<Long, List<String>> entry : uidsByFolder.entrySet()) {
            final MailFolder mailFolder = folderProviderClient.getMailFolder(entry.getKey());
            // Flags without a server mapping and folders no longer stored are skipped. A failure
            // in one folder is logged and the others still run, and the local flag columns are not
            // changed here.
            if (mailFolder == null || flags == null) {
                continue;
            }
            try {
                withFolder(account, mailFolder.getPath(), javax.mail.Folder.READ_WRITE, folder -> {
                    folder.setFlags(messagesOf(folder, entry.getValue().toArray(new String[0])), flags, newState);
                    return null;
                });
            } catch (MessagingException e) {
                Timber.e(e, "Setting flag %s failed", flag);
            }
        }
    }

    private static Flags toFlags(Flag flag) {
        // FORWARDED and EINEUNDEINS_SPAM map to IMAP keywords and the other handled cases map to
        // system flags; any other Flag gives null, which setFlag skips.
        switch (flag) {
            case SEEN:
                return new Flags(Flags.Flag.SEEN);
            case FLAGGED:
                return new Flags(Flags.Flag.FLAGGED);
            case ANSWERED:
                return new Flags(Flags.Flag.ANSWERED);
            case DELETED:
                return new Flags(Flags.Flag.DELETED);
            case FORWARDED:
                return new Flags(FORWARDED_KEYWORD);
            case EINEUNDEINS_SPAM:
                return new Flags(JUNK_KEYWORD);
            default:
                return null;
        }
    }

    @Override
    public void moveMessages(Account account, String folderPath, String[] uids, String destinationPath) {
        // The destination is looked up before the server move so the local rows can follow it;
        // when it is not stored, the server move still happens but the local rows stay in the old
        // folder.
        final MailFolder destination = folderProviderClient.getMailFolder(account.getId(), destinationPath);
        try {
            withFolder(account, folderPath, javax.mail.Folder.READ_WRITE, folder -> {
                final Message[] messages = messagesOf(folder, uids);
                // The move is done as copy, DELETED flag and expunge on close; unlike
                // deleteMessages, this does not create the destination when it is missing.
                folder.copyMessages(messages, folder.getStore().getFolder(destinationPath));
                folder.setFlags(messages, new Flags(Flags.Flag.DELETED), true);
                return null;
            });
            if (destination != null) {
                mailProviderClient.moveMessages(account.getId(), uids, destination.getId());
            }
        } catch (MessagingException e) {
            Timber.e(e, "Moving mails failed");
        }
    }

    @Override
    public void emptyFolder(Account account, long accountId, String folderPath, int folderType) {
        try {
            withFolder(account, folderPath, javax.mail.Folder.READ_WRITE, folder -> {
                // Every message is flagged DELETED and is then expunged when withFolder closes the
                // folder.
                folder.setFlags(folder.getMessages(), new Flags(Flags.Flag.DELETED), true);
                return null;
            });
            // Local mails and counters are cleared only after the server call succeeded; a failure
            // is logged and leaves them as they were.
            final MailFolder mailFolder = folderProviderClient.getMailFolder(accountId, folderPath);
            if (mailFolder != null) {
                mailProviderClient.removeAllMailsForFolder(mailFolder.getId(), true);
                folderProviderClient.updateFolderUnreadNumber(mailFolder.getId(), 0, 0);
            }
        } catch (MessagingException e) {
            Timber.e(e, "Emptying %s failed", folderPath);
        }
    }

    @Override
    public void sendMessage(Account account, long mailId) {
        final Mail mail = mailProviderClient.getMail(mailId);
        if (mail == null) {
            return;
        }
        Transport transport = null;
        try {
            // The message is built before the transport is opened, so a mail that fails to build
            // never opens a connection.
            transport = Transport.getInstance(account);
            final javax.mail.internet.MimeMessage message = buildMessage(transport.getSession(), mail);
            transport.open();
            transport.sendMessage(message);
            // SEEN is set on the sent message so the copy appended to the sent folder shows as
            // read.
            message.setFlag(Flags.Flag.SEEN, true);
            try {
                withFolder(account, account.getSentFolderName(), javax.mail.Folder.READ_WRITE, folder -> {
                    folder.appendMessages(new Message[] {message});
                    return null;
                });
            } catch (MessagingException e) {
                // A failed copy to the sent folder is only logged: the mail was already sent, so
                // it is still removed from the outbox.
                Timber.e(e, "Copying mail %s to the sent folder failed", mailId);
            }
            // The local mail and its attachment rows are removed, and the sent event is published,
            // only after a successful send.
            mailProviderClient.removeMail(mailId);
            attachmentProviderClient.removeAllAttachments(mailId);
            mailSentEventDispatcher.publish(account.getId());
        } catch (MessagingException | javax.mail.MessagingException | IOException e) {
            Timber.e(e, "Sending mail %s failed", mailId);
            // Any failure leaves the mail stored locally. The notification says no network when
            // the device is offline and a temporary error otherwise, and listeners get
            // sendPendingMessagesFailed.
            mailErrorsNotificationWrapper.showErrorNotification(account, account.getOutboxFolderName(),
                    connectivityManagerWrapper.isConnectedToInternet()
                            ? MessageSentErrorType.GENERIC_TEMPORARY_ERROR : MessageSentErrorType.NO_NETWORK_ERROR,
                    mailId);
            for (MessagingListener listener : getListeners()) {
                listener.sendPendingMessagesFailed(account);
            }
        } finally {
            // transport is null when Transport.getInstance itself failed.
            if (transport != null) {
                transport.close();
            }
        }
    }

    private javax.mail.internet.MimeMessage buildMessage(javax.mail.Session session, Mail mail)
            throws javax.mail.MessagingException, IOException {
        final javax.mail.internet.MimeMessage message = new javax.mail.internet.MimeMessage(session);
        // Address fields are comma-separated lists read by InternetAddress.parse; a malformed one
        // throws AddressException, a JavaMail MessagingException, which fails the send.
        if (mail.getFrom() != null) {
            message.addFrom(InternetAddress.parse(mail.getFrom()));
        }
        setRecipients(message, Message.RecipientType.TO, mail.getTo());
        setRecipients(message, Message.RecipientType.CC, mail.getCc());
        setRecipients(message, Message.RecipientType.BCC, mail.getBcc());
        if (mail.getReplyTo() != null) {
            message.setReplyTo(InternetAddress.parse(mail.getReplyTo()));
        }
        message.setSubject(mail.getSubject(), "UTF-8");
        message.setSentDate(new Date());
        // The body column holds either a file or content URI, whose data is read, or the body text
        // itself; a URI whose data can't be read gives an empty body.
        String body = mail.getBodyUri() == null ? "" : mail.getBodyUri();
        if (body.startsWith("file:") || body.startsWith("content:")) {
            final String data = BodyFileHelper.getDataFromFileUri(context, Uri.parse(body));
            body = data == null ? "" : data;
        }
        // The signature and quoted text are appended after the body as stored, with no separator
        // added.
        final StringBuilder html = new StringBuilder(body);
        if (mail.getSignature() != null) {
            html.append(mail.getSignature());
        }
        if (mail.getQuotedBody() != null) {
            html.append(mail.getQuotedBody());
        }
        final MimeMultipart multipart = new MimeMultipart();
        final Cursor attachments = attachmentProviderClient.getAllAttachments(mail.getId());
        try {
            // Each attachment is read fully into memory from its local_path_uri; a null cursor
            // means no attachments.
            while (attachments != null && attachments.moveToNext()) {
                final MimeBodyPart part = new MimeBodyPart();
                try (InputStream in = context.getContentResolver().openInputStream(
                        Uri.parse(attachments.getString(attachments.getColumnIndex("local_path_uri"))))) {
                    part.setDataHandler(new DataHandler(new ByteArrayDataSource(in,
                            attachments.getString(attachments.getColumnIndex("content_type")))));
                }
                part.setFileName(attachments.getString(attachments.getColumnIndex("name")));
                multipart.addBodyPart(part);
            }
        } finally {
            Io.closeQuietly(attachments);
        }
        // Without attachments the message is a single text/html part. Otherwise the HTML goes in
        // as part 0, ahead of the attachments, in a MimeMultipart, whose default subtype is mixed.
        if (multipart.getCount() == 0) {
            message.setText(html.toString(), "UTF-8", "html");
        } else {
            final MimeBodyPart text = new MimeBodyPart();
            text.setText(html.toString(), "UTF-8", "html");
            multipart.addBodyPart(text, 0);
            message.setContent(multipart);
        }
        // saveChanges fills derived headers such as Message-ID before the message is sent or
        // appended.
        message.saveChanges();
        return message;
    }

    private static void setRecipients(javax.mail.internet.MimeMessage message, Message.RecipientType type,
                                      String addresses) throws javax.mail.MessagingException {
        // Null or blank address fields leave that header unset instead of reaching parse.
        if (addresses != null && !addresses.trim().isEmpty()) {
            message.setRecipients(type, InternetAddress.parse(addresses));
        }
    }

    @Override
    public void sendPendingMessages(Account account) {
        final MailFolder outbox = folderProviderClient.getMailFolderByType(account.getId(), 4);
        // Without a type-4 folder nothing happens and no listener is called.
        if (outbox == null) {
            return;
        }
        for (MessagingListener listener : getListeners()) {
            listener.sendPendingMessagesStarted(account);
        }
        // Mails are sent one by one, and sendMessage catches its own failures, so one failed mail
        // does not stop the rest; completed is reported even after failures.
        for (Mail mail : mailProviderClient.getMails(outbox.getId(), false, true)) {
            sendMessage(account, mail.getId());
        }
        for (MessagingListener listener : getListeners()) {
            listener.sendPendingMessagesCompleted(account);
        }
    }

    @Override
    public void saveDraft(Account account, long draftId) {
        final Mail mail = mailProviderClient.getMail(draftId);
        if (mail == null) {
            return;
        }
        try {
            // The transport is used only for its session to build the message; nothing is sent.
            final javax.mail.internet.MimeMessage message = buildMessage(Transport.getInstance(account).getSession(), mail);
            message.setFlag(Flags.Flag.DRAFT, true);
            // Each call appends a new message to the drafts folder; this method does not look for
            // or remove an earlier copy.
            withFolder(account, account.getDraftsFolderName(), javax.mail.Folder.READ_WRITE, folder -> {
                folder.appendMessages(new Message[] {message});
                return null;
            });
        } catch (MessagingException | javax.mail.MessagingException | IOException e) {
            Timber.e(e, "Saving draft %s failed", draftId);
        }
    }

    /**
     * IMAP actions run at once, so nothing waits here.
     */
    @Override
    public void processPendingCommands(Account account) {
    }

    /**
     * IMAP accounts are polled; they get no push.
     */
    @Override
    public boolean setupPushing(Account account, boolean reconnect) {
        return false;
    }

    /**
     * setupPushing never starts a pusher, so there is nothing to stop.
     */
    @Override
    public void stopPushing(Account account) {
    }

    @Override
    public void stopAllPushing() {
    }

    @Override
    public Collection<Pusher> getPushers() {
        // The list is immutable, so callers can't add pushers to it.
        return Collections.emptyList();
    }
}
