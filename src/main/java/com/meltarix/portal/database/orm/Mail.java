/*
 * Holds one mail record as a mutable set of fields that the constructors, setters and the Android
 * Parcel round trip fill in, and that getters read back. Identity rests only on id, uid and
 * accountId: equals and hashCode compare and mix just those three, so records that differ in
 * subject, flags or body still count as equal. writeToParcel flattens every field into a Parcel in
 * a fixed order, and the protected Parcel constructor, reached through CREATOR, reads them back in
 * that same order, so the two lists must stay aligned. Boolean flags and internalDate are stored
 * as primitives, so boxed arguments are unboxed on assignment.
 */
package com.meltarix.portal.database.orm;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Instances are mutable and carry no validation; every setter stores its argument as given, apart
 * from unboxing into primitive fields.
 */
@SuppressWarnings({"squid:S2160", "squid:S2972", "squid:MethodCyclomaticComplexity"})
// S2160:Add equality by super class, S2972:Transformation to nested class
//squid:MethodCyclomaticComplexity: equal checks
public class Mail implements Parcelable {
    // id is boxed and may be null; equals and hashCode treat null as a value, so two records that
    // both lack an id can still be equal if uid and accountId match.
    Long id;
    // uid is the second of the three identity fields and may be null.
    String uid;
    Long folderId;
    // accountId is the third identity field; folderId is not part of equality, so changing a
    // record's folder keeps it equal to its old self.
    Long accountId;
    String subject;
    String sender;
    String from;
    String replyTo;
    String to;
    String cc;
    String bcc;
    // date is nullable, while internalDate below is a primitive that reads 0 until assigned, so an
    // unset internalDate cannot be told apart from a zero one.
    Long date;
    long internalDate;
    // priority, syncStatus, isHidden and bodyDownloaded are boxed Integers and may be null; they
    // are parcelled with writeValue so a null survives the round trip.
    Integer priority;
    // The boolean flags are primitives defaulting to false; each is packed into one byte, 1 or 0,
    // when parcelled.
    boolean dispositionNotificationRequested;
    boolean dispositionNotificationExpected;
    // Both formatted-date fields are deprecated yet still set by the full constructor, printed by
    // toString and carried through the Parcel, so removing them means editing all of those places
    // together.
    @Deprecated
    String dateDateFormatted;
    @Deprecated
    String dateTimeFormatted;
    String bodyUri;
    String signature;
    String quotedBody;
    String preview;
    String textBody;
    boolean hasAttachments;
    boolean isUnread;
    boolean isForwarded;
    boolean isAnswered;
    boolean isStarred;
    Integer syncStatus;
    boolean isSynced;
    // isVisible has no constructor parameter, getter or setter in this class; here it is written
    // and read by the Parcel code and printed by toString, and a record built with the full
    // constructor holds false.
    boolean isVisible;
    // isHidden is an Integer, not a boolean, and its getter returns it unchanged, possibly null.
    Integer isHidden;
    String sealUri;
    String trustedLogo;
    boolean isTrusted;
    String trustedLogoId;
    String trustedCheckId;
    boolean shouldShowPictures;
    Integer bodyDownloaded;
    String mailBodyUri;
    String pgpType;
    boolean hasImages;
    boolean hasHtmlDisplayPart;
    boolean hasDisplayParts;
    String mailType;
    boolean isShopping;
    boolean isNewsletter;
    String newsletterUnsubscribeUri;
    boolean isOneClickNewsletterUnsubscription;
    boolean isEnergyMail;
    String energyProviderClass;

    // Leaves every reference field null and every primitive false or 0; callers then fill it
    // through setters.
    public Mail() {
    }

