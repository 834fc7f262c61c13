/*
 * Decrypts one stored PGP mail synchronously and returns the crypto outcome together with an
 * HTML-sanitized body for display. doCommand loads the mail row, resolves its body column to a
 * file, and streams that file through CryptoManager with the account's keys and the sender
 * address. handleDecryptedResult then chooses inline or MIME handling from the pgpType column. For
 * MIME mail, getBodyFromMimeMessage also writes each attachment part to a cache file and registers
 * it through the attachment provider. A cancel flag, shared with CryptoManager through
 * CancelledInterface, is checked between steps so that work stops early.
 */
package com.meltarix.portal.ui.pgp;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.meltarix.android.pgp.controller.crypto.CancelledInterface;
import com.meltarix.android.pgp.controller.crypto.CryptoManager;
import com.meltarix.android.pgp.controller.key.KeyManager;
import com.meltarix.android.pgp.model.CryptoResult;
import com.meltarix.android.pgp.model.DecryptStreamResult;
import com.meltarix.portal.android.lib.commands.Command;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.core.BodyFileHelper;
import com.meltarix.portal.core.exception.MessagingException;
import com.meltarix.portal.core.protocol.transfer.MimeMessage;
import com.meltarix.portal.core.protocol.transfer.MimeUtility;
import com.meltarix.portal.core.protocol.transfer.Part;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.helper.Address;
import com.meltarix.portal.html.HtmlSanitizer;
import com.meltarix.portal.injection.ComponentProvider;

import de.melvovel.mobile.android.mail.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;

import timber.log.Timber;

/**
 * This implements a synchronous Command to decrypt the mail given by its id
 * with the given private key password.
 */

public class DecryptMailCommand implements CancelledInterface, Command<DecryptMailCommand.DecryptionResult> {

    /**
     * Parts with this MIME type are skipped in storeDecryptedAttachments and never stored as
     * attachments.
     */
    private static final String TEXT_RFC822_HEADER = "text/rfc822-headers";

    private long mailId;
    /**
     * Set in doCommand from the body column's file URI and read later by the fallback path that
     * shows the raw body file.
     */
    private File bodyFile;
    /**
     * Written by cancel() and read by isCancelled(), which CryptoManager also polls because this
     * object is passed to it.
     */
    private boolean isCancelled;
    private String privateKeyPassword;

    private MailProviderClient mailProviderClient;
    private AttachmentProviderClient attachmentProviderClient;
    /**
     * Kept as a field so the catch block in doCommand can still return whatever body was produced
     * before the exception.
     */
    private String sanitizedBodyString;


    public DecryptMailCommand(long mailIdParam, String privateKeyPassword) {
        super();
        this.mailId = mailIdParam;
        this.privateKeyPassword = privateKeyPassword;
        this.mailProviderClient = ComponentProvider.getApplicationComponent().getMailProviderClient();
        this.attachmentProviderClient = ComponentProvider.getApplicationComponent().getAttachmentProviderClient();
    }


    @Override
    public DecryptionResult doCommand() {
        String body = null;
        DecryptStreamResult result = null;
        // Only these five columns are requested, and the getColumnIndex calls below rely on each
        // of them being in the cursor.
        Cursor cursor = mailProviderClient.getMail(mailId, new String[]{
                "_id",
                "body",
                "pgpType",
                "account_id",
                "from_column"
        });
        FileInputStream inputStream = null;
        try {
            // Only the first row is used; a null or empty cursor, or an early cancel, falls
            // through to a result whose crypto result and body are both null.
            if (cursor != null && cursor.moveToNext() && !isCancelled()) {
                body = cursor.getString(cursor.getColumnIndex("body"));
                String pgpType = cursor.getString(cursor.getColumnIndex("pgpType"));
                long accountId = cursor.getLong(cursor.getColumnIndex("account_id"));
                String from = getEmailAddress(cursor.getString(cursor.getColumnIndex("from_column")));
                Timber.d("Decryption of mail " + this.mailId + " from  " + from + " started");
                BodyFileHelper bodyFileHelper = new BodyFileHelper();
                // If the body column does not resolve to a file URI, nothing is decrypted and the
                // same empty result is returned.
                Uri fileUriFromString = bodyFileHelper.getUriFromString(body);
                if (fileUriFromString != null) {
                    bodyFile = BodyFileHelper.getFileFromFileUri(fileUriFromString);
                    if (!isCancelled()) {
                        CryptoManager cryptoManager = new CryptoManager();
                        cryptoManager.setDebug(false);
                        inputStream = new FileInputStream(bodyFile);
                        result = cryptoManager.decrypt(ComponentProvider.getApplicationComponent().
                                getApplicationContext(), inputStream, KeyManager.fromAccountId(accountId),
                                privateKeyPassword.toCharArray(), from, this);
                        if (!isCancelled()) {
                            sanitizedBodyString = handleDecryptedResult(result, pgpType);
                            // If a stream decrypted with code 1 fails its integrity check, it is
                            // replaced by a failed result with code 13, and the body produced
                            // above is still returned with it.
                            if (result.getResultCode() == 1 && !result.verifyIntegrity()) {
                                return new DecryptionResult(DecryptStreamResult.createFailedResult(13),
                                        sanitizedBodyString);
                            }
                        }
                    }
                }
            }

        } catch (Exception exception) {
            Timber.e(exception, "Error on decrypting!");
            // Any exception from reading, decrypting or storing attachments yields a generic
            // failed result, paired with whatever body was already sanitized.
            return new DecryptionResult(DecryptStreamResult.createFailedResult(), sanitizedBodyString);
        } finally {
            Io.closeQuietly(cursor);
            // The cursor, the decrypt result and the input file are closed on every path,
            // including the early returns above.
            Io.closeQuietly(result);
            Io.closeQuietly(inputStream);
        }
        return new DecryptionResult(result, sanitizedBodyString);
    }

