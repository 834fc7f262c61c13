/*
 * Supplies current wall-clock time in epoch milliseconds through an injectable instance.
 */
package com.meltarix.portal.android.mail.compose.helper

import javax.inject.Inject

class TimeProvider @Inject constructor() {

    fun getCurrentTimeMillis(): Long {
        return System.currentTimeMillis()
    }
}
