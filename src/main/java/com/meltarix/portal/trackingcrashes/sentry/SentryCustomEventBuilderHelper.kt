/*
 * Fills a Sentry event from the information providers. It adds three context maps named device, os
 * and app, the release and dist from the version name and code, and an emulator tag. The maps are
 * built anew on every call, so values such as free memory, battery and orientation reflect the
 * moment of the event. Battery values join the device map only when the provider knows them.
 */
package com.meltarix.portal.trackingcrashes.sentry

import com.meltarix.portal.helper.ConnectivityManagerWrapper
import com.meltarix.portal.trackingcrashes.sentry.provider.ApplicationInformationProvider
import com.meltarix.portal.trackingcrashes.sentry.provider.BatteryInformationProvider
import com.meltarix.portal.trackingcrashes.sentry.provider.DeviceInformationProvider
import com.meltarix.portal.trackingcrashes.sentry.provider.MemoryInformationProvider
import com.meltarix.portal.trackingcrashes.sentry.provider.RootInformationProvider
import com.meltarix.portal.trackingcrashes.sentry.provider.ScreenInformationProvider
import com.meltarix.portal.trackingcrashes.sentry.provider.StorageInformationProvider

import io.sentry.event.EventBuilder
import io.sentry.event.helper.EventBuilderHelper

/**
 * Takes the place of Sentry's Android helper: adds the device, os and app contexts of an event from
 * the information providers.
 */
open class SentryCustomEventBuilderHelper(
        private val storageInformationProvider: StorageInformationProvider,
        private val rootInformationProvider: RootInformationProvider,
        private val applicationInformationProvider: ApplicationInformationProvider,
        private val batteryInformationProvider: BatteryInformationProvider,
        private val deviceInformationProvider: DeviceInformationProvider,
        private val screenInformationProvider: ScreenInformationProvider,
        private val memoryInformationProvider: MemoryInformationProvider,
        private val connectivityManagerWrapper: ConnectivityManagerWrapper
) : EventBuilderHelper {

    override fun helpBuildingEvent(eventBuilder: EventBuilder) {
        eventBuilder.withContexts(mapOf(
                "device" to getDeviceContext(),
                "os" to getOsContext(),
                "app" to getAppContext()
        ))
        eventBuilder.withRelease(applicationInformationProvider.getVersionName())
        // The version code is sent as text because dist takes a string; the app map keeps it as a
        // number.
        eventBuilder.withDist(applicationInformationProvider.getVersionCode().toString())
        // Tags take strings, so the boolean becomes "true" or "false"; the device map holds the
        // same value as a boolean under "simulator".
        eventBuilder.withTag("emulator", deviceInformationProvider.isEmulator().toString())
    }

    private fun getDeviceContext(): Map<String, Any> {
        // Mutable so that the two optional battery entries can be added after it is built.
        val device = mutableMapOf<String, Any>(
                "manufacturer" to deviceInformationProvider.getManufacturer(),
                "brand" to deviceInformationProvider.getBrand(),
                "model" to deviceInformationProvider.getModel(),
                "family" to deviceInformationProvider.getFamily(),
                "model_id" to deviceInformationProvider.getBuildId(),
                "arch" to deviceInformationProvider.getCpuArchitecture(),
                "orientation" to deviceInformationProvider.getOrientation(),
                "simulator" to deviceInformationProvider.isEmulator(),
                "memory_size" to memoryInformationProvider.getTotalMemory(),
                "free_memory" to memoryInformationProvider.getAvailableMemory(),
                "low_memory" to memoryInformationProvider.getLowMemory(),
                "storage_size" to storageInformationProvider.getTotalInternalStorage(),
                "free_storage" to storageInformationProvider.getUnusedInternalStorage(),
                "external_storage_size" to storageInformationProvider.getTotalExternalStorage(),
                "external_free_storage" to storageInformationProvider.getUnusedExternalStorage(),
                "screen_resolution" to screenInformationProvider.getScreenResolution(),
                "screen_density" to screenInformationProvider.getScreenDensity(),
                "screen_dpi" to screenInformationProvider.getScreenDpi(),
                "online" to connectivityManagerWrapper.isConnectedToInternet()
        )
        // The battery getters may return null. The map's Any values cannot hold null, so an
        // unknown level or charging state is left out instead of being stored.
        batteryInformationProvider.getBatteryLevel()?.let { device["battery_level"] = it }
        batteryInformationProvider.isCharging()?.let { device["charging"] = it }
        return device
    }

    /**
     * The OS name is fixed, and the version is the release string that the application information
     * provider reports.
     */
    private fun getOsContext(): Map<String, Any> = mapOf(
            "name" to "Android",
            "version" to applicationInformationProvider.getBuildVersionRelease(),
            "rooted" to rootInformationProvider.isRooted()
    )

    /**
     * app_version and app_build repeat the release and dist set above, here as a string and a
     * number.
     */
    private fun getAppContext(): Map<String, Any> = mapOf(
            "app_identifier" to applicationInformationProvider.getPackageName(),
            "app_name" to applicationInformationProvider.getApplicationName(),
            "app_version" to applicationInformationProvider.getVersionName(),
            "app_build" to applicationInformationProvider.getVersionCode(),
            "max_heap" to memoryInformationProvider.getMaxHeapSize(),
            "free_heap" to memoryInformationProvider.getAvailableHeapSize()
    )
}
