/*
 * Jackson target for the advertising switch; properties other than "enabled" are ignored, and a
 * missing "enabled" leaves the field false.
 */
package com.meltarix.portal.android.onlinestorage.config.cocos.configuration;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The "autobackupNotificationAd" part of the app settings from CoCoS: whether users without auto
 * backup are shown a notification that advertises it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AutoBackupNotificationAdConfiguration {

    /**
     * False unless the JSON sets it to true.
     */
    @JsonProperty("enabled")
    public boolean enabled;
}
