/*
 * Immutable record of the running app (version, language, country, brand, debug flag, account
 * count, and install and update times), written to JSON under the annotated names. language,
 * country and both elapsed times may be null, and properties holds extra key-value pairs.
 */
package com.meltarix.portal.android.cocos.model.context

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonProperty
import com.meltarix.portal.android.cocos.model.context.types.AppBrand

@Keep
@Suppress("ConstructorParameterNaming")
data class App(
    @JsonProperty("name") val name: String,
    @JsonProperty("versionName") val versionName: String,
    @JsonProperty("versionCode") val versionCode: Int,
    @JsonProperty("language") val language: String?,
    @JsonProperty("country") val country: String?,
    @JsonProperty("brand") val brand: AppBrand,
    @JsonProperty("isDebug") val isDebug: Boolean,
    @JsonProperty("accountsCount") val accountsCount: Int,
    @JsonProperty("elapsedTimeSinceInstall") val elapsedTimeSinceInstall: Long?,
    @JsonProperty("elapsedTimeSinceUpdate") val elapsedTimeSinceUpdate: Long?,
    @JsonProperty("properties") val properties: Map<String, Any>
)
