/*
 * Carries a sender identity for composing mail, with its address, display name, signature and
 * owning account. It is Parcelable so it can be passed through Android bundles and intents.
 */
package com.meltarix.portal.android.mail.compose.data

import android.os.Parcel
import android.os.Parcelable

data class ComposeIdentity(
    val id: Long = 0,
    val identity: String = "",
    val address: String = "",
    val name: String = "",
    val signature: String = "",
    val accountId: Long = 0
) : Parcelable {

    /**
     * Reads the fields in exactly the order writeToParcel writes them. The !! calls hold because
     * every string property is non-null when written.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readLong()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(identity)
        parcel.writeString(address)
        parcel.writeString(name)
        parcel.writeString(signature)
        parcel.writeLong(accountId)
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ComposeIdentity> {
        override fun createFromParcel(parcel: Parcel): ComposeIdentity {
            return ComposeIdentity(parcel)
        }

        override fun newArray(size: Int): Array<ComposeIdentity?> {
            return arrayOfNulls(size)
        }
    }
}
