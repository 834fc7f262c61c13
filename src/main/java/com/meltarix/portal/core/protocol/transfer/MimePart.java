/*
 * Adapts a JavaMail part to the app's Part interface, turning JavaMail failures into the app's
 * MessagingException.
 */
package com.meltarix.portal.core.protocol.transfer;

import com.meltarix.portal.core.exception.MessagingException;

import java.io.IOException;
import java.util.Locale;

/**
 * A part of a parsed MIME message, backed by JavaMail.
 */
class MimePart implements Part {

    /**
     * Package-visible so that MimeMessage and MimeUtility can reach the JavaMail part directly.
     */
    final javax.mail.Part part;

    MimePart(javax.mail.Part part) {
        this.part = part;
    }

    @Override
    public String getDisposition() throws MessagingException {
        try {
            final String[] header = part.getHeader("Content-Disposition");
            // Gives the first raw header value with its parameters, or null when the header is
            // missing.
            return header == null || header.length == 0 ? null : header[0];
        } catch (javax.mail.MessagingException e) {
            throw new MessagingException("Unreadable part", e);
        }
    }

    @Override
    public String getMimeType() throws MessagingException {
        try {
            final String contentType = part.getContentType();
            // Parameters are cut and the rest lowercased, e.g. "Text/HTML; charset=utf-8" gives
            // "text/html".
            return contentType == null ? "text/plain"
                    : contentType.split(";")[0].trim().toLowerCase(Locale.US);
        } catch (javax.mail.MessagingException e) {
            throw new MessagingException("Unreadable part", e);
        }
    }

    @Override
    public Body getBody() {
        // The stream is opened only when the Body is read, so errors show up then, not here.
        return () -> {
            try {
                return part.getInputStream();
            } catch (IOException | javax.mail.MessagingException e) {
                throw new MessagingException("Unreadable part", e);
            }
        };
    }
}
