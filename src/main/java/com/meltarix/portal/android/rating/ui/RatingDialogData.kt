/*
 * Carries the rating dialog's texts, icon id, UserVoice url and cancel flag inside a Bundle as a
 * Parcelable. writeToParcel and the Parcel constructor must handle the fields in the same order,
 * and CREATOR is what the platform calls to rebuild the object.
 */
package com.meltarix.portal.android.rating.ui

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes

/**
 * Helper class to transfer the Rating Dialog configuration from {@link RatingDialogBuilder}
 * to {@link RatingDialogFragment} using a {@link Parcelable}
 */
class RatingDialogData(val title: String, val message: String, @DrawableRes val iconRes: Int, val positiveButtonString: String,
                       val negativeButtonString: String, val neutralButtonString: String, val userVoiceUrl: String, val cancelable: Boolean) : Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them. Any non-zero byte for
     * cancelable reads back as true.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readByte() != 0.toByte()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(message)
        parcel.writeInt(iconRes)
        parcel.writeString(positiveButtonString)
        parcel.writeString(negativeButtonString)
        parcel.writeString(neutralButtonString)
        parcel.writeString(userVoiceUrl)
        // Booleans go out as one byte, 1 for true and 0 for false.
        parcel.writeByte(if (cancelable) 1 else 0)
    }

    override fun describeContents(): Int = 0

    /**
     * The companion is named CREATOR, which is the field name Parcelable unmarshalling looks up.
     */
    companion object CREATOR : Parcelable.Creator<RatingDialogData> {
        override fun createFromParcel(parcel: Parcel): RatingDialogData {
            return RatingDialogData(parcel)
        }

        override fun newArray(size: Int): Array<RatingDialogData?> {
            return arrayOfNulls(size)
        }
    }
}
