/*
 * Wraps a serializable request body so it survives an Android Parcel round trip and can be
 * rendered as a JSON tree. writeToParcel and the Parcel constructor, reached through CREATOR, move
 * the same single value.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.node.ContainerNode
import com.meltarix.portal.android.lib.json.SafeObjectMapper
import java.io.Serializable

data class BodyBuilder(private val requestBody: Serializable) : AbstractBodyBuilder() {

    constructor(parcel: Parcel) : this(parcel.readSerializable())

    override fun build(): ContainerNode<*> {
        // The body must convert to a JSON object or array, since the copied tree is returned as a
        // container node.
        return SafeObjectMapper().convertValue(requestBody, JsonNode::class.java).deepCopy()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(requestBody)
    }

    override fun getExpectedResultPartsCount(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BodyBuilder> {
        override fun createFromParcel(parcel: Parcel): BodyBuilder {
            return BodyBuilder(parcel)
        }

        override fun newArray(size: Int): Array<BodyBuilder?> {
            return arrayOfNulls(size)
        }
    }
}
