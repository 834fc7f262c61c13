/*
 * Called once per transfer item. Only for uploads, and only while the monitoring config allows it,
 * it gathers standby-bucket data through BucketInfoProvider and builds a MonitoringContext through
 * the provider's builder. It then stores that entry in BucketLogStore and schedules
 * UploadBucketLogJob. Storing comes before scheduling, so the job finds the entry.
 */
package com.meltarix.portal.android.onlinestorage.monitoring

import android.content.Context
import com.meltarix.portal.android.onlinestorage.config.MonitoringConfig
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.monitoring.context.StandbyBucketMonitoringContextProvider
import com.meltarix.portal.android.onlinestorage.transfer.service.TransferItem
import com.meltarix.portal.android.onlinestorage.transfer.service.UploadItem
import timber.log.Timber
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * While monitoring is switched on (by the app settings), logs for each upload the app standby
 * bucket the app is in and whether the upload could run, and schedules their upload.
 */
class Monitoring(
        private val context: Context,
        private val contextProvider: StandbyBucketMonitoringContextProvider,
        private val monitoringConfig: MonitoringConfig,
        private val bucketLogStore: BucketLogStore
) {

    fun trackBucketForUpload(item: TransferItem, uploadConditionsFulfilled: Boolean) {
        if (!monitoringConfig.isMonitoringEnabled() || item !is UploadItem) {
            return
        }
        try {
            val bucketInfoProvider = BucketInfoProvider(context)
            val now = System.currentTimeMillis()
            // Without a dateTaken the creation time is now, so the creation delta is 0. Example:
            // an item taken 5 minutes before now gives a delta of 300000 ms.
            val created = item.dateTaken ?: now
            val log = contextProvider.getContextBuilder(
                    context.getString(R.string.device_class),
                    format(now),
                    format(created),
                    now - created,
                    bucketInfoProvider.getRareBucketDelta(),
                    bucketInfoProvider.getBucketsInfo(),
                    uploadConditionsFulfilled
            ).build()
            bucketLogStore.add(log)
            UploadBucketLogJob.schedule()
        } catch (e: IllegalArgumentException) {
            // A failed build skips both storing and scheduling; the upload itself is not affected.
            Timber.w(e, "Incomplete monitoring context")
        }
    }

    private fun format(millis: Long): String =
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).format(Date(millis))
}
