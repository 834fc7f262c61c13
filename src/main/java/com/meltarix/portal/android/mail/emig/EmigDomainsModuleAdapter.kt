package com.meltarix.portal.android.mail.emig

/**
 * Implemented by the host app: where the trust of one address and the list of top trusted domains
 * are asked for.
 */
interface EmigDomainsModuleAdapter {

    /**
     * @return the base URI to which the address to check is appended as a path segment
     */
    fun getCheckForTrustedDomainUri(): String

    /**
     * @return the base URI to which the number of domains wanted is appended as a path segment
     */
    fun getTopTrustedDomainsUri(): String
}
