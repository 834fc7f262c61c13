package com.meltarix.portal.cocosconfig

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The settings of one mail account that are sent with the CoCoS context.
 */
data class MailAccountSettings(
        @JsonProperty("notificationEnabled") val mailNotificationEnabled: Boolean,
        @JsonProperty("pushEnabled") val usingPush: Boolean,
        @JsonProperty("defaultAccount") val isDefaultAccount: Boolean,
        @JsonProperty("pgpEnabled") val isPGPEnabled: Boolean
)
