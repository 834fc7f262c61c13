/*
 * Backend rating reply whose show flag RatingDialogStorage stores only when its hash differs from
 * the stored hash.
 */
package com.meltarix.portal.android.rating.backend

import androidx.annotation.Keep

import com.fasterxml.jackson.annotation.JsonProperty

@Keep
internal data class RatingDocument(
    @JsonProperty("hash") val hash: String,
    @JsonProperty("show") val show: Boolean
) {
    constructor() : this("", false)
}
