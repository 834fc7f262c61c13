/*
 * Carries the spam refresh timeout read from JSON.
 */
package com.meltarix.portal.cocosconfig.network

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Defaults to 21,600,000, which is six hours in milliseconds.
 */
data class SpamSettingsJson(@JsonProperty("refreshTimeout") val refreshTimeout: Long = 1000 * 60 * 60 * 6)
