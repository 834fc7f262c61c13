/*
 * Holds the conditions for showing a PCL message, mapped by Jackson from JSON keys of the same
 * names. Every field is nullable, so a missing key can be held as null.
 */
package com.meltarix.portal.pcl

import com.fasterxml.jackson.annotation.JsonProperty

data class PCLDisplayFilter(
        @JsonProperty("maxDisplayCount")
        val maxDisplayCount: Int?,
        @JsonProperty("currentAccountSupportsCloud")
        val currentAccountSupportsCloud: Boolean?,
        @JsonProperty("isAutoUploadEnabled")
        val isAutoUploadEnabled: Boolean?,
        @JsonProperty("location")
        val location: String?,
        @JsonProperty("accountUuid")
        val accountUuid: String?)
