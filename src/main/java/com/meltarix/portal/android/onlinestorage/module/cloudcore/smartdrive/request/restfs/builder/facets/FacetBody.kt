/*
 * Pairs a raw JSON query with a two-level facet map whose inner values are operations; Jackson
 * builds it through the annotated constructor.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.facets

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.JsonNode
import java.io.Serializable

data class FacetBody @JsonCreator constructor(
        @JsonProperty("query")
        val query: JsonNode,
        @JsonProperty("facets")
        val facets: Map<String, Map<String, FacetOperations>>
) : Serializable
