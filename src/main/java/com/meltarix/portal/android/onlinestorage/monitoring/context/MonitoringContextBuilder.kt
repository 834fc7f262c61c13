/*
 * Collects device, app and upload-bucket values through chained setters and checks them only when
 * build() turns them into a MonitoringContext. Each setter stores its argument in a field and
 * returns the same builder, so calls can come in any order, and a repeated call overwrites the
 * earlier value. build() reads every field, groups them into Device, App and BucketInfo, wraps
 * those in a Client and then in the MonitoringContext. A missing, blank or non-positive value
 * where a check applies makes build() throw instead of returning a partial context.
 */
package com.meltarix.portal.android.onlinestorage.monitoring.context

import com.meltarix.portal.android.cocos.model.context.types.AppBrand
import com.meltarix.portal.android.onlinestorage.monitoring.context.model.App
import com.meltarix.portal.android.onlinestorage.monitoring.context.model.BucketInfo
import com.meltarix.portal.android.onlinestorage.monitoring.context.model.Client
import com.meltarix.portal.android.onlinestorage.monitoring.context.model.Device
import com.meltarix.portal.android.onlinestorage.monitoring.context.model.MonitoringContext

class MonitoringContextBuilder {

    /**
     * Required fields start as null so build() can tell which setters were never called.
     */
    private var deviceType: String? = null
    private var osVersion: Int? = null
    private var manufacturer: String? = null
    private var model: String? = null

    private var appName: String? = null
    private var versionName: String? = null
    private var versionCode: Int? = null
    private var language: String? = null
    private var appBrand: AppBrand? = null
    /**
     * Defaults to false, so setDebug is optional and build() never rejects this flag.
     */
    private var isDebug = false
    private var installationId: String? = null

    private var uploadTime: String? = null
    private var itemCreationTime: String? = null
    /**
     * Both deltas only have to be present; build() accepts any Long, including zero or negative
     * values.
     */
    private var itemCreationDelta: Long? = null
    private var rareBucketDelta: Long? = null

    /**
     * Bucket values are checked for presence only, so zero or negative ids pass into BucketInfo
     * unchanged.
     */
    private var bestBucket: Int? = null
    private var worstBucket: Int? = null
    private var currentBucket: Int? = null
    private var previous: Int? = null

    /**
     * Like isDebug, this flag has a default and is copied into BucketInfo without a check.
     */
    private var uploadConditionsFilled = false

    fun setDeviceType(deviceType: String): MonitoringContextBuilder {
        this.deviceType = deviceType
        return this
    }

    fun setOsVersion(osVersion: Int): MonitoringContextBuilder {
        this.osVersion = osVersion
        return this
    }

    fun setManufacturer(manufacturer: String): MonitoringContextBuilder {
        this.manufacturer = manufacturer
        return this
    }

    fun setModel(model: String): MonitoringContextBuilder {
        this.model = model
        return this
    }

    fun setAppName(appName: String): MonitoringContextBuilder {
        this.appName = appName
        return this
    }

    fun setVersionName(versionName: String): MonitoringContextBuilder {
        this.versionName = versionName
        return this
    }

    fun setVersionCode(versionCode: Int): MonitoringContextBuilder {
        this.versionCode = versionCode
        return this
    }

    fun setLanguage(language: String): MonitoringContextBuilder {
        this.language = language
        return this
    }

    fun setAppBrand(appBrand: AppBrand): MonitoringContextBuilder {
        this.appBrand = appBrand
        return this
    }

    fun setDebug(isDebug: Boolean): MonitoringContextBuilder {
        this.isDebug = isDebug
        return this
    }

    fun setInstallationId(installationId: String): MonitoringContextBuilder {
        this.installationId = installationId
        return this
    }

    fun setUploadTime(uploadTime: String): MonitoringContextBuilder {
        this.uploadTime = uploadTime
        return this
    }

    fun setItemCreationTime(itemCreationTime: String): MonitoringContextBuilder {
        this.itemCreationTime = itemCreationTime
        return this
    }

    fun setItemCreationDelta(itemCreationDelta: Long): MonitoringContextBuilder {
        this.itemCreationDelta = itemCreationDelta
        return this
    }

