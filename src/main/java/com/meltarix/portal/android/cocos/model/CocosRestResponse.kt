/*
 * Jackson model of a lookup answer; mergeStatus may be null, and lookupPayload defaults to an
 * empty list when it is constructed without one.
 */
package com.meltarix.portal.android.cocos.model

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The answer of a CoCoS lookup: whether the configuration could be merged for the context, and the
 * merged documents.
 */
data class CocosRestResponse<DOCUMENT>(
    @JsonProperty("mergeStatus") val mergeStatus: String?,
    @JsonProperty("lookupPayload") val lookupPayload: List<LookupPayload<DOCUMENT>> = emptyList()
) {
    /**
     * The document is nullable, so a payload entry may carry no document.
     */
    data class LookupPayload<DOCUMENT>(@JsonProperty("document") val document: DOCUMENT?)
}
