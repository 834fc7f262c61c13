/*
 * Maps one mail of a header listing as Jackson reads it, ignoring unknown properties. Top-level
 * fields carry the mail's URIs, the header map and several feature flags. The nested Attribute
 * holds the mail's flags and sizes, and Attachments wraps the list of MessageAttachment entries.
 * isSeen(), isFlagged(), isReplied() and isForwarded() read Attribute's fields directly, and
 * hasAttachments() derives its answer from the attachment list. Nested objects and maps start
 * empty, so they are non-null unless the reply sends an explicit null.
 */
package com.meltarix.portal.network.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Header data of one mail as the mail service lists it. {@code mailURI} ({@code ../../Mail/<id>})
 * is the mail's uid in the local database, {@code folderURI} ({@code ../../Folder/<id>}) names its
 * folder. {@code mailHeader} holds the RFC 822 header fields by name (Subject, From, Sender,
 * Reply-To, To, Cc, Bcc, Date, X-Priority, Disposition-Notification-To).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RestMessageHeaderResponse {

    /**
     * The URI strings are kept exactly as sent. Nothing here resolves or parses them, so a caller
     * that needs the id after ../../Mail/ has to cut it off itself.
     */
    @JsonProperty("mailURI")
    private String mailURI;
    @JsonProperty("mailBodyURI")
    private String mailBodyURI;
    @JsonProperty("folderURI")
    private String folderURI;
    /**
     * Starting as an empty Attribute lets the flag getters below read false rather than fail when
     * the reply omits attribute.
     */
    @JsonProperty("attribute")
    private Attribute attribute = new Attribute();
    /**
     * Keyed by the exact header names the server sends, such as "Subject" or "From". HashMap keys
     * are case-sensitive, so a lookup with other casing misses, and a header the mail lacks yields
     * null.
     */
    @JsonProperty("mailHeader")
    private Map<String, String> mailHeader = new HashMap<>();
    @JsonProperty("attachments")
    private Attachments attachments = new Attachments();
    /**
     * The pair is named for submitting and for denying a read receipt. Each is null when the reply
     * leaves it out, so a caller checks before offering either choice.
     */
    @JsonProperty("dispositionNotificationSubmissionURI")
    private String dispositionNotificationSubmissionUri;
    @JsonProperty("denyDispositionNotificationSubmissionURI")
    private String denyDispositionNotificationSubmissionUri;
    /**
     * Primitive flags like this one read false when the reply omits them. Only the string fields
     * can come back null, and the map can come back empty.
     */
    @JsonProperty("trustedSender")
    private boolean trustedSender;
    /**
     * Trusted sender data: logo id, check id, inbox seal URI and logo URIs.
     */
    @JsonProperty("trustedSenderInfo")
    private Map<String, String> trustedSenderInfo = new HashMap<>();
    @JsonProperty("newsletter")
    private boolean newsletter;
    /**
     * The unsubscribe URI and the one-click flag are separate properties, each with its own
     * default, so a mail can carry one without the other.
     */
    @JsonProperty("newsletterUnsubscribeURI")
    private String newsletterUnsubscribeUri;
    @JsonProperty("oneClickNewsletterUnsubscription")
    private boolean oneClickNewsletterUnsubscription;
    @JsonProperty("energyMail")
    private boolean energyMail;
    @JsonProperty("energyProviderClass")
    private String energyProviderClass;

    public String getMailURI() {
        return mailURI;
    }

    public String getMailBodyURI() {
        return mailBodyURI;
    }

    public String getFolderURI() {
        return folderURI;
    }

    public Attribute getAttribute() {
        return attribute;
    }

    public Map<String, String> getMailHeader() {
        return mailHeader;
    }

    /**
     * These four delegate to Attribute, so callers need not reach into the nested object.
     * isReplied() reports the server's answered flag.
     */
    public boolean isSeen() {
        return attribute.seen;
    }

    public boolean isFlagged() {
        return attribute.flagged;
    }

    public boolean isReplied() {
        return attribute.answered;
    }

    public boolean isForwarded() {
        return attribute.forwarded;
    }

    /**
     * Returns true only when at least one entry exists, and entries with the inline flag set count
     * too, because the list is not filtered. A null wrapper or a null list, as an explicit JSON
     * null would give, yields false instead of throwing.
     */
    public boolean hasAttachments() {
        return attachments != null && attachments.attachment != null && !attachments.attachment.isEmpty();
    }

    public Attachments getAttachments() {
        return attachments;
    }

    public String getDispositionNotificationSubmissionUri() {
        return dispositionNotificationSubmissionUri;
    }

    public String getDenyDispositionNotificationSubmissionUri() {
        return denyDispositionNotificationSubmissionUri;
    }

    public boolean isTrustedSender() {
        return trustedSender;
    }

    public Map<String, String> getTrustedSenderInfo() {
        return trustedSenderInfo;
    }

    public boolean isNewsletter() {
        return newsletter;
    }

    public String getNewsletterUnsubscribeUri() {
        return newsletterUnsubscribeUri;
    }

    public boolean isOneClickNewsletterUnsubscription() {
        return oneClickNewsletterUnsubscription;
    }

    public boolean isEnergyMail() {
        return energyMail;
    }

    public String getEnergyProviderClass() {
        return energyProviderClass;
    }

    /**
     * Holds the mail's own flags and sizes. seen, flagged, answered and forwarded have no getters
     * here and are read through the outer class's is-methods.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Attribute {
        /**
         * internalDate and size read 0 when the reply omits them, since primitives have no null.
         */
        @JsonProperty("internalDate")
        private long internalDate;
        @JsonProperty("size")
        private long size;
        @JsonProperty("seen")
        private boolean seen;
        @JsonProperty("flagged")
        private boolean flagged;
        @JsonProperty("answered")
        private boolean answered;
        @JsonProperty("forwarded")
        private boolean forwarded;
        /**
         * Content types of the parts that the mail view shows, e.g. text/html.
         */
        @JsonProperty("displayParts")
        private List<String> displayParts = new ArrayList<>();
        /**
         * Kept as the server's string, null when absent. No value is checked or mapped here.
         */
        @JsonProperty("pgpType")
        private String pgpType;
        @JsonProperty("shopping")
        private boolean shopping;

        public long getInternalDate() {
            return internalDate;
        }

        public long getSize() {
            return size;
        }

        public List<String> getDisplayParts() {
            return displayParts;
        }

        public String getPgpType() {
            return pgpType;
        }

        public boolean isShopping() {
            return shopping;
        }
    }

    /**
     * Mirrors the server's wrapping of the attachment list in an object. The list starts empty, so
     * getAttachment() iterates safely when the property is missing.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Attachments {
        @JsonProperty("attachment")
        private List<MessageAttachment> attachment = new ArrayList<>();

        public List<MessageAttachment> getAttachment() {
            return attachment;
        }
    }

    /**
     * One attachment entry. Each string field is null and each number 0 when the reply leaves it
     * out.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class MessageAttachment {
        @JsonProperty("attachmentURI")
        private String attachmentURI;
        @JsonProperty("temporaryURIfactoryURI")
        private String temporaryURIfactoryURI;
        @JsonProperty("filename")
        private String filename;
        @JsonProperty("contentType")
        private String contentType;
        @JsonProperty("estimatedSize")
        private long estimatedSize;
        @JsonProperty("inline")
        private boolean inline;
        @JsonProperty("contentId")
        private String contentId;

        public String getAttachmentURI() {
            return attachmentURI;
        }

        public String getTemporaryURIfactoryURI() {
            return temporaryURIfactoryURI;
        }

        public String getFilename() {
            return filename;
        }

        public String getContentType() {
            return contentType;
        }

        public long getEstimatedSize() {
            return estimatedSize;
        }

        /**
         * Uses the get prefix rather than is for a boolean, so calls read getInline() even though
         * the JSON property is inline.
         */
        public boolean getInline() {
            return inline;
        }

        public String getContentId() {
            return contentId;
        }
    }
}
