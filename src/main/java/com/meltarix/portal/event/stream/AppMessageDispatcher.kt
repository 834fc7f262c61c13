/*
 * Publishes app messages into a shared replay stream and lets UI parts subscribe with account,
 * location and category filters. Publishing builds an AppMessage, from raw text, a string resource
 * or a plural error template, and pushes it to the processor. Each subscriber marks every message
 * it receives as consumed. Any later subscriber's replay then skips that message, so a message is
 * handed out once.
 */
package com.meltarix.portal.event.stream

import android.content.Context
import androidx.annotation.StringRes
import de.melvovel.mobile.android.mail.R
import io.reactivex.Flowable
import io.reactivex.processors.ReplayProcessor
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * With the 3L age below, a message drops out of replay three seconds after it is published.
 */
private val TIMEOUT_UNIT = TimeUnit.SECONDS

/**
 * A stream based event dispatcher to communicate global and local events to the UI.
 * The stream replays at most the last 50 messages that are younger than the timeout.
 */
class AppMessageDispatcher @Inject constructor(private val context: Context) {

    private val messageStream = ReplayProcessor
            .createWithTimeAndSize<AppMessage>(3L, TIMEOUT_UNIT, Schedulers.newThread(), 50)

    /**
     * getCurrentAccountId is called for each message, so an account switch changes what later
     * messages pass. An empty categories list lets every category through. After an Exception the
     * stream resumes with a publisher that emits nothing.
     */
    fun subscribe(getCurrentAccountId: () -> Long, location: AppMessageLocation, vararg categories: AppMessageCategory): Flowable<AppMessage> =
            messageStream.subscribeOn(Schedulers.io())
                    .onBackpressureBuffer()
                    .filter { !it.consumed }
                    .filter { it.accountId == getCurrentAccountId.invoke() || it.isAccountIndependent }
                    .filter { it.location == AppMessageLocation.GLOBAL || location == it.location }
                    .filter { categories.isEmpty() || categories.contains(it.category) }
                    .doOnNext { it.consumed = true }
                    .doOnError { Timber.w(it) }
                    .onExceptionResumeNext { }

    /**
     * numberOfAffected picks the plural form of the outer template, subject and operation. The
     * four resolved strings are the template's format arguments, and the result is published as
     * ERROR.
     */
    fun publishTemplatedError(accountId: Long, location: AppMessageLocation, messageTemplate: ErrorAppMessageTemplate) {
        val messageText = context.resources.getQuantityString(
                R.plurals.operation_queue_error_template,
                messageTemplate.numberOfAffected,
                context.resources.getQuantityString(messageTemplate.subject, messageTemplate.numberOfAffected),
                context.resources.getQuantityString(messageTemplate.operation, messageTemplate.numberOfAffected),
                context.getString(messageTemplate.error),
                context.getString(messageTemplate.userAction))
        publish(accountId, location, AppMessageCategory.ERROR, messageText)
    }

    /**
     * A blank text such as "  " fails require with an IllegalArgumentException before anything is
     * published.
     */
    fun publish(accountId: Long, location: AppMessageLocation, category: AppMessageCategory, message: String, isAccountIndependent: Boolean = false) {
        require(message.isNotBlank()) { "The message string can't be an empty string" }
        publishToStream(AppMessage(accountId, location, category, message, isAccountIndependent = isAccountIndependent))
    }

    fun publish(accountId: Long, location: AppMessageLocation, category: AppMessageCategory, @StringRes messageRes: Int, isAccountIndependent: Boolean = false) =
            publishToStream(AppMessage(accountId, location, category, context.getString(messageRes), isAccountIndependent = isAccountIndependent))

    private fun publishToStream(appMessage: AppMessage) = messageStream.onNext(appMessage)
}
