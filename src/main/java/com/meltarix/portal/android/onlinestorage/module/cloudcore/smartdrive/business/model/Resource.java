/*
 * Represents a stored resource (a file, a container or an alias container) that can be built from
 * a database cursor row, from an Android Parcel, or from explicit values, and is handed between
 * components as a Parcelable. The Parcel constructor and writeToParcel must keep the same field
 * order, and the cursor constructor maps column names to fields, choosing the entity tag column by
 * resource type. Alias containers can be matched against Contract.SystemFolder values, gated by
 * the alias feature flags from SmartDriveCommunicator. Static helpers pull ids or normalized names
 * out of collections of resources.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.meltarix.portal.android.lib.cursorutil.BetterCursor;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.SmartDriveCommunicator;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.util.MimeUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Resource implements Parcelable {

    /**
     * Read from the resourceURI column; it is the only field that hashCode uses, and
     * getArrayOfResKeys collects it.
     */
    private final String resourceId;
    private final String name;
    private final String normalizedName;
    private final ResourceType resourceType;
    /**
     * Remote tag. From a cursor it is metaETag for containers and contentETag for every other
     * type.
     */
    private final String eTag;
    /**
     * Tag of the last synced copy; getThumbnailETag falls back to eTag when this is null or empty.
     */
    private final String syncedETag;
    private final long size;
    private final boolean keepOffline;
    private final String headerETag;
    private final String thumbnailUri;
    private final long creationTimeMillis;
    private final String parentResourceId;

    /**
     * Not final because getMimeType fills it from the name on the first read when it is empty.
     */
    private String mimeType;
    /**
     * Not final so that setDownloadUri can replace it after construction.
     */
    private String downloadUri;
    /**
     * From a cursor this is true whenever the resource_share_id column is non-null.
     */
    private final boolean isShared;
    private final long shareExpirationDateMillis;
    private final boolean hasSharePin;

    /**
     * Reads fields in exactly the order writeToParcel writes them. A change on one side must be
     * mirrored on the other, or every later field is read from the wrong position.
     */
    public Resource(Parcel in) {
        resourceId = in.readString();
        mimeType = in.readString();
        name = in.readString();
        normalizedName = in.readString();
        // The type is sent as its ordinal, so reading depends on ResourceType keeping its
        // constants in the same order as when the parcel was written; an index outside the range
        // throws ArrayIndexOutOfBoundsException.
        resourceType = ResourceType.values()[in.readInt()];
        eTag = in.readString();
        syncedETag = in.readString();
        size = in.readLong();
        // Booleans travel as one byte: 1 for true, 0 for false.
        keepOffline = in.readByte() == 1;
        thumbnailUri = in.readString();
        downloadUri = in.readString();
        creationTimeMillis = in.readLong();
        headerETag = in.readString();
        parentResourceId = in.readString();
        isShared = in.readByte() == 1;
        shareExpirationDateMillis = in.readLong();
        hasSharePin = in.readByte() == 1;
    }

    /**
     * Stores the given values unchanged; fsType becomes resourceType and remoteETag becomes eTag.
     */
    public Resource(final String resourceId, final String name, final String normalizedName, final String mimeType,
                    final ResourceType fsType, final String remoteETag, final String syncedETag,
                    final long size, final boolean keepOffline,
                    final String thumbnailUri, final String downloadUri,
                    final long creationTimeMillis,
                    final String headerETag,
                    final String parentResourceId,
                    final boolean isShared,
                    final long shareExpirationDateMillis,
                    final boolean hasSharePin) {

        this.resourceId = resourceId;
        this.mimeType = mimeType;
        this.name = name;
        this.normalizedName = normalizedName;
        this.resourceType = fsType;
        this.eTag = remoteETag;
        this.syncedETag = syncedETag;
        this.size = size;
        this.keepOffline = keepOffline;
        this.thumbnailUri = thumbnailUri;
        this.downloadUri = downloadUri;
        this.creationTimeMillis = creationTimeMillis;
        this.headerETag = headerETag;
        this.parentResourceId = parentResourceId;
        this.isShared = isShared;
        this.shareExpirationDateMillis = shareExpirationDateMillis;
        this.hasSharePin = hasSharePin;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(resourceId);
        dest.writeString(mimeType);
        dest.writeString(name);
        dest.writeString(normalizedName);
        // Written as an ordinal to match the array lookup in the Parcel constructor.
        dest.writeInt(resourceType.ordinal());
        dest.writeString(eTag);
        dest.writeString(syncedETag);
        dest.writeLong(size);
        dest.writeByte((byte) (keepOffline ? 1 : 0));
        dest.writeString(thumbnailUri);
        dest.writeString(downloadUri);
        dest.writeLong(creationTimeMillis);
        dest.writeString(headerETag);
        dest.writeString(parentResourceId);
        dest.writeByte((byte) (isShared ? 1 : 0));
        dest.writeLong(shareExpirationDateMillis);
        dest.writeByte((byte) (hasSharePin ? 1 : 0));
    }

    /**
     * Reads the cursor's current row by column name through BetterCursor, so the cursor has to be
     * positioned on a row first.
     */
    public Resource(final Cursor cur) {
        final BetterCursor wrapper = new BetterCursor(cur);
        resourceId = wrapper.getString("resourceURI");
        name = wrapper.getString("name");
        normalizedName = wrapper.getString("name_normalized");
        // resourceType has to be assigned before the isContainer call below, which reads it to
        // choose the tag column.
        resourceType = ResourceType.fromCursor(wrapper);
        syncedETag = wrapper.getString("synced_etag");
        // Containers and alias containers take their tag from metaETag, and every other type takes
        // it from contentETag; for example, a FILE row uses contentETag.
        if (isContainer()) {
            eTag = wrapper.getString("metaETag");
        } else {
            eTag = wrapper.getString("contentETag");
        }
        size = wrapper.getLong("size");
        keepOffline = wrapper.getInt("keep_offline") == 1;
        thumbnailUri = wrapper.getString("thumbnailURI");
        downloadUri = wrapper.getString("downloadURI");
        creationTimeMillis = wrapper.getLong("creationMillis");
        headerETag = wrapper.getString("headerETag");
        parentResourceId = wrapper.getString("parent_id");
        mimeType = wrapper.getString("mimetype");
        // Only whether a share id is present matters, not its value.
        isShared = wrapper.getString("resource_share_id") != null;
        shareExpirationDateMillis = wrapper.getLong("expirationMillis");
        hasSharePin = wrapper.getInt("hasPin") == 1;
    }

    /**
     * Plain containers and alias containers both count as containers.
     */
    public boolean isContainer() {
        return ResourceType.CONTAINER == resourceType || ResourceType.ALIASCONTAINER == resourceType;
    }

    public boolean isFile() {
        return ResourceType.FILE == resourceType;
    }

    /**
     * True only for an alias container whose id equals the folder's id and whose alias feature is
     * enabled. Any other type returns false before the id is compared.
     */
    public boolean is(Contract.SystemFolder systemFolder) {

        if (ResourceType.ALIASCONTAINER != resourceType) {
            return false;
        }

        if (systemFolder.getResourceId().equals(resourceId)) {
            return SmartDriveCommunicator.getAliases().isFeatureEnabled(systemFolder);
        }

        return false;
    }

    /**
     * Tries each SystemFolder in declaration order and returns the first one that is(...) accepts.
     * Returns null when the type is not an alias container or when no folder matches.
     */
    public Contract.SystemFolder getSystemFolder() {

        if (ResourceType.ALIASCONTAINER != resourceType) {
            return null;
        }

        for (Contract.SystemFolder folder : Contract.SystemFolder.values()) {
            if (is(folder)) {
                return folder;
            }
        }

        return null;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getParentResourceId() {
        return parentResourceId;
    }

    public String getName() {
        return name;
    }

    public String getNormalizedName() {
        return normalizedName;
    }

    /**
     * When the stored value is null or empty, guesses the type from the name and caches it in the
     * field. A later equals call therefore sees the filled value.
     */
    public String getMimeType() {
        if (StringUtils.isEmpty(mimeType)) {
            mimeType = MimeUtils.guessContentTypeFromName(name);
        }
        return mimeType;
    }

    public ResourceType getResourceType() {
        return resourceType;
    }

    public String getETag() {
        return eTag;
    }

    /**
     * Prefers syncedETag and falls back to eTag when syncedETag is null or empty.
     */
    public String getThumbnailETag() {
        return StringUtils.isEmpty(syncedETag) ? eTag : syncedETag;
    }

    public String getSyncedETag() {
        return syncedETag;
    }

    public long getSize() {
        return size;
    }

    public boolean isKeepOffline() {
        return keepOffline;
    }

    public String getThumbnailUri() {
        return thumbnailUri;
    }

    public String getDownloadUri() {
        return downloadUri;
    }

    public long getCreationMillis() {
        return creationTimeMillis;
    }

    public String getHeaderETag() {
        return headerETag;
    }

    public void setDownloadUri(String downloadUri) {
        this.downloadUri = downloadUri;
    }

    public boolean isShared() {
        return isShared;
    }

    public long getShareExpirationDateMillis() {
        return shareExpirationDateMillis;
    }

    public boolean hasSharePin() {
        return hasSharePin;
    }

    /**
     * Compares every field, primitives first. String fields are compared null-safely, so two null
     * values count as equal.
     */
    @Override
    public boolean equals(final Object otherObject) {
        if (this == otherObject) {
            return true;
        }

        if (!(otherObject instanceof Resource)) {
            return false;
        }

        final Resource otherResource = (Resource) otherObject;

        if (size != otherResource.size) {
            return false;
        }
        if (keepOffline != otherResource.keepOffline) {
            return false;
        }
        if (creationTimeMillis != otherResource.creationTimeMillis) {
            return false;
        }
        if (isShared != otherResource.isShared) {
            return false;
        }
        if (shareExpirationDateMillis != otherResource.shareExpirationDateMillis) {
            return false;
        }
        if (hasSharePin != otherResource.hasSharePin) {
            return false;
        }
        if (resourceId != null ? !resourceId.equals(otherResource.resourceId) : otherResource.resourceId != null) {
            return false;
        }
        if (name != null ? !name.equals(otherResource.name) : otherResource.name != null) {
            return false;
        }
        if (normalizedName != null ? !normalizedName.equals(otherResource.normalizedName)
                : otherResource.normalizedName != null) {
            return false;
        }
        if (mimeType != null ? !mimeType.equals(otherResource.mimeType) : otherResource.mimeType != null) {
            return false;
        }
        if (resourceType != otherResource.resourceType) {
            return false;
        }
        if (eTag != null ? !eTag.equals(otherResource.eTag) : otherResource.eTag != null) {
            return false;
        }
        if (syncedETag != null ? !syncedETag.equals(otherResource.syncedETag) : otherResource.syncedETag != null) {
            return false;
        }
        if (thumbnailUri != null ? !thumbnailUri.equals(otherResource.thumbnailUri) : otherResource.thumbnailUri != null) {
            return false;
        }
        if (downloadUri != null ? !downloadUri.equals(otherResource.downloadUri) : otherResource.downloadUri != null) {
            return false;
        }
        if (headerETag != null ? !headerETag.equals(otherResource.headerETag) : otherResource.headerETag != null) {
            return false;
        }
        return parentResourceId != null ? parentResourceId.equals(otherResource.parentResourceId)
                : otherResource.parentResourceId == null;
    }

    /**
     * Uses resourceId alone. Objects that are equal under equals always share resourceId, so this
     * hash stays consistent with equals.
     */
    @Override
    public int hashCode() {
        return resourceId.hashCode();
    }

    /**
     * Copies ids into an array in the collection's iteration order; an empty collection gives an
     * empty array.
     */
    public static String[] getArrayOfResKeys(final Collection<Resource> reses) {
        final String[] keys = new String[reses.size()];
        int i = 0;
        for (final Resource res : reses) {
            keys[i++] = res.resourceId;
        }
        return keys;
    }

    /**
     * Returns the normalized names in list order, keeping duplicates and nulls.
     */
    public static List<String> getListOfNormalizedNames(List<Resource> resources) {
        List<String> names = new ArrayList<>(resources.size());
        for (Resource resource : resources) {
            names.add(resource.normalizedName);
        }

        return names;
    }

    /**
     * Prints only resourceId and name.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Resource{");
        sb.append("resourceId='").append(resourceId).append('\'');
        sb.append(", name='").append(name).append('\'');
        sb.append('}');
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Creator that rebuilds instances through the Parcel constructor.
     */
    public static final Creator<Resource> CREATOR = new Creator<Resource>() {
        @Override
        public Resource createFromParcel(Parcel in) {
            return new Resource(in);
        }

        @Override
        public Resource[] newArray(int size) {
            return new Resource[size];
        }
    };
}
