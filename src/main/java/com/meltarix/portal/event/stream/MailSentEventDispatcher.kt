/*
 * Relays mail-sent notices through a serialized PublishProcessor. publish pushes an event, and
 * every subscription checks each event against the account id supplier set by setAccountId,
 * calling that supplier again for each event.
 */
package com.meltarix.portal.event.stream

import io.reactivex.Flowable
import io.reactivex.processors.PublishProcessor
import javax.inject.Inject

/**
 * Tells the mail list that a mail was sent: senders publish, and a subscriber gets the events of
 * the account that its account id function names at that moment, or of every account in the
 * unified inbox.
 */
class MailSentEventDispatcher @Inject constructor() {

    /**
     * toSerialized lets publish be called from several threads. A PublishProcessor delivers only
     * events sent after a subscriber joins.
     */
    private val eventStream = PublishProcessor.create<MailSentEvent>().toSerialized()

    private var getCurrentAccountId: () -> Long = { NO_ACCOUNT }

    fun setAccountId(getCurrentAccountId: () -> Long) {
        this.getCurrentAccountId = getCurrentAccountId
    }

    fun subscribe(): Flowable<MailSentEvent> =
            eventStream.onBackpressureBuffer()
                    .filter { getCurrentAccountId.invoke().let { current -> current == UNIFIED_INBOX || it.accountId == current } }

    fun publish(accountId: Long) = eventStream.onNext(MailSentEvent(accountId))

    private companion object {
        const val NO_ACCOUNT = -1L
        const val UNIFIED_INBOX = -100L
    }
}
