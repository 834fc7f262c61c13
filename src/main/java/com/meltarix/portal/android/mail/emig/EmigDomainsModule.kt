/*
 * Keeps one process-wide EmigDomains component in a companion object, built by init from a
 * Context, an OkHttpClient and an adapter, then served by both getters. init has to run before
 * either getter, since reading the unset lateinit field throws
 * UninitializedPropertyAccessException.
 */
package com.meltarix.portal.android.mail.emig

import android.content.Context

import com.meltarix.portal.android.mail.emig.di.DaggerEmigDomainsInjectionComponent
import com.meltarix.portal.android.mail.emig.di.EmigDomainsInjectionComponent
import com.meltarix.portal.android.mail.emig.di.EmigDomainsInjectionModule

import okhttp3.OkHttpClient

class EmigDomainsModule {

    companion object {

        private lateinit var emigDomainsComponent: EmigDomainsInjectionComponent

        @JvmStatic
        fun getEmigDomainsComponent(): EmigDomainsComponent {
            return emigDomainsComponent
        }

        @JvmStatic
        fun getEmigDomainsInjectionComponent(): EmigDomainsInjectionComponent {
            return emigDomainsComponent
        }

        @JvmStatic
        fun init(context: Context, okHttpClient: OkHttpClient, emigDomainsModuleAdapter: EmigDomainsModuleAdapter) {
            emigDomainsComponent = DaggerEmigDomainsInjectionComponent.builder()
                .emigDomainsInjectionModule(EmigDomainsInjectionModule(context, emigDomainsModuleAdapter, okHttpClient))
                .build()
        }
    }
}
