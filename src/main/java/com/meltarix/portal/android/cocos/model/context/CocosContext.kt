package com.meltarix.portal.android.cocos.model.context

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * What CoCoS picks a configuration by: the client (device, app, accounts) and general properties.
 */
@Keep
data class CocosContext(
    @JsonProperty("client") val client: Client,
    @JsonProperty("properties") val properties: Map<String, Any>
)