    // Fills every field except isVisible from its argument. The Boolean parameters and the Long
    // internalDate are unboxed into primitive fields, so passing null for any of them throws
    // NullPointerException; the other boxed and String arguments may be null. No argument is
    // checked.
    public Mail(Long id, String uid, Long folderId, Long accountId, String subject, String sender, String from, String replyTo, String to, String cc, String bcc, Long date, Long internalDate, Integer priority, Boolean dispositionNotificationRequested, Boolean dispositionNotificationExpected, String dateDateFormatted, String dateTimeFormatted, String bodyUri, String signature, String quotedBody, String preview, String textBody, Boolean hasAttachments, Boolean isUnread, Boolean isForwarded, Boolean isAnswered, Boolean isStarred, Integer syncStatus, Boolean isSynced, Integer isHidden, String sealUri, String trustedLogo, Boolean isTrusted, String trustedLogoId, String trustedCheckId, Boolean shouldShowPictures, Integer bodyDownloaded, String mailBodyUri, String pgpType, Boolean hasImages, Boolean hasHtmlDisplayPart, Boolean hasDisplayParts, String mailType, Boolean isShopping, Boolean isNewsletter, String newsletterUnsubscribeUri, Boolean isOneClickNewsletterUnsubscription, Boolean isEnergyMail, String energyProviderClass) {
        this.id = id;
        this.uid = uid;
        this.folderId = folderId;
        this.accountId = accountId;
        this.subject = subject;
        this.sender = sender;
        this.from = from;
        this.replyTo = replyTo;
        this.to = to;
        this.cc = cc;
        this.bcc = bcc;
        this.date = date;
        // Unboxing happens here: a null internalDate throws at this line, before any later field
        // is assigned.
        this.internalDate = internalDate;
        this.priority = priority;
        this.dispositionNotificationRequested = dispositionNotificationRequested;
        this.dispositionNotificationExpected = dispositionNotificationExpected;
        this.dateDateFormatted = dateDateFormatted;
        this.dateTimeFormatted = dateTimeFormatted;
        this.bodyUri = bodyUri;
        this.signature = signature;
        this.quotedBody = quotedBody;
        this.preview = preview;
        this.textBody = textBody;
        this.hasAttachments = hasAttachments;
        this.isUnread = isUnread;
        this.isForwarded = isForwarded;
        this.isAnswered = isAnswered;
        this.isStarred = isStarred;
        this.syncStatus = syncStatus;
        this.isSynced = isSynced;
        this.isHidden = isHidden;
        this.sealUri = sealUri;
        this.trustedLogo = trustedLogo;
        this.isTrusted = isTrusted;
        this.trustedLogoId = trustedLogoId;
        this.trustedCheckId = trustedCheckId;
        this.shouldShowPictures = shouldShowPictures;
        this.bodyDownloaded = bodyDownloaded;
        this.mailBodyUri = mailBodyUri;
        this.pgpType = pgpType;
        this.hasImages = hasImages;
        this.hasHtmlDisplayPart = hasHtmlDisplayPart;
        this.hasDisplayParts = hasDisplayParts;
        this.mailType = mailType;
        this.isShopping = isShopping;
        this.isNewsletter = isNewsletter;
        // isEnergyMail is assigned before the two newsletter fields, unlike the parameter order;
        // the order has no effect since each line sets a distinct field.
        this.isEnergyMail = isEnergyMail;
        this.newsletterUnsubscribeUri = newsletterUnsubscribeUri;
        this.isOneClickNewsletterUnsubscription = isOneClickNewsletterUnsubscription;
        this.energyProviderClass = energyProviderClass;
    }

    public Long getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public Long getFolderId() {
        return folderId;
    }

    public Long getAccountId() {
        return accountId;
    }

    public String getSubject() {
        return subject;
    }

    public String getSender() {
        return sender;
    }

    public String getFrom() {
        return from;
    }

    public String getReplyTo() {
        return replyTo;
    }

    public String getTo() {
        return to;
    }

    public String getCc() {
        return cc;
    }

    public String getBcc() {
        return bcc;
    }

    public Long getDate() {
        return date;
    }

    // Returns 0 if internalDate was never assigned.
    public long getInternalDate() {
        return internalDate;
    }

    public Integer getPriority() {
        return priority;
    }

    // This and the other Boolean getters box a primitive field, so they never return null, and an
    // unset flag reads false.
    public Boolean isDispositionNotificationRequested() {
        return dispositionNotificationRequested;
    }

    public Boolean isDispositionNotificationExpected() {
        return dispositionNotificationExpected;
    }

    @Deprecated
    public String getDateDateFormatted() {
        return dateDateFormatted;
    }

    @Deprecated
    public String getDateTimeFormatted() {
        return dateTimeFormatted;
    }

    public String getBodyUri() {
        return bodyUri;
    }

    public String getSignature() {
        return signature;
    }

    public String getQuotedBody() {
        return quotedBody;
    }

    public String getPreview() {
        return preview;
    }

    public String getTextBody() {
        return textBody;
    }

    public Boolean hasAttachments() {
        return hasAttachments;
    }

