/*
 * Holds three settings sections read from JSON; Jackson maps the keys crashTracking,
 * autobackupNotificationAd and monitoring onto these public fields.
 */
package com.meltarix.portal.android.onlinestorage.config.cocos.configuration;

import com.fasterxml.jackson.annotation.JsonProperty;

public class AppSettingsConfiguration {
    /**
     * There are no initializers, so a section whose key is absent stays null.
     */
    @SuppressWarnings("NullAway")
    @JsonProperty("crashTracking")
    public CrashTrackingConfiguration crashTrackingConfig;
    @SuppressWarnings("NullAway")
    @JsonProperty("autobackupNotificationAd")
    public AutoBackupNotificationAdConfiguration autoBackupNotificationAdConfig;
    @SuppressWarnings("NullAway")
    @JsonProperty("monitoring")
    public MonitoringConfiguration monitoringConfiguration;
}
