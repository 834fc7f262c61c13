/*
 * Static helpers for MIME messages. collectParts walks a part tree into a list of text parts and a
 * list of attachments. The decode helpers turn raw header text into readable strings. The type
 * helpers choose a content type for opening an attachment from its declared type and file name.
 */
package com.meltarix.portal.core.protocol.transfer;

import android.webkit.MimeTypeMap;

import com.meltarix.portal.core.exception.MessagingException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.util.List;
import java.util.Locale;

import javax.mail.Multipart;
import javax.mail.internet.ContentDisposition;
import javax.mail.internet.ParseException;

/**
 * Helpers for MIME headers, parts and content types.
 */
public final class MimeUtility {

    private static final String DEFAULT_TYPE = "application/octet-stream";

    private MimeUtility() {
    }

    /**
     * Sorts the leaves of a message into the text parts that are shown and the attachments.
     */
    public static void collectParts(Part part, List<Part> textParts, List<Part> attachments) throws MessagingException {
        // Only MimePart instances are accepted, since the walk needs the JavaMail part.
        final javax.mail.Part javaMailPart = ((MimePart) part).part;
        try {
            // Multiparts are descended depth-first in order and never added themselves; only
            // leaves land in a list.
            if (javaMailPart.isMimeType("multipart/*")) {
                final Multipart multipart = (Multipart) javaMailPart.getContent();
                for (int i = 0; i < multipart.getCount(); i++) {
                    collectParts(new MimePart(multipart.getBodyPart(i)), textParts, attachments);
                }
                return;
            }
        } catch (IOException | javax.mail.MessagingException e) {
            throw new MessagingException("Unreadable multipart", e);
        }
        final String disposition = part.getDisposition();
        final boolean attachment = disposition != null
                && disposition.trim().toLowerCase(Locale.US).startsWith("attachment");
        if (!attachment && part.getMimeType().startsWith("text/")) {
            textParts.add(part);
        } else {
            attachments.add(part);
        }
    }

    /**
     * Joins folded header lines and decodes encoded words, e.g. "=?UTF-8?Q?K=C3=A4se?=" gives
     * "Käse".
     */
    public static String unfoldAndDecode(String text) {
        if (text == null) {
            return null;
        }
        // A line break followed by a space or tab becomes one space, e.g. "Re: long\r\n subject"
        // gives "Re: long subject".
        return decode(text.replaceAll("\r?\n[ \t]", " "));
    }

    public static String decode(String text) {
        if (text == null) {
            return null;
        }
        try {
            return javax.mail.internet.MimeUtility.decodeText(text);
        } catch (UnsupportedEncodingException e) {
            // An unknown charset leaves the text as it came.
            return text;
        }
    }

    /**
     * @return a parameter of a header value such as {@code attachment; filename="a.pdf"}, or with
     * a null name the value before the parameters
     */
    public static String getHeaderParameter(String header, String name) {
        if (header == null) {
            return null;
        }
        if (name == null) {
            // Everything before the first ";", trimmed, e.g. "attachment" for the example above.
            return header.split(";")[0].trim();
        }
        try {
            // Null when the parameter is absent or the header can't be parsed.
            return new ContentDisposition(header).getParameter(name);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * The content type under which an attachment is opened: a generic type is replaced by the
     * one that its file name suggests.
     */
    public static String getMimeTypeForViewing(String mimeType, String name) {
        // The check ignores case; any other declared type is kept as it is.
        if (mimeType == null || DEFAULT_TYPE.equalsIgnoreCase(mimeType)) {
            return getMimeTypeByExtension(name);
        }
        return mimeType;
    }

    public static String getMimeTypeByExtension(String fileName) {
        if (fileName != null) {
            // The text after the last dot is the extension, e.g. "Report.PDF" gives "pdf", which
            // is looked up in MimeTypeMap first; a name without a dot skips this lookup.
            final int dot = fileName.lastIndexOf('.');
            if (dot >= 0) {
                final String extension = fileName.substring(dot + 1).toLowerCase(Locale.US);
                final String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                if (type != null) {
                    return type;
                }
            }
            // The JDK guess on the whole name is the second try; a null name or no match ends at
            // application/octet-stream.
            final String guessed = URLConnection.guessContentTypeFromName(fileName);
            if (guessed != null) {
                return guessed;
            }
        }
        return DEFAULT_TYPE;
    }
}
