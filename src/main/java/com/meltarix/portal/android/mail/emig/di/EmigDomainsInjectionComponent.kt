/*
 * Declares a scoped injection component that extends EmigDomainsComponent and also exposes the
 * EmigDomainsModuleAdapter instance to its users.
 */
package com.meltarix.portal.android.mail.emig.di

import com.meltarix.portal.android.mail.emig.EmigDomainsComponent
import com.meltarix.portal.android.mail.emig.EmigDomainsModuleAdapter

@EmigDomainsScope
interface EmigDomainsInjectionComponent : EmigDomainsComponent {

    val emigDomainsModuleAdapter: EmigDomainsModuleAdapter
}
