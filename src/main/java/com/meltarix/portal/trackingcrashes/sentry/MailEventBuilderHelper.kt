/*
 * Extends the common event helper with two tags. helpBuildingEvent first lets the parent set the
 * device, os and app contexts, the release, the dist and the emulator tag. It then adds the bucket
 * from CocosBucketProvider as text and the package name of the given context. The bucket provider
 * and the context are kept only for these two tags; every other constructor argument goes straight
 * to the parent.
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

import io.sentry.event.EventBuilder

/**
 * The mail app's event helper: the common contexts plus the remote config bucket that the device
 * falls into, so a crash can be matched to the config it ran with.
 */
class MailEventBuilderHelper(
        private val context: Context,
        storageInformationProvider: StorageInformationProvider,
        rootInformationProvider: RootInformationProvider,
        applicationInformationProvider: ApplicationInformationProvider,
        batteryInformationProvider: BatteryInformationProvider,
        deviceInformationProvider: DeviceInformationProvider,
        screenInformationProvider: ScreenInformationProvider,
        memoryInformationProvider: MemoryInformationProvider,
        connectivityManagerWrapper: ConnectivityManagerWrapper,
        private val cocosBucketProvider: CocosBucketProvider
) : SentryCustomEventBuilderHelper(
        storageInformationProvider,
        rootInformationProvider,
        applicationInformationProvider,
        batteryInformationProvider,
        deviceInformationProvider,
        screenInformationProvider,
        memoryInformationProvider,
        connectivityManagerWrapper
) {

    override fun helpBuildingEvent(eventBuilder: EventBuilder) {
        // The parent's entries are written first, so the two tags below are added to a builder
        // that already carries them.
        super.helpBuildingEvent(eventBuilder)
        eventBuilder.withTag("cocos_bucket", cocosBucketProvider.bucket.toString())
        // Read from the context for each event, so it names the package of the running process.
        eventBuilder.withTag("package", context.packageName)
    }
}