    public Boolean isUnread() {
        return isUnread;
    }

    public Boolean isForwarded() {
        return isForwarded;
    }

    public Boolean isAnswered() {
        return isAnswered;
    }

    public Boolean isStarred() {
        return isStarred;
    }

    public Integer getSyncStatus() {
        return syncStatus;
    }

    public Boolean isSynced() {
        return isSynced;
    }

    // Returns the raw Integer, which may be null; callers interpret the number themselves.
    public Integer isHidden() {
        return isHidden;
    }

    public String getSealUri() {
        return sealUri;
    }

    public String getTrustedLogo() {
        return trustedLogo;
    }

    public Boolean isTrusted() {
        return isTrusted;
    }

    public String getTrustedLogoId() {
        return trustedLogoId;
    }

    public String getTrustedCheckId() {
        return trustedCheckId;
    }

    public Boolean shouldShowPictures() {
        return shouldShowPictures;
    }

    public Integer getBodyDownloaded() {
        return bodyDownloaded;
    }

    public String getMailBodyUri() {
        return mailBodyUri;
    }

    public String getPgpType() {
        return pgpType;
    }

    public Boolean hasImages() {
        return hasImages;
    }

    public Boolean hasHtmlDisplayPart() {
        return hasHtmlDisplayPart;
    }

    public Boolean hasDisplayParts() {
        return hasDisplayParts;
    }

    public String getMailType() {
        return mailType;
    }

    // Reads the isShopping field; its setter is setIsShopping.
    public Boolean isShoppingMail() {
        return isShopping;
    }

    public Boolean isNewsletter() {
        return isNewsletter;
    }

    public Boolean isEnergyMail() {
        return isEnergyMail;
    }

    public String getEnergyProviderClass() {
        return energyProviderClass;
    }

    public String getNewsletterUnsubscribeUri() {
        return newsletterUnsubscribeUri;
    }

    // Unlike most flag getters here, this returns a primitive boolean, so no boxing occurs.
    public boolean isOneClickNewsletterUnsubscription() {
        return isOneClickNewsletterUnsubscription;
    }

