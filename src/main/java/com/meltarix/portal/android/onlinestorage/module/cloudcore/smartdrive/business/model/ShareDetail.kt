/*
 * Holds the sharing details of one resource: its share id, pin, expiration time and write
 * permission. It is built either from a database cursor row or from a Parcel, and can be written
 * back to a Parcel for passing between Android components.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model

import android.database.Cursor
import android.os.Parcel
import android.os.Parcelable

data class ShareDetail(
    val resourceId: String,
    val shareId: String?,
    val pin: String?,
    val expirationDate: Long,
    val writable: Boolean
) : Parcelable {
    /**
     * Columns are looked up by name, so the cursor must contain them all; writable is stored as an
     * integer, and only 1 counts as true.
     */
    constructor(cursor: Cursor) : this(
        cursor.getString(cursor.getColumnIndex("resource_id")),
        cursor.getString(cursor.getColumnIndex("shareUri")),
        cursor.getString(cursor.getColumnIndex("pin")),
        cursor.getLong(cursor.getColumnIndex("expirationMillis")),
        cursor.getInt(cursor.getColumnIndex("writable")) == 1
    )

    /**
     * The field order must match writeToParcel; the Boolean arrives as a byte where any nonzero
     * value means true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readLong(),
        parcel.readByte() != 0.toByte()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(resourceId)
        parcel.writeString(shareId)
        parcel.writeString(pin)
        parcel.writeLong(expirationDate)
        // Parcel has no Boolean writer used here, so writable is written as 1 or 0.
        parcel.writeByte(if (writable) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ShareDetail> {
        override fun createFromParcel(parcel: Parcel): ShareDetail {
            return ShareDetail(parcel)
        }

        override fun newArray(size: Int): Array<ShareDetail?> {
            return arrayOfNulls(size)
        }
    }
}
