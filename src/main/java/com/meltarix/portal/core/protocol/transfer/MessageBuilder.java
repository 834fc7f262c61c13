/*
 * Assembles an outgoing MIME message. Callers set the subject, body, signature, quoted content and
 * attachments in any order, then call buildMessage. buildMessage joins the HTML pieces into one
 * text part, adds one part per attachment read through the content resolver, and wraps the
 * finished JavaMail message in the app's MimeMessage. Every JavaMail or I/O failure comes out as
 * the app's MessagingException.
 */
package com.meltarix.portal.core.protocol.transfer;

import android.content.Context;
import android.net.Uri;

import com.meltarix.portal.core.exception.MessagingException;
import com.meltarix.portal.html.InsertableHtmlContent;
import com.meltarix.portal.model.Identity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.activation.DataHandler;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;

import org.apache.commons.io.IOUtils;

/**
 * Builds a MIME message from a sender identity, subject, HTML body (with signature and quoted
 * text) and attachments given by their content URIs.
 */
public class MessageBuilder {

    private final Context context;
    private final Identity identity;
    private String subject;
    private String body;
    private String signature;
    private InsertableHtmlContent quotedContent;
    /**
     * Starts empty, so a message with no attachments set gets only the HTML part.
     */
    private List<Attachment> attachments = new ArrayList<>();

    public MessageBuilder(Context context, Identity identity) {
        this.context = context;
        this.identity = identity;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setQuotedContent(InsertableHtmlContent quotedContent) {
        this.quotedContent = quotedContent;
    }

    public void setAttachments(List<Attachment> attachments) {
        this.attachments = attachments;
    }

    public MimeMessage buildMessage(long sentTime) throws MessagingException {
        try {
            // Uses the single session shared by MimeMessage.
            final javax.mail.internet.MimeMessage message = new javax.mail.internet.MimeMessage(MimeMessage.session());
            // Without an identity, no From header is set.
            if (identity != null) {
                message.setFrom(new InternetAddress(identity.getEmail(), identity.getName(), "UTF-8"));
            }
            message.setSubject(subject, "UTF-8");
            message.setSentDate(new Date(sentTime));

            // The HTML is body, then signature, then quoted text, with a null body counted as
            // empty; e.g. no body and only a signature yields the signature alone.
            final StringBuilder html = new StringBuilder(body == null ? "" : body);
            if (signature != null) {
                html.append(signature);
            }
            if (quotedContent != null) {
                html.append(quotedContent.toString());
            }
            // A mixed multipart is used even when there are no attachments, so the text always
            // sits in the first part.
            final MimeMultipart multipart = new MimeMultipart("mixed");
            final MimeBodyPart textPart = new MimeBodyPart();
            textPart.setText(html.toString(), "UTF-8", "html");
            multipart.addBodyPart(textPart);
            for (Attachment attachment : attachments) {
                multipart.addBodyPart(createAttachmentPart(attachment));
            }
            message.setContent(multipart);
            // Has JavaMail fill in the headers that depend on the content, such as the content
            // type, before the message is wrapped.
            message.saveChanges();
            return new MimeMessage(message);
        } catch (javax.mail.MessagingException | IOException e) {
            throw new MessagingException("Could not build the message", e);
        }
    }

    private MimeBodyPart createAttachmentPart(Attachment attachment) throws IOException, javax.mail.MessagingException {
        // A missing content type falls back to application/octet-stream.
        final String contentType = attachment.contentType == null ? "application/octet-stream" : attachment.contentType;
        final InputStream in = context.getContentResolver().openInputStream(attachment.uri);
        // The content resolver can return null instead of a stream; this becomes an IOException
        // naming the attachment, which buildMessage reports as a failed build.
        if (in == null) {
            throw new IOException("Attachment " + attachment.name + " can't be read");
        }
        final MimeBodyPart part = new MimeBodyPart();
        try {
            // The whole attachment is read into memory here, and the stream is closed even if
            // reading fails.
            part.setDataHandler(new DataHandler(new ByteArrayDataSource(IOUtils.toByteArray(in), contentType)));
        } finally {
            in.close();
        }
        part.setFileName(attachment.name);
        part.setDisposition(javax.mail.Part.ATTACHMENT);
        return part;
    }

    /**
     * An attachment of the message to build.
     */
    public static class Attachment {
        private String name;
        private Uri uri;
        private long size;
        private String contentType;
        private long base64EncodedSize;

        public void setName(String name) {
            this.name = name;
        }

        public void setUri(Uri uri) {
            this.uri = uri;
        }

        public void setSize(long size) {
            this.size = size;
        }

        public void setContentType(String contentType) {
            this.contentType = contentType;
        }

        public void setBase64EncodedSize(long base64EncodedSize) {
            this.base64EncodedSize = base64EncodedSize;
        }
    }
}
