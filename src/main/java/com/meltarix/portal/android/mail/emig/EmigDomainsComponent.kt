/*
 * Gives users of the module a single entry point, which is its domain repository.
 */
package com.meltarix.portal.android.mail.emig

/**
 * What the trusted-domains module hands to its users.
 */
interface EmigDomainsComponent {

    val domainRepo: DomainRepo
}
