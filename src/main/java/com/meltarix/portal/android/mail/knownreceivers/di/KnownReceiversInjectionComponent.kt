package com.meltarix.portal.android.mail.knownreceivers.di

import com.meltarix.portal.android.mail.knownreceivers.KnownReceiversComponent
import com.meltarix.portal.android.mail.knownreceivers.KnownReceiversModuleAdapter
import com.meltarix.portal.android.mail.knownreceivers.KnownReceiversScope

/**
 * Dagger component for known receivers dependency injection.
 * Exposes adapter allowing to configure behaviour of the library.
 */
@KnownReceiversScope
interface KnownReceiversInjectionComponent : KnownReceiversComponent {

    /**
     * The adapter instance is the one passed into KnownReceiversInjectionModule, so callers
     * configure the library through it.
     */
    val knownReceiversModuleAdapter: KnownReceiversModuleAdapter
}
