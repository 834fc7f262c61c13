/*
 * Counts down a fixed budget of delayed retries and switches to the exhausted callback once the
 * budget reaches zero.
 */
package com.meltarix.portal.android.lib.requestflow

import timber.log.Timber
import java.util.concurrent.Callable

class RetryHelper(private var retryCount: Int, private val delay: Long) {

    fun <T> retry(onRetry: Callable<T>, onExhausted: Callable<T>): T {
        return if (retryCount != 0) {
            // The budget persists across calls. With a count of 2, the first two calls sleep and
            // retry, and the third runs onExhausted.
            retryCount--
            trySleep()
            onRetry.call()
        } else {
            onExhausted.call()
        }
    }

    private fun trySleep() {
        try {
            Thread.sleep(delay)
        } catch (e: InterruptedException) {
            Timber.w(e)
        }
    }
}
