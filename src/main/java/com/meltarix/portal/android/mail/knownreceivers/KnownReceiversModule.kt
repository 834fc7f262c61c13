/*
 * Holds the process-wide known-receivers dependency graph in a companion field, built by Dagger
 * from the given context and adapter. init must run before either getter, because reading the
 * lateinit field earlier throws UninitializedPropertyAccessException. Calling init again replaces
 * the graph.
 */
package com.meltarix.portal.android.mail.knownreceivers

import android.content.Context
import com.meltarix.portal.android.mail.knownreceivers.di.DaggerKnownReceiversInjectionComponent
import com.meltarix.portal.android.mail.knownreceivers.di.KnownReceiversInjectionComponent
import com.meltarix.portal.android.mail.knownreceivers.di.KnownReceiversInjectionModule

class KnownReceiversModule {

    companion object {
        internal lateinit var knownReceiversComponent: KnownReceiversInjectionComponent

        @JvmStatic
        fun init(context: Context, knownReceiversModuleAdapter: KnownReceiversModuleAdapter) {
            knownReceiversComponent = DaggerKnownReceiversInjectionComponent
                    .builder()
                    .knownReceiversInjectionModule(
                            KnownReceiversInjectionModule(
                                    context, knownReceiversModuleAdapter))
                    .build()
        }

        @JvmStatic
        fun getKnownReceiversInjectionComponent() : KnownReceiversInjectionComponent {
            return knownReceiversComponent
        }

        /**
         * Returns the same graph, typed as KnownReceiversComponent for callers that need only that
         * view.
         */
        @JvmStatic
        fun getKnownReceiversComponent() : KnownReceiversComponent {
            return knownReceiversComponent
        }
    }
}
