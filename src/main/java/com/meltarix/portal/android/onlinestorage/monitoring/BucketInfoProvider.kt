/*
 * Computes standby-bucket statistics for monitoring from the live UsageStatsManager value and a
 * private preference file. Each getBucketsInfo call both reports and updates the stored previous,
 * best and worst buckets, so the previous value is the bucket seen at the preceding call.
 * getRareBucketDelta separately records the last time the app was seen in the rare bucket or
 * worse.
 */
package com.meltarix.portal.android.onlinestorage.monitoring

import android.app.usage.UsageStatsManager
import android.content.Context
import android.os.Build

/**
 * Reads the app standby bucket (10 active, 20 working set, 30 frequent, 40 rare; lower is better)
 * and keeps the best, worst and previous one seen.
 */
class BucketInfoProvider(private val context: Context) {

    data class BucketsInfo(val bestBucket: Int, val worstBucket: Int, val currentBucket: Int, val previousBucket: Int)

    private val preferences = context.getSharedPreferences("OnlineStorage.Buckets", Context.MODE_PRIVATE)

    fun getBucketsInfo(): BucketsInfo {
        val current = currentBucket()
        /**
         * On the first call every stored value defaults to the current bucket. Example: stored
         * best 10, stored worst 30 and current 40 give best 10 and worst 40.
         */
        val previous = preferences.getInt(KEY_PREVIOUS, current)
        val best = minOf(preferences.getInt(KEY_BEST, current), current)
        val worst = maxOf(preferences.getInt(KEY_WORST, current), current)
        preferences.edit().putInt(KEY_PREVIOUS, current).putInt(KEY_BEST, best).putInt(KEY_WORST, worst).apply()
        return BucketsInfo(best, worst, current, previous)
    }

    /**
     * @return ms since the app was last seen in the rare bucket, 0 when it is in it now, -1 never
     */
    fun getRareBucketDelta(): Long {
        val now = System.currentTimeMillis()
        // Any bucket of 40 or above counts as rare and refreshes the stored time.
        if (currentBucket() >= RARE_BUCKET) {
            preferences.edit().putLong(KEY_LAST_RARE, now).apply()
            return 0
        }
        val lastRare = preferences.getLong(KEY_LAST_RARE, -1)
        return if (lastRare < 0) -1 else now - lastRare
    }

    private fun currentBucket(): Int =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                (context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager).appStandbyBucket
            } else {
                // Before Android P there are no buckets, so reporting active keeps best, worst and
                // current at 10 and the rare delta at -1 unless a time was stored earlier.
                ACTIVE_BUCKET
            }

    companion object {
        private const val ACTIVE_BUCKET = 10
        private const val RARE_BUCKET = 40
        private const val KEY_PREVIOUS = "previousBucket"
        private const val KEY_BEST = "bestBucket"
        private const val KEY_WORST = "worstBucket"
        private const val KEY_LAST_RARE = "lastRareBucketMillis"
    }
}
