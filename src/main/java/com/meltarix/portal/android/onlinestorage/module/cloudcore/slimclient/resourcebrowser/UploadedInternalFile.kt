/*
 * Carries an uploaded internal file's name and numeric id between Android components as a
 * Parcelable, writing name then id and reading them back in that same order.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.slimclient.resourcebrowser

import android.os.Parcel
import android.os.Parcelable

/**
 * Represents an internal file that is uploaded by App.
 */
data class UploadedInternalFile(val name: String, val id: Long) : Parcelable {
    /**
     * Reads the fields in the order writeToParcel writes them; a null name string fails here on
     * the non-null assertion.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readLong()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeLong(id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UploadedInternalFile> {
        override fun createFromParcel(parcel: Parcel): UploadedInternalFile {
            return UploadedInternalFile(parcel)
        }

        /**
         * The returned array's slots start as null.
         */
        override fun newArray(size: Int): Array<UploadedInternalFile?> {
            return arrayOfNulls(size)
        }
    }

}
