/*
 * Carries the string lists sent under sum and count for one facet entry.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.facets

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * Null lists are left out of the JSON, so FacetOperations(sum = listOf("size")) serializes as
 * {"sum":["size"]} with no count key.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
data class FacetOperations @JsonCreator constructor(
        @JsonProperty("sum")
        val sum: List<String>? = null,
        @JsonProperty("count")
        val count: Array<String>? = null
) : Serializable
