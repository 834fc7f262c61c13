/*
 * Message utilities: hide a batch of mails in one provider operation, build an outgoing
 * MimeMessage, and write a message to a new body file. buildPGPMessage fills a MessageBuilder,
 * estimates the message size, checks it first against the 10 MiB limit and then against free
 * external storage, and only then builds the message stamped with the current time. The three
 * public methods do not depend on each other.
 */
package com.meltarix.portal.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.OperationApplicationException;
import android.os.Build;
import android.os.Environment;
import android.os.RemoteException;
import android.os.StatFs;

import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.core.BodyFileHelper;
import com.meltarix.portal.core.exception.MessageTooBigMessagingException;
import com.meltarix.portal.core.exception.MessagingException;
import com.meltarix.portal.core.exception.NoFreeSpaceException;
import com.meltarix.portal.core.protocol.transfer.MessageBuilder;
import com.meltarix.portal.core.protocol.transfer.MimeMessage;
import com.meltarix.portal.database.MailProviderBatchOperation;
import com.meltarix.portal.html.InsertableHtmlContent;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.model.ComposeAttachment;
import com.meltarix.portal.model.Identity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class MessageHelper {

    /**
     * Maximum allowed size of a built message in bytes.
     */
    private static final long MAIL_MAX_SIZE = 10 * 1024 * 1024;

    private MessageHelper() {
    }

    /**
     * Sets the messages' hidden state based on the given <code>type</code>.
     */
    public static void setMessagesHidden(long[] mailIds, int type) {
        // An empty array returns before a batch is created, so no commit happens.
        if (mailIds.length == 0) {
            return;
        }

        MailProviderBatchOperation mailUpdateHelper = new MailProviderBatchOperation();
        mailUpdateHelper.reset();
        for (long id : mailIds) {
            // One queued operation per id, so a duplicate id is queued twice.
            mailUpdateHelper.setMessageHidden(id, type);
        }

        try {
            // On failure the error is only logged and not rethrown, so callers cannot tell whether
            // the mails were hidden.
            mailUpdateHelper.commit();
        } catch (OperationApplicationException | RemoteException e) {
            Timber.e(e, "Mails hidden failed");
        }

    }

    /**
     * Build the message to be sent.
     */
    public static MimeMessage buildPGPMessage(final Identity identity, final List<ComposeAttachment> attachments,
                                        final String subject, final String content,
                                        final String dataToBeSigned,
                                        final InsertableHtmlContent quotedContent)
            throws MessagingException, NoFreeSpaceException {

        MessageBuilder messageBuilder = new MessageBuilder(
                ComponentProvider.getApplicationComponent().getApplicationContext(),
                identity);
        messageBuilder.setSubject(subject);
        messageBuilder.setBody(content);
        messageBuilder.setQuotedContent(quotedContent);
        messageBuilder.setSignature(dataToBeSigned);

        // The estimate starts with the body's character count and adds each attachment's raw size;
        // the quoted content, the signature and the base64 growth are not counted. For example, a
        // 2,000-character body with a 3 MiB (3,145,728-byte) attachment gives 3,147,728, well
        // under 10,485,760.
        long messageSize = content.length();

        // A null or empty list leaves the builder without attachments.
        if (attachments != null && attachments.size() > 0) {
            List<MessageBuilder.Attachment> messageAttachments = new ArrayList<>(attachments.size());
            for (ComposeAttachment attachment : attachments) {
                MessageBuilder.Attachment messageAttachment = new MessageBuilder.Attachment();
                messageAttachment.setName(attachment.getName());
                messageAttachment.setUri(attachment.getLocalUri());
                messageAttachment.setSize(attachment.getSize());
                messageAttachment.setContentType(attachment.getContentType());
                messageAttachment.setBase64EncodedSize(attachment.getBase64EncodedSize());
                messageAttachments.add(messageAttachment);
                messageSize += attachment.getSize();
            }
            messageBuilder.setAttachments(messageAttachments);
        }

        // Only sizes strictly above the limit throw, so exactly 10,485,760 passes.
        if (messageSize > MAIL_MAX_SIZE) {
            throw new MessageTooBigMessagingException();
        }

        // The space check comes after the size check, so an oversized message is reported as too
        // big even when the disk is also full.
        if (!MessageHelper.isEnoughSpace(messageSize)) {
            throw new NoFreeSpaceException();
        }
        return messageBuilder.buildMessage(System.currentTimeMillis());

    }

    /**
     * Saves the message on disk.
     *
     * @param message The message to save.
     * @param context Application context.
     * @param accountId Account id of the account that corresponds to the message.
     * @return The absolute path of the written file.
     * @throws MessagingException
     * @throws IOException
     */
    public static String saveToFile(MimeMessage message, Context context, long accountId) throws MessagingException, IOException {
        // Each call gets a new file from BodyFileHelper for this account.
        final File msgFile = BodyFileHelper.getNewFile(context, accountId);
        final FileOutputStream fout = new FileOutputStream(msgFile);

        // The finally block closes the stream even when writeTo throws; the exception still
        // propagates.
        try {
            message.writeTo(fout);
        } finally {
            Io.closeQuietly(fout);
        }

        return msgFile.getAbsolutePath();
    }

    /**
     * Suppresses the API-level lint warning because the long getters are used only behind the
     * version check below.
     */
    @SuppressLint("NewApi")
    private static boolean isEnoughSpace(long size) {

        // Free space is measured on the primary external storage volume.
        StatFs stats = new StatFs(Environment.getExternalStorageDirectory().getPath());

        // Check if message is smaller than the free space on the external storage.
        long freeSpace;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            freeSpace = stats.getAvailableBlocksLong() * stats.getBlockSizeLong();
        } else {
            // Both int results are cast to long before multiplying to avoid int overflow:
            // 1,000,000 blocks of 4,096 bytes is 4,096,000,000, which is above the int maximum of
            // 2,147,483,647.
            freeSpace = (long) stats.getAvailableBlocks()  * (long) stats.getBlockSize();
        }

        // Uses a strict comparison, so a size equal to the free space counts as not enough.
        return size < freeSpace;
    }
}
