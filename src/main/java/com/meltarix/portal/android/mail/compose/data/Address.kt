package com.meltarix.portal.android.mail.compose.data

/**
 * A mail address with its display name, if it has one.
 */
data class Address(val address: String, val personal: String? = null)