    /**
     * Reduces the raw from column to the address of its first parsed entry, which is what
     * CryptoManager receives; if parsing yields no entries, the column value is passed on
     * unchanged.
     */
    protected String getEmailAddress(String fromColumn) {
        final Address[] addresses = Address.parseUnencoded(fromColumn);
        if (addresses.length > 0) {
            return addresses[0].getAddress();
        }
        return fromColumn;
    }

    protected String handleDecryptedResult(DecryptStreamResult cryptoResultParam, String pgpType) throws IOException, MessagingException {
        String sanitizedBody = null;

        // The decrypted stream is read only when the code is 1, a stream exists and no cancel has
        // happened.
        if (cryptoResultParam.getResultCode() == 1 &&
                cryptoResultParam.getResult() != null &&
                !isCancelled()) {
            if (TextUtils.isEmpty(pgpType)) {
                Timber.w("Cannot determine the kind of PGP");
            } else if (pgpType.contains("pgp/inline")) {
                sanitizedBody = HtmlSanitizer.sanitize(IOUtils.toString(cryptoResultParam.getResult()));
            } else if (pgpType.contains("pgp/mime")) {
                sanitizedBody = getBodyFromMimeMessage(cryptoResultParam);
            } else {
                Timber.w("Cannot determine the kind of PGP");
            }

        } else {
            Timber.w("ResultStream null or not successfully decrypted.");
            // For codes other than 12 and 8, the undecrypted body file is sanitized and shown
            // instead, as long as it still exists; for 12 and 8 the body stays null.
            if (isNotRecoverableError(cryptoResultParam.getResultCode()) && !isCancelled() && isBodyFileValid()) {
                sanitizedBody = getSanitizedBody();
            }
        }
        return sanitizedBody;
    }

    /**
     * Reads the whole body file into memory and sanitizes it; the stream is closed even if reading
     * or sanitizing throws.
     */
    private String getSanitizedBody() throws IOException {
        String result;
        FileInputStream fileInputStream = new FileInputStream(bodyFile);
        try {
            result = HtmlSanitizer.sanitize(IOUtils.toString(fileInputStream));
        } finally {
            Io.closeQuietly(fileInputStream);
        }
        return result;
    }

    private boolean isBodyFileValid() {
        return bodyFile != null && bodyFile.exists();
    }

    /**
     * @return returns the body of the message or null if the body couldn't be extracted (or no body is present)
     */
    protected String getBodyFromMimeMessage(DecryptStreamResult resultStream) throws IOException, MessagingException {
        String bodyString = null;
        if (isCancelled()) {
            return null;
        }
        MimeMessage mimeMessage = new MimeMessage(resultStream.getResult());
        List<Part> attachmentParts = new ArrayList<>();
        List<Part> textPart = new ArrayList<>();
        // Sorts the parts into text and attachment lists; the body below is taken from the message
        // itself, and the attachment list feeds the storage loop.
        MimeUtility.collectParts(mimeMessage, textPart, attachmentParts);
        String mimeType = mimeMessage.getContentTypeOfBodyForDisplaying();
        // Plain text is HTML-encoded and wrapped, while any other type, including a null one, goes
        // through the sanitizer as HTML.
        if (mimeType != null && mimeType.contains("text/plain")) {
            bodyString = escapeHtml(mimeMessage);
            if (!TextUtils.isEmpty(bodyString)) {
                bodyString = HtmlSanitizer.wrapToHtml(bodyString);
            }
        } else {
            bodyString = mimeMessage.getBodyAsHtmlForDisplaying();
            if (!TextUtils.isEmpty(bodyString)) {
                bodyString = HtmlSanitizer.sanitize(bodyString);
            }
        }

        // Store the attachments and update the DB
        long attachmentCount = -1;
        int numOfStoredAttachements = 0;
        // The counter starts at -1 and drops by one for every attachment part, stored or not, so
        // three parts get -1, -2 and -3; if the second is skipped, the stored ones keep -1 and -3.
        for (Part part : attachmentParts) {
            boolean stored = storeDecryptedAttachments(attachmentCount, part);
            if (stored) {
                ++numOfStoredAttachements;
            }
            --attachmentCount;
        }
        // The mail's attachment flag is set only if at least one part was actually stored.
        if (numOfStoredAttachements > 0) {
            attachmentProviderClient.updateAttachmentFlag(mailId, true);
        }
        return bodyString;
    }

