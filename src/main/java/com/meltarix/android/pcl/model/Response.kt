/*
 * Models one item read from JSON with Jackson. Optional fields get defaults, and the raw display
 * filter is kept as a node tree alongside a string copy of it.
 */
package com.meltarix.android.pcl.model

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.JsonNode

/**
 * id, type, validFrom and validUntil have no defaults, so every construction must supply them.
 * Both action highlight flags default to true; the other flags default to false.
 */
data class Response(
    @JsonProperty("id") val id: String,
    @JsonProperty("type") val type: String,
    @JsonProperty("campaign") val campaign: String? = null,
    @JsonProperty("validFrom") val validFrom: String,
    @JsonProperty("validUntil") val validUntil: String,
    @JsonProperty("activeState") val activeState: ActiveState = ActiveState.INACTIVE,
    @JsonProperty("version") val version: Version = Version.UNKNOWN,
    @JsonProperty("showNewBadge") val showNewBadge: Boolean = false,
    @JsonProperty("firstAction") val firstAction: String? = null,
    @JsonProperty("secondAction") val secondAction: String? = null,
    @JsonProperty("firstActionHighlighted") val firstActionHighlighted: Boolean = true,
    @JsonProperty("secondActionHighlighted") val secondActionHighlighted: Boolean = true,
    @JsonProperty("important") val important: Boolean = false,
    @JsonProperty("displayFilter") val displayFilterNode: JsonNode? = null,
    @JsonProperty("content") val content: List<Content> = emptyList()
) {
    /**
     * Set once at construction from the node's toString, which gives JSON text. It is null when no
     * filter node is present.
     */
    val displayFilterValue: String? = displayFilterNode?.toString()
}
