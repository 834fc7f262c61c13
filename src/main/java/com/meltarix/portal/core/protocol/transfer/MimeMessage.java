/*
 * Wraps a JavaMail message so the app can parse, write and display it. Parsing goes through a
 * temporary file when BinaryTempFileBody has a directory, and otherwise reads straight from the
 * stream. The display methods gather the leaf text parts with MimeUtility.collectParts and pick
 * HTML over plain text.
 */
package com.meltarix.portal.core.protocol.transfer;

import com.meltarix.portal.core.exception.MessagingException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.mail.Session;
import javax.mail.util.SharedFileInputStream;

import org.apache.commons.io.IOUtils;

/**
 * A MIME message, parsed from a stream or built by MessageBuilder, backed by JavaMail. Parsed
 * messages are kept in a temporary file (see BinaryTempFileBody).
 */
public class MimeMessage extends MimePart {

    /**
     * One session with empty properties serves all parsing and MessageBuilder.
     */
    private static final Session SESSION = Session.getInstance(new Properties());

    public MimeMessage(InputStream in) throws IOException, MessagingException {
        super(parse(in));
    }

    public MimeMessage(javax.mail.internet.MimeMessage message) {
        super(message);
    }

    static Session session() {
        return SESSION;
    }

    private static javax.mail.internet.MimeMessage parse(InputStream in) throws IOException, MessagingException {
        try {
            // With a temp directory set, the stream is copied to a file that JavaMail reads
            // through SharedFileInputStream, so part data is read from the file instead of being
            // held in memory; a copy failure is thrown as IOException, not wrapped.
            if (BinaryTempFileBody.getTempDirectory() != null) {
                final BinaryTempFileBody body = new BinaryTempFileBody(in);
                return new javax.mail.internet.MimeMessage(SESSION, new SharedFileInputStream(body.getFile()));
            }
            return new javax.mail.internet.MimeMessage(SESSION, in);
        } catch (javax.mail.MessagingException e) {
            throw new MessagingException("Unreadable message", e);
        }
    }

    public javax.mail.internet.MimeMessage getJavaMailMessage() {
        // Both constructors pass a JavaMail MimeMessage, so this cast matches what was stored.
        return (javax.mail.internet.MimeMessage) part;
    }

    public void writeTo(OutputStream out) throws IOException, MessagingException {
        try {
            getJavaMailMessage().writeTo(out);
        } catch (javax.mail.MessagingException e) {
            throw new MessagingException("Could not write the message", e);
        }
    }

    /**
     * @return the content type of the part that is shown: text/html when the message has an HTML
     * part, else text/plain
     */
    public String getContentTypeOfBodyForDisplaying() throws MessagingException {
        // Null when the message has no text/html or text/plain leaf.
        final Part part = findDisplayPart();
        return part == null ? null : part.getMimeType();
    }

    /**
     * @return the text of the part that is shown (see getContentTypeOfBodyForDisplaying), or ""
     */
    public String getBodyAsHtmlForDisplaying() {
        try {
            final MimePart part = findDisplayPart();
            if (part == null) {
                return "";
            }
            // Text parts give a String decoded with their charset; other content is read raw as
            // UTF-8. Any failure yields "" instead of an exception.
            final Object content = part.part.getContent();
            return content instanceof String ? (String) content
                    : IOUtils.toString(part.part.getInputStream(), "UTF-8");
        } catch (IOException | javax.mail.MessagingException | MessagingException e) {
            return "";
        }
    }

    /**
     * The first text/html leaf wins at once, else the first text/plain; other text types are never
     * chosen, e.g. plain-then-HTML alternatives return the HTML part.
     */
    private MimePart findDisplayPart() throws MessagingException {
        final List<Part> textParts = new ArrayList<>();
        MimeUtility.collectParts(this, textParts, new ArrayList<>());
        MimePart plain = null;
        for (Part part : textParts) {
            if ("text/html".equals(part.getMimeType())) {
                return (MimePart) part;
            }
            if (plain == null && "text/plain".equals(part.getMimeType())) {
                plain = (MimePart) part;
            }
        }
        return plain;
    }
}
