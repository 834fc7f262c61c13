package com.meltarix.portal.android.onlinestorage.shares

import javax.inject.Inject

class ShareExpirityDecider @Inject constructor() {

    /**
     * Check if the share should be not valid anymore
     * @param expirationTimeStamp the expiration time of the share in millis, -1 never expires
     * @return if the share is expired depending on the current time
     */
    fun isExpired(expirationTimeStamp: Long): Boolean {
        // -1 is the only sentinel for "never expires"; any other negative value is treated as a
        // real timestamp in the past and reports expired.
        return if (expirationTimeStamp != -1L) {
            System.currentTimeMillis() > expirationTimeStamp
        } else {
            false
        }
    }

    /**
     * True only for the -1 sentinel, so callers can check this before isExpired to tell "never"
     * apart from "not yet".
     */
    fun isEverlasting(expirationTimeStamp: Long): Boolean {
        return expirationTimeStamp == -1L
    }
}
