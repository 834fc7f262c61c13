/*
 * Logs any Throwable it receives at error level through Timber with a fixed message, and does
 * nothing else.
 */
package com.meltarix.portal.android.mail.compose

import io.reactivex.functions.Consumer
import timber.log.Timber

internal object LoadMailMetadataErrorConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        Timber.e(e, "Could not load accountId")
    }
}