    private String escapeHtml(com.meltarix.portal.core.protocol.transfer.MimeMessage mimeMessage) {
        // CRLF is replaced before LF so that each CRLF pair becomes a single <br>; for example,
        // a\r\nb becomes a<br>b rather than leaving a stray carriage return.
        return TextUtils.htmlEncode(mimeMessage.getBodyAsHtmlForDisplaying())
                .replace("\r\n", "<br>").replace("\n", "<br>");
    }

    protected boolean storeDecryptedAttachments(long attachmentCount, Part part) throws MessagingException, IOException {
        boolean attachmentsStored = false;
        if (isCancelled()) {
            return attachmentsStored;
        }
        FileOutputStream fileOutputStream = null;
        InputStream inputStream = null;
        try {
            final Context applicationContext = ComponentProvider.getApplicationComponent().getApplicationContext();
            final String contentDisposition = MimeUtility.unfoldAndDecode(part.getDisposition());
            // The name comes from the filename parameter of the unfolded and decoded
            // Content-Disposition header, with a localized untitled name as the fallback.
            String name = MimeUtility.getHeaderParameter(contentDisposition, "filename");

            if (StringUtils.isEmpty(name)) {
                name = applicationContext.getString(R.string.untitled_attachment_name);
            }

            final String partMimeType = part.getMimeType();
            // This check runs before any file is created, so skipped header parts leave no cache
            // file behind.
            if (TEXT_RFC822_HEADER.equalsIgnoreCase(partMimeType)) {
                return attachmentsStored;
            }

            // The temp file gets a generated name in the app cache directory; the display name is
            // stored only in the database row.
            final File file = File.createTempFile("secure_attachment",
                    null, applicationContext.getCacheDir());

            fileOutputStream = new FileOutputStream(file);
            inputStream = part.getBody().getInputStream();
            IOUtils.copy(inputStream, fileOutputStream);
            // The row is written only after the whole body has been copied, so file.length() there
            // is the full attachment size.
            saveAttachmentInDatabase(attachmentCount, contentDisposition, name, partMimeType, file);
            attachmentsStored = true;
        } finally {
            Io.closeQuietly(fileOutputStream);
            Io.closeQuietly(inputStream);
        }
        return attachmentsStored;
    }

    /**
     * Registers the stored file for this mail under the given counter, then sets the row's local
     * path URI to the same file URI.
     */
    protected void saveAttachmentInDatabase(long attachmentCount, String contentDisposition,
                                          String name, String partMimeType, File file) {
        Uri contentUri = Uri.fromFile(file);
        Uri attachmentUri = attachmentProviderClient.addAttachment(contentUri.toString(), "",
                mailId, name, partMimeType, file.length(),
                attachmentCount, contentDisposition, "",
                2,
                false, null, null);
        long attachmentId;
        if (attachmentUri != null) {
            // The new row id is parsed from the last segment of the returned URI; if the insert
            // returns null, the id is looked up by mail id and counter instead.
            attachmentId = Long.parseLong(attachmentUri.getLastPathSegment());
        } else {
            attachmentId = attachmentProviderClient.getAttachment(mailId, attachmentCount);
        }
        attachmentProviderClient.updateAttachmentLocalPathURI(attachmentId,
                2, contentUri.toString());
    }

    @Override
    public boolean isCancelled() {
        return isCancelled;
    }

    /**
     * Only sets the flag: steps already running finish, and the next check returns early.
     */
    public void cancel() {
        this.isCancelled = true;
    }

    /**
     * Result codes 12 and 8 are not treated as failures.
     */
    private boolean isNotRecoverableError(int resultCode) {
        return resultCode != 12 && resultCode != 8;
    }

    /**
     * Pairs the crypto outcome with the sanitized body; either may be null, and both are null when
     * the mail row is missing.
     */
    public static class DecryptionResult {
        private final CryptoResult cryptoResult;
        private final String sanitizedBodyString;

        public DecryptionResult(CryptoResult cryptoResult, String sanitizedBodyString) {
            this.cryptoResult = cryptoResult;
            this.sanitizedBodyString = sanitizedBodyString;
        }

        public CryptoResult getCryptoResult() {
            return cryptoResult;
        }

        public String getSanitizedBodyString() {
            return sanitizedBodyString;
        }
    }
}
