package com.meltarix.portal.android.mail.emig.room

/**
 * Represents a domain.
 *
 * @param domain the domain name.
 * @param isTrusted whether this domain is trusted.
 */
internal data class Domain(var domain: String, var isTrusted: Boolean)
