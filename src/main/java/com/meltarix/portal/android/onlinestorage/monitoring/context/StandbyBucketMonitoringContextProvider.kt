/*
 * Prefills a MonitoringContextBuilder for a standby-bucket report, combining timing and bucket
 * values from the caller with the OS build, the default locale, the injected package information
 * and the installation id. The builder is returned without calling build(), so the caller runs the
 * validation and handles its exceptions.
 */
package com.meltarix.portal.android.onlinestorage.monitoring.context

import android.os.Build
import com.meltarix.portal.android.cocos.model.context.types.AppBrand
import com.meltarix.portal.android.lib.brand.BrandHelper
import com.meltarix.portal.android.onlinestorage.deviceinfo.PackageInformation
import com.meltarix.portal.android.onlinestorage.monitoring.BucketInfoProvider
import com.meltarix.portal.android.onlinestorage.monitoring.Installation
import java.util.Locale
import javax.inject.Inject

class StandbyBucketMonitoringContextProvider @Inject constructor(
    private val packageInformation: PackageInformation,
    private val installation: Installation

) {

    fun getContextBuilder(
        deviceClass: String,
        uploadTime: String,
        itemCreationTime: String,
        itemCreationDelta: Long,
        rareBucketDelta: Long,
        bucketsInfo: BucketInfoProvider.BucketsInfo,
        uploadConditionsFullfilled: Boolean
    ): MonitoringContextBuilder {
        // apply calls every setter on the new builder and then returns that builder.
        return MonitoringContextBuilder().apply {
            setDeviceType(deviceClass)
            setOsVersion(Build.VERSION.SDK_INT)
            setManufacturer(Build.MANUFACTURER)
            setModel(Build.MODEL)
            // App name and version name are fixed literals here; only the version code comes from
            // package information.
            setAppName("file")
            setVersionName("4.13.4")
            setVersionCode(packageInformation.versionCode)
            setLanguage(Locale.getDefault().language)
            // UNKNOWN is set first so the brand is filled even when package info is not available.
            setAppBrand(AppBrand.UNKNOWN)
            setDebug(false)
            // A blank id is not caught here; it only makes build() throw later.
            setInstallationId(installation.getId())
            setUploadTime(uploadTime)
            setItemCreationTime(itemCreationTime)
            setItemCreationDelta(itemCreationDelta)
            setRareBucketDelta(rareBucketDelta)
            setBestBucket(bucketsInfo.bestBucket)
            setWorstBucket(bucketsInfo.worstBucket)
            setCurrentBucket(bucketsInfo.currentBucket)
            setPreviousBucket(bucketsInfo.previousBucket)
            setUploadConditionsFilled(uploadConditionsFullfilled)

            // Only when package info is not null is the brand replaced by the one detected from
            // the package name.
            packageInformation.getPackageInfo()?.let {
                setAppBrand(getAppBrand(BrandHelper.detectBrand(it.packageName)))
            }
        }
    }

    // Maps the brand id returned by BrandHelper.detectBrand to the monitoring brand
    private fun getAppBrand(brand: Int): AppBrand = when (brand) {
        // Any id not listed here maps to UNKNOWN.
        0 -> AppBrand.GMX
        1 -> AppBrand.WEBDE
        2 -> AppBrand.MAILCOM
        3 -> AppBrand.EUE
        else -> AppBrand.UNKNOWN
    }

}
