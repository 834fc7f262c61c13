/*
 * Parses a fixed two-level multipart message and checks how it is split up. The message is a
 * multipart/mixed that wraps a multipart/alternative with plain and HTML text, plus one base64 PDF
 * attachment. collectParts sorts the leaf parts into text parts and attachments, and the message
 * picks the HTML alternative for display. The attachment's header and body are then decoded
 * separately.
 */
package com.meltarix.portal.core.protocol.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.junit.Test;

/**
 * Reading a received MIME message: the part that is shown and the attachments with their names,
 * as the IMAP body download and the PGP decryption take them.
 */
public class MimeMessageTest {

    /**
     * Lines end in CRLF as MIME requires, and the filename parameter is folded onto a continuation
     * line that starts with a space.
     */
    private static final String MESSAGE = "From: anna@example.org\r\n"
            + "Subject: Invoice\r\n"
            + "MIME-Version: 1.0\r\n"
            + "Content-Type: multipart/mixed; boundary=\"outer\"\r\n"
            + "\r\n"
            + "--outer\r\n"
            + "Content-Type: multipart/alternative; boundary=\"inner\"\r\n"
            + "\r\n"
            + "--inner\r\n"
            + "Content-Type: text/plain; charset=utf-8\r\n"
            + "\r\n"
            + "Hello\r\n"
            + "--inner\r\n"
            + "Content-Type: text/html; charset=utf-8\r\n"
            + "\r\n"
            + "<p>Hello</p>\r\n"
            + "--inner--\r\n"
            + "--outer\r\n"
            + "Content-Type: application/pdf\r\n"
            + "Content-Disposition: attachment;\r\n"
            + " filename*=UTF-8''Rechnung%20M%C3%A4rz.pdf\r\n"
            + "Content-Transfer-Encoding: base64\r\n"
            + "\r\n"
            + "JVBERi0xLjQ=\r\n"
            + "--outer--\r\n";

    @Test
    public void htmlPartIsShownAndTheAttachmentKeepsItsNameAndContent() throws Exception {
        MimeMessage message = new MimeMessage(new ByteArrayInputStream(MESSAGE.getBytes(StandardCharsets.UTF_8)));
        List<Part> textParts = new ArrayList<>();
        List<Part> attachments = new ArrayList<>();

        MimeUtility.collectParts(message, textParts, attachments);

        // Both alternatives count as text parts, while only the HTML one is chosen for display.
        assertEquals(2, textParts.size());
        assertEquals("text/html", message.getContentTypeOfBodyForDisplaying());
        assertTrue(message.getBodyAsHtmlForDisplaying().contains("<p>Hello</p>"));
        assertEquals(1, attachments.size());
        Part attachment = attachments.get(0);
        assertEquals("application/pdf", attachment.getMimeType());
        // The folded disposition is first unfolded and decoded, and the extended filename then
        // reads as UTF-8 with an empty language. So %20 gives a space and the two bytes %C3%A4
        // give the single letter ä.
        assertEquals("Rechnung März.pdf",
                MimeUtility.getHeaderParameter(MimeUtility.unfoldAndDecode(attachment.getDisposition()), "filename"));
        // The body comes back already decoded from base64 and is compared as ASCII text.
        assertEquals("%PDF-1.4", IOUtils.toString(attachment.getBody().getInputStream(), StandardCharsets.US_ASCII));
    }
}
