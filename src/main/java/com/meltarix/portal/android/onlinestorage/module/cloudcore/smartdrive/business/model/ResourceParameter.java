/*
 * Request body describing a resource to create or upload. Jackson serializes it and leaves out
 * null fields, and it is passed between Android components as a Parcelable. Every constructor
 * chains into the five-argument one, which turns a non-positive size into null so that the size
 * property is omitted. Writing to and reading from a Parcel use the same field order, and the
 * nullable values are encoded with markers: -1 for a missing overwrite flag and 0 for a missing
 * size.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Holds resource representation.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResourceParameter implements Parcelable {

    /**
     * Sent as the JSON property path.
     */
    @JsonProperty("path")
    public String name;

    @JsonProperty("resourceType")
    public ResourceType resourceType;

    @JsonProperty("uploadType")
    public UploadType uploadType;

    /**
     * Flag indicates that an existing file with the same name should be overwritten.
     */
    @JsonProperty("forceOverwrite")
    public Boolean forceOverwrite;

    @JsonProperty("size")
    public Long size;

    /**
     * Leaves name and resourceType null, so neither is sent.
     */
    public ResourceParameter(final UploadType uploadType, final long size) {
        this(null, null, uploadType, size);
    }

    /**
     * Leaves forceOverwrite null, so the flag is not sent.
     */
    public ResourceParameter(final String name, final ResourceType resourceType, final UploadType uploadType, final long size) {
        this(name, resourceType, uploadType, null, size);
    }

    /**
     * Always describes a FILE.
     */
    public ResourceParameter(final String name, final UploadType uploadType, final boolean forceOverwrite,
                             final long size) {
        this(name, ResourceType.FILE, uploadType, forceOverwrite, size);
    }

    public ResourceParameter(final String name, final ResourceType resourceType, final UploadType uploadType,
                             final Boolean forceOverwrite, final long size) {
        this.name = name;
        this.resourceType = resourceType;
        this.uploadType = uploadType;
        this.forceOverwrite = forceOverwrite;
        // A size of 0 or below becomes null. For example, 0 is dropped from the JSON, while 2048
        // is sent as it is.
        this.size = size > 0 ? size : null;
    }

    public ResourceParameter(final Parcel inputParcel) {
        readFromParcel(inputParcel);
    }

    @Override
    public void writeToParcel(final Parcel parcel, final int wtFlags) {
        parcel.writeString(name);
        // The type travels as its string value and the upload type as its enum name, so reading
        // does not depend on the order of enum constants.
        parcel.writeString(resourceType.getValue());
        parcel.writeString(uploadType.name());
        if (forceOverwrite != null) {
            parcel.writeByte((byte) (forceOverwrite ? 1 : 0));
        } else {
            // -1 marks a null flag; when readFromParcel sees it, forceOverwrite stays null.
            parcel.writeByte((byte) -1);
        }
        if (size == null) {
            // 0 stands for null; readFromParcel maps any non-positive value back to null.
            parcel.writeLong(0);
        } else {
            parcel.writeLong(size);
        }
    }

    /**
     * Must read in writeToParcel's order: name, type value, upload type name, overwrite byte,
     * size.
     */
    public void readFromParcel(final Parcel inputParcel) {
        name = inputParcel.readString();
        resourceType = ResourceType.getEnum(inputParcel.readString());
        // valueOf throws IllegalArgumentException if the name matches no UploadType constant.
        uploadType = UploadType.valueOf(inputParcel.readString());
        byte overwrite = inputParcel.readByte();
        // Any byte other than -1 sets the flag, which is true only for 1.
        if (overwrite != -1) {
            this.forceOverwrite = overwrite == 1;
        }
        final long tmpSize = inputParcel.readLong();
        size = tmpSize > 0 ? tmpSize : null;
    }

    @Override
    public boolean equals(final Object otherObject) {
        if (this == otherObject) {
            return true;
        }

        if (!(otherObject instanceof ResourceParameter)) {
            return false;
        }

        final ResourceParameter that = (ResourceParameter) otherObject;

        if (name != null ? !name.equals(that.name) : that.name != null) {
            return false;
        }
        if (resourceType != that.resourceType) {
            return false;
        }
        if (uploadType != that.uploadType) {
            return false;
        }
        if (forceOverwrite != null ? !forceOverwrite.equals(that.forceOverwrite) : that.forceOverwrite != null) {
            return false;
        }
        return (size != null ? size.equals(that.size) : that.size == null);
    }

    /**
     * Combines the same fields that equals compares, using the multiplier 31; null fields
     * contribute 0.
     */
    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (resourceType != null ? resourceType.hashCode() : 0);
        result = 31 * result + (uploadType != null ? uploadType.hashCode() : 0);
        result = 31 * result + (forceOverwrite != null ? forceOverwrite.hashCode() : 0);
        result = 31 * result + (size != null ? size.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ResourceParameter> CREATOR = new Parcelable.Creator<ResourceParameter>() {
        @Override
        public ResourceParameter createFromParcel(final Parcel inputParcel) {
            return new ResourceParameter(inputParcel);
        }

        @Override
        public ResourceParameter[] newArray(final int size) {
            return new ResourceParameter[size];
        }
    };
}
