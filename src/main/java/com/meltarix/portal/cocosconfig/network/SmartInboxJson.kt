/*
 * Holds the smart inbox feature switches read from JSON, with Jackson mapping each key to the
 * property of the same name.
 */
package com.meltarix.portal.cocosconfig.network

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Every flag defaults to false, so a key missing from the JSON leaves that feature off.
 */
data class SmartInboxJson(
        @JsonProperty("smartInboxSettingsEnabled") val smartInboxSettingsEnabled: Boolean = false,
        @JsonProperty("tntSmartViewEnabled") val tntSmartViewEnabled: Boolean = false,
        @JsonProperty("tntMyOrdersEnabled") val tntMyOrdersEnabled: Boolean = false,
        @JsonProperty("energySmartViewEnabled") val energySmartViewEnabled: Boolean = false,
        @JsonProperty("energySmartViewLinkEnabled") val energySmartViewLinkEnabled: Boolean = false,
        @JsonProperty("smartInboxWizardEnabled") val smartInboxWizardEnabled: Boolean = false,
        @JsonProperty("smartInboxWizardDrawerEntryEnabled") val smartInboxWizardDrawerEntryEnabled: Boolean = false
)
