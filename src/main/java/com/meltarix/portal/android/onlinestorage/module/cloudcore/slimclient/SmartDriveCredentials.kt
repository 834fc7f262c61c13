/*
 * Bundles an account identifier, an Android Account and an endpoint string into one value that can
 * be passed through Intents and Bundles as a Parcelable. The secondary constructor must read the
 * three fields in the same order that writeToParcel writes them.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.slimclient

import android.accounts.Account
import android.os.Parcel
import android.os.Parcelable

data class SmartDriveCredentials(
        val accountUuid: String,
        val account: Account,
        val contextEndpoint: String
) : Parcelable {
    /**
     * Each read is asserted non-null with !!, so a parcel that holds a null string or account
     * throws here instead of yielding a partly filled object.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readParcelable<Account>(Account::class.java.classLoader)!!,
            parcel.readString()!!)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(accountUuid)
        parcel.writeParcelable(account, flags)
        parcel.writeString(contextEndpoint)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SmartDriveCredentials> {
        override fun createFromParcel(parcel: Parcel): SmartDriveCredentials {
            return SmartDriveCredentials(parcel)
        }

        override fun newArray(size: Int): Array<SmartDriveCredentials?> {
            return arrayOfNulls(size)
        }
    }

}
