/*
 * Holds one message record and moves it between two forms. The @Column annotations tie each field
 * to a column named in PCLSQLiteDatabase.Contract, so MicroOrm can turn a cursor row into an
 * instance and an instance into ContentValues. The Parcelable half flattens the same fields into a
 * Parcel and rebuilds them from it. The two halves share no code, so a new field needs an
 * annotation, a table column, a write in writeToParcel and a read at the matching position in the
 * Parcel constructor. Beyond that the class is getters and setters with no checks.
 */
package com.meltarix.android.pcl.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltarix.android.pcl.persistance.PCLSQLiteDatabase;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.chalup.microorm.annotations.Column;

public class PCLMessage implements Parcelable {
    /**
     * Values meant for the type field; neither setType nor the Parcel constructor checks that a
     * given int is one of them.
     */
    public static final int TYPE_FULLSCREEN = 1;
    public static final int TYPE_LIST_ITEM = 3;

    /**
     * Primary key of the row. The table declares it unique with ON CONFLICT REPLACE, so saving
     * another message with the same id overwrites the stored row instead of adding a second one;
     * every per-message update and lookup in PCLSQLiteDatabase matches on it.
     */
    @Column(PCLSQLiteDatabase.Contract.COLUMN_ID)
    private String id;

    @Column(PCLSQLiteDatabase.Contract.COLUMN_TYPE)
    private @PCLType int type;

    @Column(PCLSQLiteDatabase.Contract.COLUMN_CAMPAIGN)
    private String campaign;

    /**
     * Start of the validity window: getMessagesToDisplay returns a message only when the given
     * time lies between validFrom and validUntil, both ends included, e.g. 1000 to 2000 matches at
     * 1000 and at 2000 but not at 2001.
     */
    @Column(PCLSQLiteDatabase.Contract.COLUMN_VALIDFROM)
    private long validFrom;

    @Column(PCLSQLiteDatabase.Contract.COLUMN_VALIDUNTIL)
    private long validUntil;

    @Column(PCLSQLiteDatabase.Contract.COLUMN_FIRSTACTION)
    private String firstAction;

    @Column(PCLSQLiteDatabase.Contract.COLUMN_SECONDACTION)
    private String secondAction;

    @Column(PCLSQLiteDatabase.Contract.COLUMN_FIRSTACTIONTEXT)
    private String firstActionText;

    @Column(PCLSQLiteDatabase.Contract.COLUMN_SECONDACTIONTEXT)
    private String secondActionText;

    @Column(PCLSQLiteDatabase.Contract.COLUMN_FIRSTACTIONHIGHLIGHT)
    private boolean firstActionHighlight;

    @Column(PCLSQLiteDatabase.Contract.COLUMN_SECONDACTIONHIGHLIGHT)
    private boolean secondActionHighlight;

    @Column(PCLSQLiteDatabase.Contract.COLUMN_IMPORTANT)
    private boolean important;

    @Column(PCLSQLiteDatabase.Contract.COLUMN_HEADLINETEXT)
    private String headline;

    @Column(PCLSQLiteDatabase.Contract.COLUMN_SUBTITLETEXT)
    private String subtitle;

    @Column(PCLSQLiteDatabase.Contract.COLUMN_TEXT)
    private String text;

    @Column(PCLSQLiteDatabase.Contract.COLUMN_IMAGE)
    private String imageUrl;

    @Column(PCLSQLiteDatabase.Contract.COLUMN_ICON)
    private String iconUrl;

    /**
     * updateShownAt writes this to the stored row only, never to an object already in memory.
     */
    @Column(PCLSQLiteDatabase.Contract.COLUMN_SHOWNAT)
    private long shownAt;

    /**
     * While null or empty the message stays eligible for getMessagesToDisplay; any other value, as
     * written by updateUserAction, drops it from that list.
     */
    @Column(PCLSQLiteDatabase.Contract.COLUMN_USERACTION)
    private String userAction;

    @Column(PCLSQLiteDatabase.Contract.COLUMN_DISPLAY_FILTER)
    private String displayFilter;

    /**
     * incrementDisplayCount raises this by one in the table without touching the object, so an
     * instance read earlier keeps the older count, and saving that instance again writes the older
     * count back over the row.
     */
    @Column(PCLSQLiteDatabase.Contract.COLUMN_DISPLAYED_COUNTER)
    private int displayCounter;

    @Column(PCLSQLiteDatabase.Contract.COLUMN_SHOW_NEW_BADGE)
    private boolean showNewBadge;

    @Column(PCLSQLiteDatabase.Contract.COLUMN_TRACKER_SECTION_PREFIX)
    private String trackerSectionPrefix;
    

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(@PCLType int type) {
        this.type = type;
    }

    public long getValidFrom() {
        return validFrom;
    }

    public void setValidFrom(long validFrom) {
        this.validFrom = validFrom;
    }

    public long getValidUntil() {
        return validUntil;
    }

    public void setValidUntil(long validUntil) {
        this.validUntil = validUntil;
    }

    public String getFirstAction() {
        return firstAction;
    }

    public void setFirstAction(String firstAction) {
        this.firstAction = firstAction;
    }

    public String getSecondAction() {
        return secondAction;
    }

    public void setSecondAction(String secondAction) {
        this.secondAction = secondAction;
    }

