/*
 * Describes share settings for a request body; unset values are dropped from the JSON.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.requestsmodel

import com.fasterxml.jackson.annotation.JsonAutoDetect
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.SharePermission
import java.io.Serializable

/**
 * Field visibility ANY lets Jackson read the properties directly; permission has no default, so
 * callers must pass it, though null is allowed, and Share(permission = null) serializes as {}.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class Share(
        @JsonProperty("pin")
        val pin: String? = null,
        @JsonProperty("expirationMillis")
        val expirationMillis: Long? = null,
        @JsonProperty("permission")
        val permission: SharePermission?
) : Serializable
