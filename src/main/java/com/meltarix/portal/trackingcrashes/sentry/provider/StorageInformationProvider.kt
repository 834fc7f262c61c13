/*
 * Measures total and free bytes on the internal data partition and on external storage with
 * StatFs. Every method returns -1 when the volume cannot be read, and the external methods also
 * return -1 when external storage is not a separate mounted volume.
 */
package com.meltarix.portal.trackingcrashes.sentry.provider

import android.os.Environment
import android.os.StatFs

import timber.log.Timber

class StorageInformationProvider {
    fun getUnusedInternalStorage(): Long {
        return try {
            with(Environment.getDataDirectory().path) {
                // Byte totals are block size times a block count; for example, 4096-byte blocks
                // with 1,000,000 available give 4,096,000,000 free bytes.
                StatFs(this)
            }.let { stat ->
                stat.blockSizeLong * stat.availableBlocksLong
            }
        } catch (e: Exception) {
            Timber.e(e, "Error getting unused internal storage amount.")
            -1
        }
    }

    /**
     * Uses blockCountLong, the whole file system, whereas the unused figure counts only blocks
     * available to applications.
     */
    fun getTotalInternalStorage(): Long {
        return try {
            with(Environment.getDataDirectory().path) {
                StatFs(this)
            }.let { stat ->
                stat.blockSizeLong * stat.blockCountLong
            }
        } catch (e: Exception) {
            Timber.e(e, "Error getting total internal storage amount.")
            -1
        }
    }

    fun getUnusedExternalStorage(): Long {
        return try {
            // Returns -1 rather than 0 when unmounted, so "no volume" stays distinct from "volume
            // full".
            if (isExternalStorageMounted()) {
                with(Environment.getExternalStorageDirectory().path) {
                    StatFs(this)
                }.let { stat ->
                    stat.blockSizeLong * stat.availableBlocksLong
                }
            } else {
                -1
            }
        } catch (e: Exception) {
            Timber.e(e, "Error getting unused external storage amount.")
            -1
        }
    }

    fun getTotalExternalStorage(): Long {
        return try {
            if (isExternalStorageMounted()) {
                with(Environment.getExternalStorageDirectory().path) {
                    StatFs(this)
                }.let { stat ->
                    stat.blockSizeLong * stat.blockCountLong
                }
            } else {
                -1
            }
        } catch (e: Exception) {
            Timber.e(e, "Error getting total external storage amount.")
            -1
        }
    }

    private fun isExternalStorageMounted(): Boolean {
        // Emulated external storage is excluded because it is backed by internal storage, and
        // measuring it would repeat the internal figures.
        return (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED &&
                !Environment.isExternalStorageEmulated())
    }
}
