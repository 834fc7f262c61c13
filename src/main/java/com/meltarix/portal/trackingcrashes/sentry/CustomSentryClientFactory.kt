/*
 * Builds a Sentry client through the Android client factory, then replaces the library's Android
 * event helper with a MailEventBuilderHelper fed by this module's app, device, storage, memory,
 * screen, root, connectivity and bucket providers. The providers are created once per factory
 * instance, so every client this factory creates shares the same provider objects. In
 * createSentryClient, the superclass must build the client first, then any
 * AndroidEventBuilderHelper is stripped, and only then is the replacement helper added.
 */
package com.meltarix.portal.trackingcrashes.sentry

import android.content.Context

import com.meltarix.portal.cocosconfig.CocosBucketProvider
import com.meltarix.portal.helper.ConnectivityManagerWrapper
import com.meltarix.portal.trackingcrashes.sentry.provider.ApplicationInformationProvider
import com.meltarix.portal.trackingcrashes.sentry.provider.BatteryInformationProvider
import com.meltarix.portal.trackingcrashes.sentry.provider.DeviceInformationProvider
import com.meltarix.portal.trackingcrashes.sentry.provider.MemoryInformationProvider
import com.meltarix.portal.trackingcrashes.sentry.provider.RootInformationProvider
import com.meltarix.portal.trackingcrashes.sentry.provider.ScreenInformationProvider
import com.meltarix.portal.trackingcrashes.sentry.provider.StorageInformationProvider

import io.sentry.SentryClient
import io.sentry.android.AndroidSentryClientFactory
import io.sentry.android.event.helper.AndroidEventBuilderHelper
import io.sentry.dsn.Dsn
import io.sentry.event.helper.EventBuilderHelper

/**
 * Removes default sentry android {@link io.sentry.android.event.helper.AndroidEventBuilderHelper}
 * and adds a {@link com.meltarix.portal.trackingcrashes.sentry.MailEventBuilderHelper}
 */
class CustomSentryClientFactory(private val context: Context): AndroidSentryClientFactory(context) {

    /**
     * Providers are built when the factory is constructed, using the context given to the factory,
     * while the helper itself receives the application context.
     */
    private val storageInformationProvider = StorageInformationProvider()
    private val rootInformationProvider = RootInformationProvider()
    private val applicationInformationProvider = ApplicationInformationProvider(context)
    private val batteryInformationProvider = BatteryInformationProvider(context)
    private val deviceInformationProvider = DeviceInformationProvider(context)
    private val screenInformationProvider = ScreenInformationProvider(context)
    private val memoryInformationProvider = MemoryInformationProvider(context)
    private val connectivityManagerWrapper = ConnectivityManagerWrapper(context)
    private val cocosBucketProvider = CocosBucketProvider(context)

    @Suppress("UsePropertyAccessSyntax")
    override fun createSentryClient(dsn: Dsn): SentryClient {
        val sentryClient = super.createSentryClient(dsn)

        // Iterates over a copy so that removing helpers does not change the collection being
        // walked.
        ArrayList<EventBuilderHelper>(sentryClient.builderHelpers).forEach {
            // Only AndroidEventBuilderHelper instances are removed; any other helper the
            // superclass registered stays on the client.
            if (it is AndroidEventBuilderHelper) {
                sentryClient.removeBuilderHelper(it)
            }
        }

        // Added after the removal loop, so the client ends up with this helper instead of the
        // default Android one.
        sentryClient.addBuilderHelper(MailEventBuilderHelper(
                context.applicationContext,
                storageInformationProvider,
                rootInformationProvider,
                applicationInformationProvider,
                batteryInformationProvider,
                deviceInformationProvider,
                screenInformationProvider,
                memoryInformationProvider,
                connectivityManagerWrapper,
                cocosBucketProvider
        ))

        return sentryClient
    }
}
