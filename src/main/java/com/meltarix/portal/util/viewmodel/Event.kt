/*
 * A one-shot wrapper: the first getContentIfNotHandled call returns the value and sets a flag,
 * later calls get null, and peekContent reads the value regardless.
 */
package com.meltarix.portal.util.viewmodel

/**
 * Wraps a value that a LiveData hands out once, such as a navigation or a message.
 */
open class Event<out T>(private val content: T) {

    /**
     * Readable by observers, but set only by the first consuming call.
     */
    var hasBeenHandled = false
        private set

    /**
     * Returns the content the first time and null after that.
     */
    fun getContentIfNotHandled(): T? {
        return if (hasBeenHandled) {
            null
        } else {
            hasBeenHandled = true
            content
        }
    }

    /**
     * Returns the content whether or not it was handled.
     */
    fun peekContent(): T = content
}
