/*
 * Immutable account record sent as JSON; each annotation fixes a property's JSON name, and @Keep
 * stops code shrinking from removing the class.
 */
package com.meltarix.portal.android.cocos.model.context

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonProperty
import com.meltarix.portal.android.cocos.model.context.types.AccountBrand

@Keep
@Suppress("ConstructorParameterNaming")
data class Account(
    @JsonProperty("hashedAccountId") val hashedAccountId: String,
    @JsonProperty("brand") val brand: AccountBrand,
    @JsonProperty("isPaymail") val isPaymail: Boolean,
    @JsonProperty("properties") val properties: Map<String, Any>
)
