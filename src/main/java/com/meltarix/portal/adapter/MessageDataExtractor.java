/*
 * Pulls display values out of one REST mail header response at a time. setMessage picks the
 * response and every extract method reads from it, so setMessage must be called first, and calling
 * it again switches all results to the new mail. Header fields come from a case-insensitive scan
 * of the header map, attributes from the message's attribute object, and trusted sender values by
 * exact key. Missing values give null, except where a method substitutes a fallback such as normal
 * priority, the From header or the received time.
 */
package com.meltarix.portal.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.meltarix.portal.network.responses.RestMessageHeaderResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Reads the values of the mail list's columns from a mail header of the REST API: the mail's
 * header fields under their RFC 5322 names, its attributes and the trusted sender information.
 */
public class MessageDataExtractor {

    static final String HEADER_SUBJECT = "Subject";
    static final String HEADER_FROM = "From";
    static final String HEADER_SENDER = "Sender";
    static final String HEADER_REPLY_TO = "Reply-To";
    static final String HEADER_TO = "To";
    static final String HEADER_CC = "Cc";
    static final String HEADER_BCC = "Bcc";
    static final String HEADER_DATE = "Date";
    static final String HEADER_PRIORITY = "X-Priority";
    static final String HEADER_DISPOSITION_NOTIFICATION_TO = "Disposition-Notification-To";

    /**
     * Exact keys into the trusted sender info map, looked up without case folding.
     */
    static final String TRUSTED_LOGO_ID = "trustedLogoId";
    static final String TRUSTED_CHECK_ID = "trustedCheckId";
    static final String TRUSTED_INBOX_MAIL_SEAL_URI = "inboxMailSealURI";

    /**
     * The priority of a mail without a priority header: normal.
     */
    static final int NORMAL_PRIORITY = 3;

    /**
     * Parsed with Locale.US so English day and month names are read whatever the device's
     * language.
     */
    private static final String DATE_FORMAT = "EEE, d MMM yyyy HH:mm:ss Z";

    private final Context context;
    /**
     * Null until setMessage; the attribute-based extract methods dereference it directly.
     */
    private RestMessageHeaderResponse message;

    public MessageDataExtractor(Context context) {
        this.context = context;
    }

    public void setMessage(RestMessageHeaderResponse message) {
        this.message = message;
    }

    public String extractSubject() {
        return getHeader(HEADER_SUBJECT);
    }

    /**
     * The number that the priority header starts with, for example 1 for "1 (Highest)".
     */
    public int extractPriority() {
        String priority = getHeader(HEADER_PRIORITY);
        if (priority != null) {
            // Keeps the leading run of digits. If the text does not start with a digit, the regex
            // fails and the text comes back unchanged, e.g. "High", which the digit check then
            // rejects, giving 3.
            String digits = priority.trim().replaceFirst("^(\\d+).*$", "$1");
            if (!digits.isEmpty() && TextUtils.isDigitsOnly(digits)) {
                return Integer.parseInt(digits);
            }
        }
        return NORMAL_PRIORITY;
    }

    public boolean extractDispositionNotificationExpected() {
        return !TextUtils.isEmpty(getHeader(HEADER_DISPOSITION_NOTIFICATION_TO));
    }

    /**
     * The sender, or the author where the mail names no separate sender.
     */
    public String extractSender() {
        String sender = getHeader(HEADER_SENDER);
        // A missing Sender header and an empty one are both treated as absent.
        return TextUtils.isEmpty(sender) ? extractFrom() : sender;
    }

    public String extractFrom() {
        return getHeader(HEADER_FROM);
    }

    public String extractReplyTo() {
        return getHeader(HEADER_REPLY_TO);
    }

    public String extractTo() {
        return getHeader(HEADER_TO);
    }

    public String extractCc() {
        return getHeader(HEADER_CC);
    }

    public String extractBcc() {
        return getHeader(HEADER_BCC);
    }

    /**
     * The date header in milliseconds, or the time the server received the mail where the header
     * is missing or unreadable.
     */
    public long extractSentDate() {
        String date = getHeader(HEADER_DATE);
        if (date != null) {
            try {
                // A new formatter is made on each call because SimpleDateFormat keeps parse state
                // and is not thread-safe. The text is trimmed because leading spaces would fail
                // the pattern.
                return new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(date.trim()).getTime();
            } catch (ParseException e) {
                // the received time stands in
            }
        }
        return extractInternalDate();
    }

    public long extractInternalDate() {
        return message.getAttribute().getInternalDate();
    }

    public String extractPgpType() {
        return message.getAttribute().getPgpType();
    }

    public boolean extractHasHtmlPart() {
        List<String> displayParts = message.getAttribute().getDisplayParts();
        // A null list of display parts counts as having none.
        return displayParts != null && displayParts.contains("text/html");
    }

    public boolean extractHasDisplayParts() {
        List<String> displayParts = message.getAttribute().getDisplayParts();
        return displayParts != null && !displayParts.isEmpty();
    }

    public boolean extractIsShopping() {
        return message.getAttribute().isShopping();
    }

    public String extractTrustedLogoId() {
        return getTrustedSenderInfo(TRUSTED_LOGO_ID);
    }

    public String extractTrustedCheckId() {
        return getTrustedSenderInfo(TRUSTED_CHECK_ID);
    }

    public String extractTrustedSenderInboxMailSealURI() {
        return getTrustedSenderInfo(TRUSTED_INBOX_MAIL_SEAL_URI);
    }

    private String getHeader(String name) {
        Map<String, String> headers = message.getMailHeader();
        if (headers == null) {
            return null;
        }
        // Header names are case-insensitive.
        for (Map.Entry<String, String> header : headers.entrySet()) {
            // The first key that matches ignoring case wins, e.g. "subject" or "SUBJECT" for
            // Subject. A null key is skipped, since equalsIgnoreCase returns false for null.
            if (name.equalsIgnoreCase(header.getKey())) {
                return header.getValue();
            }
        }
        return null;
    }

    private String getTrustedSenderInfo(String key) {
        Map<String, String> info = message.getTrustedSenderInfo();
        // A response without trusted sender info gives null for every key, as does a key that is
        // absent from it.
        return info != null ? info.get(key) : null;
    }
}
