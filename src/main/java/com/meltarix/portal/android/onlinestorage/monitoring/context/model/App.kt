/*
 * Holds app details as an immutable value whose properties map to fixed JSON keys through Jackson.
 */
package com.meltarix.portal.android.onlinestorage.monitoring.context.model

import androidx.annotation.Keep

import com.fasterxml.jackson.annotation.JsonProperty
import com.meltarix.portal.android.cocos.model.context.types.AppBrand

/**
 * Keep stops code shrinking from removing this class; only language may be null, and isDebug
 * travels under the key debug.
 */
@Keep
data class App(
        @JsonProperty("name")
        val name: String,
        @JsonProperty("versionName")
        val versionName: String,
        @JsonProperty("versionCode")
        val versionCode: Int,
        @JsonProperty("language")
        val language: String?,
        @JsonProperty("brand")
        val brand: AppBrand,
        @JsonProperty("debug")
        val isDebug: Boolean,
        @JsonProperty("installationId")
        val installationId: String
)
