/*
 * Models one inbox ad as received in JSON and kept locally. Jackson binds the annotated fields,
 * including the nested Icons and Tracking objects, while the read, deleted, account and
 * last-tracked state lives in unannotated fields that the app sets. As a Parcelable, the ad is
 * written and read as a fixed sequence of values so it can be passed between Android components.
 * Helper methods derive the message type and a zero-based list position, say whether tracking is
 * due, and check whether the required fields are present.
 */
package com.meltarix.portal.ads.inboxad;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.meltarix.portal.model.MessageType;

import java.util.Date;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class InboxAdResponse implements Parcelable, InboxAd {

    public static final Parcelable.Creator<InboxAdResponse> CREATOR = new InboxAdResponseCreator();
    public static final String MARKTJAGD_PREFIX = "marktjagd://";

    /**
     * Starts as an empty string rather than null; it becomes null only when null is set or read
     * from a parcel.
     */
    private String htmlContent = "";

    /**
     * Final, so the tracking setters below change this instance instead of replacing it.
     */
    @JsonProperty("tracking")
    private final Tracking tracking = new Tracking();

    @JsonProperty("icons")
    private Icons icons = new Icons();

    /**
     * Parsed from a string with seconds precision and an ISO 8601 zone offset. Until it is set it
     * holds the epoch, so getExpiresAt returns 0.
     */
    @JsonFormat(pattern = "yyyy-MM-dd'T'HH:mm:ssX", shape = JsonFormat.Shape.STRING)
    @JsonProperty("expiresAt")
    private Date expiresAt = new Date(0);

    private boolean isDeleted;
    private boolean isRead;
    private String uuid;
    private String accountUuid;
    /**
     * Holds the time of the last tracker call in seconds, not milliseconds, which is the unit
     * shouldCallTracker compares against.
     */
    private long lastTracked;

    @JsonProperty("optoutUrl")
    private String optoutUrl;

    @JsonProperty("sender")
    private String sender;
    @JsonProperty("subject")
    private String subject;
    @JsonProperty("preview")
    private String previewText;
    @JsonProperty("promotext")
    private String promotext;
    @JsonProperty("type")
    private String type;
    @JsonProperty("contentUrl")
    private String contentUrl;
    @JsonProperty("position")
    private int position;

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    @Override
    public String getUuid() {
        // The first read of an empty id assigns a random UUID and keeps it, so later reads return
        // the same value. writeToParcel writes the raw field, so an ad whose id was never read is
        // parceled without one and gets a fresh id on the receiving side.
        if (TextUtils.isEmpty(uuid)) uuid = UUID.randomUUID().toString();
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getAccountUuid() {
        return accountUuid;
    }

    public void setAccountUuid(String accountUuid) {
        this.accountUuid = accountUuid;
    }

    public String getSender() {
        return sender;
    }

    public String getSubject() {
        return subject;
    }

    public String getPreviewText() {
        return previewText;
    }

    public Icons getIcons() {
        return icons;
    }

    public void setIcons(Icons icons) {
        this.icons = icons;
    }

    public void setPromotext(String promo) {
        this.promotext = promo;
    }

    public String getPromotext() {
        return promotext;
    }

    /**
     * The icon URI is the high variant; setIconURI likewise changes only the high URI.
     */
    public String getIconURI() {
        return icons.getHighUri();
    }

    public void setIconURI(String iconUri) {
        icons.setHighUri(iconUri);
    }

    @JsonIgnore
    @Override
    public MessageType getType() {
        // The type is derived on each call from the raw type string together with contentUrl, so
        // changing either one can change the result.
        return MessageType.fromNmaResponse(type, contentUrl);
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public String getHtmlContent() {
        return htmlContent;
    }

    public void setHtmlContent(String htmlContent) {
        this.htmlContent = htmlContent;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public int getListPosition() {
        // Converts the one-based position to a zero-based list index, clamped at zero: position 3
        // gives 2, while 1, 0 and negative positions all give 0.
        return Math.max(0, position - 1);
    }

    @JsonIgnore
    public void setType(MessageType type) {
        // Stores the type's text form, which is the raw string that getType, the JSON binding and
        // the parcel all use.
        this.type = type.getText();
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public void setPreviewText(String msg) {
        previewText = msg;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getTrackingDelete() {
        return tracking.getDeleteUrl();
    }

    public void setTrackingDelete(String trackingDelete) {
        this.tracking.setDeleteUrl(trackingDelete);
    }

    public String[] getTrackingDisplay() {
        return tracking.getDisplayUrls();
    }

    public void setTrackingDisplay(String[] trackingDisplay) {
        tracking.setDisplayUrls(trackingDisplay);
    }

    public String getTrackingClick() {
        return tracking.getClickUrl();
    }

    public void setTrackingClick(String trackingClick) {
        tracking.setClickUrl(trackingClick);
    }

    public void setLastTracked(long lastTracked) {
        this.lastTracked = lastTracked;
    }

    public long getLastTracked() {
        return lastTracked;
    }

    public void setOptOutUrl(String url) {
        optoutUrl = url;
    }

    public String getOptOutUrl() {
        return optoutUrl;
    }

    @JsonIgnore
    @Override
    public long getExpiresAt() {
        return expiresAt.getTime();
    }

    @JsonIgnore
    public void setExpiresAt(long expiresAt) {
        this.expiresAt = new Date((expiresAt));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the parcel format, and createFromParcel must read the same seventeen
        // values in the same order. isDeleted, isRead and accountUuid are not written, so an
        // unparceled copy has false, false and null for them.
        dest.writeString(sender);
        dest.writeString(subject);
        dest.writeString(previewText);
        dest.writeString(icons.getHighUri());
        dest.writeString(icons.getLowUri());
        dest.writeString(type);
        dest.writeString(contentUrl);
        dest.writeString(htmlContent);
        dest.writeInt(position);
        dest.writeString(uuid);
        dest.writeString(tracking.clickUrl);
        dest.writeString(tracking.deleteUrl);
        dest.writeStringArray(tracking.displayUrls);
        dest.writeString(promotext);
        dest.writeLong(lastTracked);
        dest.writeString(optoutUrl);
        dest.writeLong(expiresAt.getTime());
    }

    public boolean shouldCallTracker() {
        // Compares seconds. With lastTracked at 1000, tracking is due once the current time in
        // seconds passes 1000 + 86400 = 87400. The default of 0 makes a new ad due at once.
        return this.lastTracked + TimeUnit.HOURS.toSeconds(24) < (System.currentTimeMillis() / 1000L);
    }

    public boolean isExternalInboxAd() {
        MessageType type = MessageType.fromNmaResponse(this.type, contentUrl);
        // Only the MARKTJAGD and CHROMETAB types count as external.
        return type == MessageType.MARKTJAGD || type == MessageType.CHROMETAB;
    }

    public boolean isValidInboxAd() {
        // TextUtils.isEmpty treats null and "" alike, so contentUrl, sender and subject must each
        // hold at least one character.
        return (!TextUtils.isEmpty(contentUrl) && !TextUtils.isEmpty(sender) && !TextUtils.isEmpty(subject) && expiresAt != null);
    }

    @Override
    public String toString() {
        return "InboxAdResponse{" +
                "position=" + position +
                ", sender='" + sender + '\'' +
                ", subject='" + subject + '\'' +
                ", previewText='" + previewText + '\'' +
                ", icons=" + icons +
                ", promotext='" + promotext + '\'' +
                ", contentUrl='" + contentUrl + '\'' +
                ", optoutUrl='" + optoutUrl + '\'' +
                ", tracking=" + tracking +
                ", isDeleted=" + isDeleted +
                ", isRead=" + isRead +
                ", uuid='" + uuid + '\'' +
                ", accountUuid='" + accountUuid + '\'' +
                ", lastTracked=" + lastTracked +
                ", expiresAt=" + expiresAt +
                '}';
    }

    public static final class InboxAdResponseCreator implements Parcelable.Creator<InboxAdResponse> {

        @Override
        public InboxAdResponse createFromParcel(Parcel source) {
            // A new instance brings its own Icons and Tracking objects, whose fields are then
            // filled directly in the write order.
            InboxAdResponse inboxAd = new InboxAdResponse();
            inboxAd.sender = source.readString();
            inboxAd.subject = source.readString();
            inboxAd.previewText = source.readString();
            inboxAd.icons.highUri = source.readString();
            inboxAd.icons.lowUri = source.readString();
            inboxAd.type = source.readString();
            inboxAd.contentUrl = source.readString();
            inboxAd.htmlContent = source.readString();
            inboxAd.position = source.readInt();
            inboxAd.uuid = source.readString();
            inboxAd.tracking.clickUrl = source.readString();
            inboxAd.tracking.deleteUrl = source.readString();
            // If null was written, createStringArray returns null, so getTrackingDisplay can
            // return null for an unparceled ad.
            inboxAd.tracking.displayUrls = source.createStringArray();
            inboxAd.promotext = source.readString();
            inboxAd.lastTracked = source.readLong();
            inboxAd.optoutUrl = source.readString();
            long time = source.readLong();
            Date date = new Date(time);
            inboxAd.expiresAt = date;
            return inboxAd;
        }

        @Override
        public InboxAdResponse[] newArray(int size) {
            return new InboxAdResponse[size];
        }
    }

    public static class Icons {
        @JsonProperty("high")
        private String highUri;

        @JsonProperty("low")
        private String lowUri;


        public String getLowUri() {
            return lowUri;
        }

        public String getHighUri() {
            return highUri;
        }

        public void setLowUri(String lowUri) {
            this.lowUri = lowUri;
        }

        public void setHighUri(String highUri) {
            this.highUri = highUri;
        }
    }

    public static class Tracking {
        @JsonProperty("delete")
        private String deleteUrl;
        @JsonProperty("display")
        private String[] displayUrls = new String[0];
        @JsonProperty("click")
        private String clickUrl;

        public String getDeleteUrl() {
            return deleteUrl;
        }

        public void setDeleteUrl(String deleteUrl) {
            this.deleteUrl = deleteUrl;
        }

        public String[] getDisplayUrls() {
            // Returns a copy so callers cannot change the stored array; a null array is passed
            // through as null.
            return displayUrls != null ? displayUrls.clone() : null;
        }

        public void setDisplayUrls(String[] displayUrls) {
            // Stores a copy, so later changes to the caller's array do not affect this ad.
            this.displayUrls = displayUrls.clone();
        }

        public String getClickUrl() {
            return clickUrl;
        }

        public void setClickUrl(String clickUrl) {
            this.clickUrl = clickUrl;
        }
    }
}
