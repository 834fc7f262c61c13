/*
 * Turns share data into display strings. ShareExpirityDecider decides whether the expiration text
 * says never, expired or upcoming. The other helpers map a flag or a pin to a localized resource
 * string or a formatted date.
 */
package com.meltarix.portal.android.onlinestorage.shares

import android.content.Context

import com.meltarix.portal.android.onlinestorage.module.R

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import javax.inject.Inject

class ShareLabelsProvider @Inject constructor(
        private val context: Context,
        private val shareExpirity: ShareExpirityDecider) {

    fun getShareExpirationFullText(expirationTimeInMillis: Long): String {
        // The -1 sentinel is tested first, so it reads "never expires" instead of reaching the
        // timestamp branches; any other value already past the current time picks the expired
        // wording.
        return when {
            shareExpirity.isEverlasting(expirationTimeInMillis) -> {
                context.getString(R.string.sharing_never_expires)
            }
            shareExpirity.isExpired(expirationTimeInMillis) -> {
                context.getString(R.string.sharing_expired_on, getShareExpirationDateText(expirationTimeInMillis))
            }
            else -> {
                context.getString(R.string.sharing_expires_on, getShareExpirationDateText(expirationTimeInMillis))
            }
        }
    }

    fun getSharePasswordSetText(pin: String?): String? {
        var displaySinglePermission = pin

        // A null or empty pin yields the not-set label; otherwise the pin itself is returned.
        if (pin == null || pin.isEmpty()) {
            displaySinglePermission = context.getString(R.string.sharepicker_password_not_set)
        }

        return displaySinglePermission
    }

    fun getShareExpirationDateText(time: Long): String {
        // Formats in the default locale and time zone, e.g. 0 millis gives 01.01.1970 in UTC.
        return SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(Date(time))
    }

    fun getSharePermissionText(isWritable: Boolean): String {
        return if (isWritable) {
            context.getString(R.string.sharing_permission_writable)
        } else {
            context.getString(R.string.sharing_permission_readonly)
        }
    }

    fun getShareStatusText(isExpired: Boolean): String {
        return if (isExpired) {
            context.getString(R.string.sharing_label_is_expired)
        } else {
            context.getString(R.string.sharing_label_is_active)
        }
    }
}
