/*
 * Jackson target for the crash tracking switch; unknown properties are ignored, and a missing
 * "enabled" means false.
 */
package com.meltarix.portal.android.onlinestorage.config.cocos.configuration;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The "crashTracking" part of the app settings from CoCoS.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CrashTrackingConfiguration {

    @JsonProperty("enabled")
    public boolean enabled;
}
