/*
 * Maps the quota reply into a tree of nested objects: Send holds the send limit, and MailBox holds
 * a Mail pair of counts and a Size pair of byte sizes. Every nested object starts as an empty
 * instance, so the getter chains return objects even when the reply omits a part. The only
 * exception is a part that the reply sends as an explicit null. Missing numbers read 0, because
 * the fields are primitive longs.
 */
package com.meltarix.portal.network.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Quota of the mail account: the largest mail that may be sent and the mailbox's counts and sizes.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class QuotaResponse {

    /**
     * Starting as an empty Send keeps getSend() non-null when the reply has no send object, and
     * its limit then reads 0.
     */
    @JsonProperty("send")
    private Send send = new Send();
    @JsonProperty("mailBox")
    private MailBox mailBox = new MailBox();

    public Send getSend() {
        return send;
    }

    public MailBox getMailBox() {
        return mailBox;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Send {
        /**
         * A limit of 0 is what a missing property produces, so it cannot be told apart from a
         * limit the server sent as 0.
         */
        @JsonProperty("maxMailSizeBytes")
        private long maxMailSizeBytes;

        public long getMaxMailSizeBytes() {
            return maxMailSizeBytes;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class MailBox {
        @JsonProperty("mail")
        private Mail mail = new Mail();
        @JsonProperty("size")
        private Size size = new Size();

        public Mail getMail() {
            return mail;
        }

        public Size getSize() {
            return size;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Mail {
        /**
         * Free slots are maxMailCount minus currentMailCount, e.g. 950 of 1000 leaves 50. Both
         * read 0 when missing.
         */
        @JsonProperty("currentMailCount")
        private long currentMailCount;
        @JsonProperty("maxMailCount")
        private long maxMailCount;

        public long getCurrentMailCount() {
            return currentMailCount;
        }

        public long getMaxMailCount() {
            return maxMailCount;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Size {
        /**
         * The share used is currentSizeBytes divided by maxSizeBytes, e.g. 750000000 of 1000000000
         * is 75 percent. A maxSizeBytes of 0, as a missing property gives, has to be checked
         * before dividing.
         */
        @JsonProperty("currentSizeBytes")
        private long currentSizeBytes;
        @JsonProperty("maxSizeBytes")
        private long maxSizeBytes;

        public long getCurrentSizeBytes() {
            return currentSizeBytes;
        }

        public long getMaxSizeBytes() {
            return maxSizeBytes;
        }
    }
}
