/*
 * Lists the version labels a JSON value can bind to.
 */
package com.meltarix.android.pcl.model

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue
import com.fasterxml.jackson.annotation.JsonProperty

enum class Version {
    /**
     * Marks UNKNOWN as the fallback for unrecognised strings.
     */
    @JsonEnumDefaultValue
    @JsonProperty("unknown") UNKNOWN,
    @JsonProperty("v8") V8
}
