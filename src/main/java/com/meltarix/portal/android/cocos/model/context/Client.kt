/*
 * Jackson-serialized client part of the CoCoS context (device, app and accounts); @Keep retains it
 * under code shrinking.
 */
package com.meltarix.portal.android.cocos.model.context

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonProperty

@Keep
data class Client(
    @JsonProperty("device") val device: Device,
    @JsonProperty("app") val app: App,
    @JsonProperty("accounts") val accounts: List<Account>
)