    // Changing id, uid or accountId changes equals and hashCode, so a Mail should not be changed
    // through these three setters while it sits in a hash-based collection.
    public void setId(Long id) {
        this.id = id;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setFolderId(Long folderId) {
        this.folderId = folderId;
    }

    public void setAccountId(Long accountId) {
        this.accountId = accountId;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }


    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setReplyTo(String replyTo) {
        this.replyTo = replyTo;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setCc(String cc) {
        this.cc = cc;
    }

    public void setBcc(String bcc) {
        this.bcc = bcc;
    }

    public void setDate(Long date) {
        this.date = date;
    }

    // Takes a Long but stores into a primitive long, so a null argument throws
    // NullPointerException and the old value stays.
    public void setInternalDate(Long internalDate) {
        this.internalDate = internalDate;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }
    // Like every Boolean setter in this class, the argument is unboxed into a primitive field, so
    // null throws NullPointerException.
    public void setDispositionNotificationRequested(Boolean dispositionNotificationRequested) {
        this.dispositionNotificationRequested = dispositionNotificationRequested;
    }

    public void setDispositionNotificationExpected(Boolean dispositionNotificationExpected) {
        this.dispositionNotificationExpected = dispositionNotificationExpected;
    }

    public void setDateDateFormatted(String dateDateFormatted) {
        this.dateDateFormatted = dateDateFormatted;
    }

    public void setDateTimeFormatted(String dateTimeFormatted) {
        this.dateTimeFormatted = dateTimeFormatted;
    }

    public void setBodyUri(String bodyUri) {
        this.bodyUri = bodyUri;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setQuotedBody(String quotedBody) {
        this.quotedBody = quotedBody;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public void setTextBody(String textBody) {
        this.textBody = textBody;
    }

    public void setHasAttachments(Boolean hasAttachments) {
        this.hasAttachments = hasAttachments;
    }

    public void setUnread(Boolean isUnread) {
        this.isUnread = isUnread;
    }

    public void setForwarded(Boolean isForwarded) {
        this.isForwarded = isForwarded;
    }

    public void setAnswered(Boolean isAnswered) {
        this.isAnswered = isAnswered;
    }

    public void setStarred(Boolean isStarred) {
        this.isStarred = isStarred;
    }

    public void setSyncStatus(Integer syncStatus) {
        this.syncStatus = syncStatus;
    }

    public void setSynced(Boolean isSynced) {
        this.isSynced = isSynced;
    }

    // Stores the Integer as given; null is allowed and kept.
    public void setHidden(Integer isHidden) {
        this.isHidden = isHidden;
    }

    public void setSealUri(String sealUri) {
        this.sealUri = sealUri;
    }

    public void setTrustedLogo(String trustedLogo) {
        this.trustedLogo = trustedLogo;
    }

    public void setTrusted(Boolean isTrusted) {
        this.isTrusted = isTrusted;
    }

    public void setTrustedLogoId(String trustedLogoId) {
        this.trustedLogoId = trustedLogoId;
    }

    public void setTrustedCheckId(String trustedCheckId) {
        this.trustedCheckId = trustedCheckId;
    }

    public void setShouldShowPictures(Boolean shouldShowPictures) {
        this.shouldShowPictures = shouldShowPictures;
    }

    public void setBodyDownloaded(Integer bodyDownloaded) {
        this.bodyDownloaded = bodyDownloaded;
    }

    public void setMailBodyUri(String mailBodyUri) {
        this.mailBodyUri = mailBodyUri;
    }

    public void setPgpType(String pgpType) {
        this.pgpType = pgpType;
    }

    public void setHasImages(Boolean hasImages) {
        this.hasImages = hasImages;
    }

    public void setHasHtmlDisplayPart(Boolean hasHtmlDisplayPart) {
        this.hasHtmlDisplayPart = hasHtmlDisplayPart;
    }

    public void setHasDisplayParts(Boolean hasDisplayParts) {
        this.hasDisplayParts = hasDisplayParts;
    }

    public void setMailType(String mailType) {
        this.mailType = mailType;
    }

    public void setIsShopping(Boolean isShopping) {
        this.isShopping = isShopping;
    }

    public void setIsEnergyMail(Boolean isEnergyMail) {
        this.isEnergyMail = isEnergyMail;
    }

    public void setEnergyProviderClass(String energyProviderClass) {
        this.energyProviderClass = energyProviderClass;
    }


    // Compares only id, uid and accountId, each null-safe: two nulls match, a null and a non-null
    // do not. The instanceof check admits subclasses of Mail, and the three-field check stops at
    // the first mismatch. Example: ids 7 and 7, uids "a" and "a", accountIds null and null give
    // true even if the subjects differ.
    @Override
    public boolean equals(Object obj) {
        // Same reference returns true without reading any field.
        if(obj == this){
            return true;
        }
        // Also rejects null, since null instanceof Mail is false.
        if(!(obj instanceof Mail)){
            return false;
        }
        // The cast cannot fail because the instanceof check above passed.
        Mail otherObj = (Mail) obj;
        return (id != null ? id.equals(otherObj.id) : otherObj.id == null)
                && (uid != null ? uid.equals(otherObj.uid) : otherObj.uid == null)
                && (accountId != null ? accountId.equals(otherObj.accountId) : otherObj.accountId == null);
    }

    // Mixes the same three fields that equals compares, so equal records always share a hash. Each
    // null contributes 0, and the running value is multiplied by 31 before the next field is
    // added. Example: id 5L, uid null, accountId 2L gives 5, then 31*5+0 = 155, then 31*155+2 =
    // 4807.
    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (uid != null ? uid.hashCode() : 0);
        // Int multiplication wraps on overflow, which changes only the hash value, not its
        // agreement with equals.
        result = 31 * result + (accountId != null ? accountId.hashCode() : 0);
        return result;
    }

    // Prints every field, including isVisible and body text such as textBody and quotedBody. Most
    // String fields are wrapped in single quotes, so a null one prints as 'null', while
    // newsletterUnsubscribeUri and energyProviderClass appear without quotes.
    @Override
    public String toString() {
        return "Mail{" +
                "id=" + id +
                ", uid='" + uid + '\'' +
                ", folderId=" + folderId +
                ", accountId=" + accountId +
                ", subject='" + subject + '\'' +
                ", sender='" + sender + '\'' +
                ", from='" + from + '\'' +
                ", replyTo='" + replyTo + '\'' +
                ", to='" + to + '\'' +
                ", cc='" + cc + '\'' +
                ", bcc='" + bcc + '\'' +
                ", date=" + date +
                ", internalDate=" + internalDate +
                ", priority=" + priority +
                ", dispositionNotificationRequested=" + dispositionNotificationRequested +
                ", dispositionNotificationExpected=" + dispositionNotificationExpected +
                ", dateDateFormatted='" + dateDateFormatted + '\'' +
                ", dateTimeFormatted='" + dateTimeFormatted + '\'' +
                ", bodyUri='" + bodyUri + '\'' +
                ", signature='" + signature + '\'' +
                ", quotedBody='" + quotedBody + '\'' +
                ", preview='" + preview + '\'' +
                ", textBody='" + textBody + '\'' +
                ", hasAttachments=" + hasAttachments +
                ", isUnread=" + isUnread +
                ", isForwarded=" + isForwarded +
                ", isAnswered=" + isAnswered +
                ", isStarred=" + isStarred +
                ", syncStatus=" + syncStatus +
                ", isSynced=" + isSynced +
                ", isVisible=" + isVisible +
                ", isHidden=" + isHidden +
                ", sealUri='" + sealUri + '\'' +
                ", trustedLogo='" + trustedLogo + '\'' +
                ", isTrusted=" + isTrusted +
                ", trustedLogoId='" + trustedLogoId + '\'' +
                ", trustedCheckId='" + trustedCheckId + '\'' +
                ", shouldShowPictures=" + shouldShowPictures +
                ", bodyDownloaded=" + bodyDownloaded +
                ", mailBodyUri='" + mailBodyUri + '\'' +
                ", pgpType='" + pgpType + '\'' +
                ", hasImages=" + hasImages +
                ", hasHtmlDisplayPart=" + hasHtmlDisplayPart +
                ", hasDisplayParts=" + hasDisplayParts +
                ", mailType='" + mailType + '\'' +
                ", isShopping=" + isShopping +
                ", isNewsletter=" + isNewsletter +
                ", newsletterUnsubscribeUri=" + newsletterUnsubscribeUri +
                ", isOneClickNewsletterUnsubscription=" + isOneClickNewsletterUnsubscription +
                ", isEnergyMail=" + isEnergyMail +
                ", energyProviderClass=" + energyProviderClass +
                '}';
    }

    // Returns 0 because no field is a file descriptor that the Parcel would need to flag.
    @Override
    public int describeContents() {
        return 0;
    }

    // Writes fields in a fixed order that the Parcel constructor replays exactly. A Parcel carries
    // no field names, so inserting, dropping or reordering a line here without the matching change
    // there shifts every later read. Nullable Long and Integer fields go through writeValue, which
    // stores a type tag and can encode null; Strings use writeString, which also accepts null;
    // primitive booleans become one byte each. flags is not consulted.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue here is paired with readValue plus a Long cast in the reader.
        dest.writeValue(this.id);
        dest.writeString(this.uid);
        dest.writeValue(this.folderId);
        dest.writeValue(this.accountId);
        dest.writeString(this.subject);
        dest.writeString(this.sender);
        dest.writeString(this.from);
        dest.writeString(this.replyTo);
        dest.writeString(this.to);
        dest.writeString(this.cc);
        dest.writeString(this.bcc);
        dest.writeValue(this.date);
        // internalDate is primitive, so writeLong is enough, and its reader uses readLong.
        dest.writeLong(this.internalDate);
        dest.writeValue(this.priority);
        dest.writeByte(this.dispositionNotificationRequested ? (byte) 1 : (byte) 0);
        dest.writeByte(this.dispositionNotificationExpected ? (byte) 1 : (byte) 0);
        dest.writeString(this.dateDateFormatted);
        dest.writeString(this.dateTimeFormatted);
        dest.writeString(this.bodyUri);
        dest.writeString(this.signature);
        dest.writeString(this.quotedBody);
        dest.writeString(this.preview);
        dest.writeString(this.textBody);
        dest.writeByte(this.hasAttachments ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isUnread ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isForwarded ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isAnswered ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isStarred ? (byte) 1 : (byte) 0);
        dest.writeValue(this.syncStatus);
        dest.writeByte(this.isSynced ? (byte) 1 : (byte) 0);
        // isVisible is parcelled even though no constructor argument or setter sets it, so its
        // value crosses the Parcel intact.
        dest.writeByte(this.isVisible ? (byte) 1 : (byte) 0);
        dest.writeValue(this.isHidden);
        dest.writeString(this.sealUri);
        dest.writeString(this.trustedLogo);
        dest.writeByte(this.isTrusted ? (byte) 1 : (byte) 0);
        dest.writeString(this.trustedLogoId);
        dest.writeString(this.trustedCheckId);
        dest.writeByte(this.shouldShowPictures ? (byte) 1 : (byte) 0);
        dest.writeValue(this.bodyDownloaded);
        dest.writeString(this.mailBodyUri);
        dest.writeString(this.pgpType);
        dest.writeByte(this.hasImages ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasHtmlDisplayPart ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasDisplayParts ? (byte) 1 : (byte) 0);
        dest.writeString(this.mailType);
        dest.writeByte(this.isShopping ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isNewsletter ? (byte) 1 : (byte) 0);
        dest.writeString(this.newsletterUnsubscribeUri);
        dest.writeByte(this.isOneClickNewsletterUnsubscription ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isEnergyMail ? (byte) 1 : (byte) 0);
        dest.writeString(this.energyProviderClass);
    }

    // Rebuilds a Mail by reading in the exact order writeToParcel wrote; it is protected and
    // reached through CREATOR. readValue returns null where null was written, and each byte flag
    // becomes true for any nonzero value.
    protected Mail(Parcel in) {
        // The class loader lets readValue resolve the tagged type; the cast throws
        // ClassCastException if a different type sits at this position, as happens when write and
        // read order drift apart.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.uid = in.readString();
        this.folderId = (Long) in.readValue(Long.class.getClassLoader());
        this.accountId = (Long) in.readValue(Long.class.getClassLoader());
        this.subject = in.readString();
        this.sender = in.readString();
        this.from = in.readString();
        this.replyTo = in.readString();
        this.to = in.readString();
        this.cc = in.readString();
        this.bcc = in.readString();
        this.date = (Long) in.readValue(Long.class.getClassLoader());
        this.internalDate = in.readLong();
        this.priority = (Integer) in.readValue(Integer.class.getClassLoader());
        // Reading any nonzero byte as true matches the 1 or 0 encoding used by the writer.
        this.dispositionNotificationRequested = in.readByte() != 0;
        this.dispositionNotificationExpected = in.readByte() != 0;
        this.dateDateFormatted = in.readString();
        this.dateTimeFormatted = in.readString();
        this.bodyUri = in.readString();
        this.signature = in.readString();
        this.quotedBody = in.readString();
        this.preview = in.readString();
        this.textBody = in.readString();
        this.hasAttachments = in.readByte() != 0;
        this.isUnread = in.readByte() != 0;
        this.isForwarded = in.readByte() != 0;
        this.isAnswered = in.readByte() != 0;
        this.isStarred = in.readByte() != 0;
        this.syncStatus = (Integer) in.readValue(Integer.class.getClassLoader());
        this.isSynced = in.readByte() != 0;
        this.isVisible = in.readByte() != 0;
        this.isHidden = (Integer) in.readValue(Integer.class.getClassLoader());
        this.sealUri = in.readString();
        this.trustedLogo = in.readString();
        this.isTrusted = in.readByte() != 0;
        this.trustedLogoId = in.readString();
        this.trustedCheckId = in.readString();
        this.shouldShowPictures = in.readByte() != 0;
        this.bodyDownloaded = (Integer) in.readValue(Integer.class.getClassLoader());
        this.mailBodyUri = in.readString();
        this.pgpType = in.readString();
        this.hasImages = in.readByte() != 0;
        this.hasHtmlDisplayPart = in.readByte() != 0;
        this.hasDisplayParts = in.readByte() != 0;
        this.mailType = in.readString();
        this.isShopping = in.readByte() != 0;
        this.isNewsletter = in.readByte() != 0;
        this.newsletterUnsubscribeUri = in.readString();
        this.isOneClickNewsletterUnsubscription = in.readByte() != 0;
        this.isEnergyMail = in.readByte() != 0;
        this.energyProviderClass = in.readString();
    }

    // CREATOR is the static field Android looks up by name to unparcel a Mail; createFromParcel
    // hands the Parcel to the protected constructor.
    public static final Creator<Mail> CREATOR = new Creator<Mail>() {
        @Override
        public Mail createFromParcel(Parcel source) {
            return new Mail(source);
        }

        @Override
        public Mail[] newArray(int size) {
            return new Mail[size];
        }
    };
}
