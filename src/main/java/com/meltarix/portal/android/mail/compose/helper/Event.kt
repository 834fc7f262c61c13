/*
 * Hands its content out once: the first getContentIfNotHandled returns it and marks it handled,
 * later calls return null, and peekContent always returns it.
 */
package com.meltarix.portal.android.mail.compose.helper

/**
 * A value for a LiveData that is to be handled once, e.g. an error to show.
 */
class Event<out T>(private val content: T) {

    var hasBeenHandled = false
        private set

    fun getContentIfNotHandled(): T? =
        if (hasBeenHandled) {
            null
        } else {
            hasBeenHandled = true
            content
        }

    fun peekContent(): T = content
}
