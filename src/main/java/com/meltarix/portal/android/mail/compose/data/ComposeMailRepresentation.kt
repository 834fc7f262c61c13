/*
 * Holds the editable fields of a mail draft and lets Android pass it between components through a
 * Parcel. writeToParcel writes the fields in a fixed order, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same order, so the two must change together.
 */
package com.meltarix.portal.android.mail.compose.data

import android.os.Parcel
import android.os.Parcelable

/**
 * Represents a mail being composed
 */
data class ComposeMailRepresentation(
    var fromIdentity: ComposeIdentity = ComposeIdentity(),
    var toAddresses: String ="",
    var carbonCopyAddresses: String = "",
    var blindCarbonCopyAddresses: String = "",
    var subject: String = "",
    var body: String = "",
    var quotedMailId: Long = -100L,
    var encryptionEnabled: Boolean = false,
    var priorityCompose: ComposeMailPriority = ComposeMailPriority.NORMAL,
    var sendDispositionConfirmation: Boolean = false,
    var accountId: Long = 0L
) : Parcelable {
    /**
     * Reads fields in writeToParcel's order; a null string or identity throws through !!, and a
     * priority name with no matching constant makes valueOf throw.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable<ComposeIdentity>(ComposeIdentity::class.java.classLoader)!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readByte() != 0.toByte(),
        ComposeMailPriority.valueOf(parcel.readString()!!),
        parcel.readByte() != 0.toByte(),
        parcel.readLong()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(fromIdentity, flags)
        parcel.writeString(toAddresses)
        parcel.writeString(carbonCopyAddresses)
        parcel.writeString(blindCarbonCopyAddresses)
        parcel.writeString(subject)
        parcel.writeString(body)
        parcel.writeLong(quotedMailId)
        // Booleans travel as one byte, 1 or 0, and the reader treats any nonzero byte as true.
        parcel.writeByte(if (encryptionEnabled) 1 else 0)
        // Stored by name, so renaming a ComposeMailPriority constant breaks reading parcels
        // written before the rename.
        parcel.writeString(priorityCompose.name)
        parcel.writeByte(if (sendDispositionConfirmation) 1 else 0)
        parcel.writeLong(accountId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ComposeMailRepresentation> {
        override fun createFromParcel(parcel: Parcel) : ComposeMailRepresentation {
            return ComposeMailRepresentation(parcel)
        }

        override fun newArray(size: Int): Array<ComposeMailRepresentation?> {
            return arrayOfNulls(size)
        }
    }
}