    public String getFirstActionText() {
        return firstActionText;
    }

    public void setFirstActionText(String firstActionText) {
        this.firstActionText = firstActionText;
    }

    public String getSecondActionText() {
        return secondActionText;
    }

    public void setSecondActionText(String secondActionText) {
        this.secondActionText = secondActionText;
    }

    public boolean isFirstActionHighlight() {
        return firstActionHighlight;
    }

    public void setFirstActionHighlight(boolean firstActionHighlight) {
        this.firstActionHighlight = firstActionHighlight;
    }

    public boolean isSecondActionHighlight() {
        return secondActionHighlight;
    }

    public void setSecondActionHighlight(boolean secondActionHighlight) {
        this.secondActionHighlight = secondActionHighlight;
    }

    public boolean isImportant() {
        return important;
    }

    public void setImportant(boolean important) {
        this.important = important;
    }

    public String getHeadline() {
        return headline;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public long getShownAt() {
        return shownAt;
    }

    public void setShownAt(long shownAt) {
        this.shownAt = shownAt;
    }

    public String getCampaign() {
        return campaign;
    }

    public void setCampaign(String campaign) {
        this.campaign = campaign;
    }

    public String getUserAction() {
        return userAction;
    }

    public void setUserAction(String userAction) {
        this.userAction = userAction;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl( String iconUrl ) {
        this.iconUrl = iconUrl;
    }

    public String getDisplayFilter() {
        return displayFilter;
    }

    public void setDisplayFilter(String displayFilter) {
        this.displayFilter = displayFilter;
    }

    public int getDisplayCounter() {
        return displayCounter;
    }

    public void setDisplayCounter(int displayCounter) {
        this.displayCounter = displayCounter;
    }

    public boolean isShowNewBadge() {
        return showNewBadge;
    }

    public void setShowNewBadge(boolean showNewBadge) {
        this.showNewBadge = showNewBadge;
    }

    public String getTrackerSectionPrefix() {
        return trackerSectionPrefix;
    }

    public void setTrackerSectionPrefix(String trackerSectionPrefix) {
        this.trackerSectionPrefix = trackerSectionPrefix;
    }

    /**
     * Zero because the parcel carries only strings and primitives, no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This field order is the parcel layout: the Parcel constructor reads in exactly this
        // sequence, and any mismatch shifts every later field onto the wrong value. Null strings
        // are allowed, since writeString stores null and readString returns it.
        dest.writeString(this.id);
        dest.writeInt(this.type);
        dest.writeString(this.campaign);
        dest.writeLong(this.validFrom);
        dest.writeLong(this.validUntil);
        dest.writeString(this.firstAction);
        dest.writeString(this.secondAction);
        dest.writeString(this.firstActionText);
        dest.writeString(this.secondActionText);
        // Booleans travel as one byte each, 1 or 0, and the constructor decodes them by comparing
        // with zero.
        dest.writeByte((byte) (this.firstActionHighlight ? 1 : 0));
        dest.writeByte((byte) (this.secondActionHighlight ? 1 : 0));
        dest.writeByte((byte) (this.important ? 1 : 0));
        dest.writeString(this.headline);
        dest.writeString(this.subtitle);
        dest.writeString(this.text);
        dest.writeString(this.imageUrl);
        dest.writeString(this.iconUrl);
        dest.writeLong(this.shownAt);
        dest.writeString(this.userAction);
        dest.writeString(this.displayFilter);
        dest.writeInt(this.displayCounter);
        dest.writeByte((byte) (this.showNewBadge ? 1 : 0));
        dest.writeString(this.trackerSectionPrefix);
    }

    public PCLMessage() {
    }

    /**
     * Rebuilds an instance by reading fields in the same order writeToParcel wrote them; CREATOR
     * calls it.
     */
    protected PCLMessage(Parcel in) {
        this.id = in.readString();
        this.type = in.readInt();
        this.campaign = in.readString();
        this.validFrom = in.readLong();
        this.validUntil = in.readLong();
        this.firstAction = in.readString();
        this.secondAction = in.readString();
        this.firstActionText = in.readString();
        this.secondActionText = in.readString();
        this.firstActionHighlight = in.readByte() != 0;
        this.secondActionHighlight = in.readByte() != 0;
        this.important = in.readByte() != 0;
        this.headline = in.readString();
        this.subtitle = in.readString();
        this.text = in.readString();
        this.imageUrl = in.readString();
        this.iconUrl = in.readString();
        this.shownAt = in.readLong();
        this.userAction = in.readString();
        this.displayFilter = in.readString();
        this.displayCounter = in.readInt();
        this.showNewBadge = in.readByte() != 0;
        this.trackerSectionPrefix = in.readString();
    }

    /**
     * Android looks up this static field by name to recreate instances from a Parcel; newArray
     * only allocates an empty array of the requested size.
     */
    public static final Creator<PCLMessage> CREATOR = new Creator<PCLMessage>() {
        @Override
        public PCLMessage createFromParcel(Parcel source) {
            return new PCLMessage(source);
        }

        @Override
        public PCLMessage[] newArray(int size) {
            return new PCLMessage[size];
        }
    };

    /**
     * Marks int parameters meant to hold a message type; with SOURCE retention it is dropped at
     * compile time, and having no members or value list it enforces nothing by itself.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PCLType {
    }

}
