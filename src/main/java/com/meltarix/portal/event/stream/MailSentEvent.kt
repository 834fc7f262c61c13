package com.meltarix.portal.event.stream

/**
 * A mail of the given account was sent.
 */
data class MailSentEvent(val accountId: Long)