    fun setRareBucketDelta(rareBucketDelta: Long): MonitoringContextBuilder {
        this.rareBucketDelta = rareBucketDelta
        return this
    }

    fun setBestBucket(bestBucket: Int): MonitoringContextBuilder {
        this.bestBucket = bestBucket
        return this
    }

    fun setWorstBucket(worstBucket: Int): MonitoringContextBuilder {
        this.worstBucket = worstBucket
        return this
    }

    fun setCurrentBucket(currentBucket: Int): MonitoringContextBuilder {
        this.currentBucket = currentBucket
        return this
    }

    fun setPreviousBucket(previous: Int): MonitoringContextBuilder {
        this.previous = previous
        return this
    }

    fun setUploadConditionsFilled(uploadConditionsFilled: Boolean): MonitoringContextBuilder {
        this.uploadConditionsFilled = uploadConditionsFilled
        return this
    }

    /**
     * Returns the value unchanged when present; the message lambda runs only when the check fails,
     * so the text is not built on the success path.
     */
    private fun Long?.requireNotNull(lazyMessage: () -> String): Long {
        if (this == null) {
            throw IllegalArgumentException(lazyMessage())
        } else {
            return this
        }
    }

    /**
     * Rejects null as well as blank text, so a value of only spaces stops build() the same way an
     * unset field does.
     */
    private fun String?.requireNotNullNotBlank(lazyMessage: () -> String): String {
        if (this == null || this.isBlank()) {
            throw IllegalArgumentException(lazyMessage())
        } else {
            return this
        }
    }

    /**
     * Rejects zero and negative values, for example an osVersion of 0 makes build() throw with the
     * OSVersion message.
     */
    private fun Int?.requireLargerThanZero(lazyMessage: () -> String): Int {
        if (this!= null && this <= 0) {
            throw IllegalArgumentException(lazyMessage())
        } else {
            return this!!
        }
    }

    /**
     * Checks run in the order device, app, bucket info, so the exception names the first failing
     * field in that order. Each call creates new Device, App, BucketInfo, Client and
     * MonitoringContext objects, so the builder can be built more than once.
     */
    fun build(): MonitoringContext {
        val device = Device(
                deviceType = deviceType.requireNotNullNotBlank { "Device type should not be null" },
                osVersion = osVersion.requireLargerThanZero { "OSVersion should be larger than 0" },
                manufacturer = manufacturer.requireNotNullNotBlank { "Manufacturer should not be null" },
                model = model.requireNotNullNotBlank { "Model number should not be null" })
        // The brand has no default and must be set through setAppBrand; isDebug is taken as it is.
        val app = App(
                name = appName.requireNotNullNotBlank { "App name should not be null" },
                versionName = versionName.requireNotNullNotBlank { "Version name should not be null" },
                versionCode = versionCode.requireLargerThanZero { "Version Code should be larger than 0" },
                language = language.requireNotNullNotBlank { "Language should not be null" },
                brand = appBrand ?: throw IllegalArgumentException("AppBrand must be set"),
                isDebug = isDebug,
                installationId = installationId.requireNotNullNotBlank { "Installation Id should not be null" }
        )
        // Both time strings must be non-blank, while the delta and bucket fields only need to have
        // been set.
        val bucketInfo = BucketInfo(
                uploaddate = uploadTime.requireNotNullNotBlank { "UploadTime should not be empty" },
                item_creation_date = itemCreationTime.requireNotNullNotBlank { "UploadTime should not be empty" },
                item_creation_delta = itemCreationDelta.requireNotNull { "ItemCreationDelta must be set" },
                rare_bucket_delta = rareBucketDelta.requireNotNull { "rareBucketDelta must be set" },
                best_bucket = bestBucket ?: throw IllegalArgumentException("bestBucket must be set"),
                worst_bucket = worstBucket ?: throw IllegalArgumentException("worstBucket must be set"),
                current_bucket = currentBucket ?: throw IllegalArgumentException("currentBucket must be set"),
                previous_bucket = previous ?: throw IllegalArgumentException("previous must be set"),
                upload_conditions_filled = uploadConditionsFilled
        )
        // The three validated parts are combined only after all checks have passed.
        val client = Client(device, app, bucketInfo)
        return MonitoringContext(client)
    }
}
