/*
 * Jackson enum for "active"/"inactive"; INACTIVE is the fallback when unknown-value defaulting is
 * enabled.
 */
package com.meltarix.android.pcl.model

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue
import com.fasterxml.jackson.annotation.JsonProperty

enum class ActiveState {
    @JsonProperty("active")
    ACTIVE,

    @JsonEnumDefaultValue
    @JsonProperty("inactive")
    INACTIVE

}
