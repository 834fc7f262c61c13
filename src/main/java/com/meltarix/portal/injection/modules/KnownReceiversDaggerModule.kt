/*
 * Exposes the repository held by the static component on KnownReceiversModule to this Dagger
 * graph, so classes injected here receive whatever that component supplies.
 */
package com.meltarix.portal.injection.modules

import com.meltarix.portal.android.mail.knownreceivers.KnownReceiversModule
import com.meltarix.portal.android.mail.knownreceivers.KnownReceiversRepo
import dagger.Module
import dagger.Provides

@Module
class KnownReceiversDaggerModule {

    @Provides
    fun provideKnownReceiversModule(): KnownReceiversRepo {
        return KnownReceiversModule.knownReceiversComponent.knownReceiversRepo
    }
}
