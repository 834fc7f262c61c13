/*
 * Runtime-retained javax.inject scope annotation that tags the domain component and its scoped
 * providers.
 */
package com.meltarix.portal.android.mail.emig.di

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class EmigDomainsScope
