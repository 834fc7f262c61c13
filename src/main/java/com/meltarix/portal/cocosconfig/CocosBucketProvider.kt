package com.meltarix.portal.cocosconfig

import android.content.Context
import android.content.SharedPreferences
import javax.inject.Inject

/**
 * A simple class for providing the "bucket" that CoCos uses.
 *
 * The bucket is a randomly generated float [0,100) that changes on app reinstall.
 *
 * @param context the context of our application.
 *
 */

class CocosBucketProvider @Inject constructor(context: Context) {

    private val preferences: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

    val bucket: Float
        get() {
            // returns -1 if no bucket has been stored yet
            var placeInBucket = preferences.getFloat(PREF_KEY_BUCKET, -1f)
            // first access, randomize
            if (placeInBucket < 0) {
                // Keeps three decimal places, e.g. a random 0.123456 gives 12345 / 1000 = 12.345,
                // always within [0,100).
                placeInBucket = (Math.random() * 100000).toInt() / 1000f
                val editor = preferences.edit()
                editor.putFloat(PREF_KEY_BUCKET, placeInBucket)
                editor.apply()
            }
            return placeInBucket
        }

    companion object {
        private const val PREF_NAME = "CocosBucketPreferences"
        private const val PREF_KEY_BUCKET = "CocosBucket"
    }
}
