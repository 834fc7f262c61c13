/*
 * Carries one attachment's stored fields and moves them between Android components through a
 * Parcel. The secondary constructor reads the fields in exactly the order writeToParcel writes
 * them, and CREATOR rebuilds objects through that constructor. Adding, removing or reordering a
 * field therefore means changing both sides in step, or every later field reads the wrong bytes.
 */
package com.meltarix.portal.ui.attachment

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class Attachment(val id: Long,
                      val name: String,
                      val attachmentUri: String?,
                      var temporaryUriFactoryUri: String?,
                      var attachmentLocalPathUri: Uri?,
                      val size: Long,
                      val attachmentId: Long,
                      var accountId: Long,
                      var status: Int,
                      var action: Int,
                      var androidStoreData: String,
                      val mailId: Long,
                      val contentType: String,
                      val cid: String?,
                      val inline: Boolean) : Parcelable {

    /**
     * The local path Uri is read with the Uri class loader, and any nonzero byte reads back as
     * true for inline.
     */
    constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readParcelable(Uri::class.java.classLoader),
            parcel.readLong(),
            parcel.readLong(),
            parcel.readLong(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readLong(),
            parcel.readString(),
            parcel.readString(),
            parcel.readByte() != 0.toByte()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        parcel.writeString(attachmentUri)
        parcel.writeString(temporaryUriFactoryUri)
        // A null Uri is written as a null marker, and readParcelable returns null for it on the
        // read side.
        parcel.writeParcelable(attachmentLocalPathUri, flags)
        parcel.writeLong(size)
        parcel.writeLong(attachmentId)
        parcel.writeLong(accountId)
        parcel.writeInt(status)
        parcel.writeInt(action)
        parcel.writeString(androidStoreData)
        parcel.writeLong(mailId)
        parcel.writeString(contentType)
        parcel.writeString(cid)
        // Inline is sent as the byte 1 or 0, because Parcel has no boolean writer for this layout.
        parcel.writeByte(if (inline) 1 else 0)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the Android framework finds the static creator field it needs when
     * unparceling. newArray returns an array of the requested size filled with nulls.
     */
    companion object CREATOR : Parcelable.Creator<Attachment> {
        override fun createFromParcel(parcel: Parcel): Attachment {
            return Attachment(parcel)
        }

        override fun newArray(size: Int): Array<Attachment?> {
            return arrayOfNulls(size)
        }
    }

}
