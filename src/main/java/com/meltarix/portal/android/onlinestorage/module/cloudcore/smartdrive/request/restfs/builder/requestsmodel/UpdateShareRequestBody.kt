/*
 * Pairs optional new share settings with an array of strings to remove; a null update is left out
 * of the JSON.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.requestsmodel

import com.fasterxml.jackson.annotation.JsonAutoDetect
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class UpdateShareRequestBody(
    @JsonProperty("update")
    val update: Share? = null,
    @JsonProperty("remove")
    val remove: Array<String>
) : Serializable {

    // arrays are compared by content, not by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UpdateShareRequestBody) return false

        if (update != other.update) return false
        if (!remove.contentEquals(other.remove)) return false

        return true
    }

    /**
     * Equal bodies hash alike because both equals and hashCode use array contents; with no update
     * and an empty remove array the result is 0 * 31 + 1 = 1.
     */
    override fun hashCode(): Int {
        return (update?.hashCode() ?: 0) * 31 + remove.contentHashCode()
    }
}
