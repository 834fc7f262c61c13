package com.meltarix.portal.util.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/**
 * Observes [Event]s, passing on only content that has not been handled yet.
 */
fun <T> LiveData<Event<T>>.observeEvent(owner: LifecycleOwner, onEventUnhandledContent: (T) -> Unit) {
    // Each event's content is delivered at most once, so redelivery after a configuration change
    // does not repeat it.
    observe(owner, Observer { event ->
        event?.getContentIfNotHandled()?.let(onEventUnhandledContent)
    })
}

/**
 * The same for Java callers: the observer gets only content that has not been handled yet.
 */
class EventObserver<T>(private val onEventUnhandledContent: Observer<T>) : Observer<Event<T>> {
    override fun onChanged(event: Event<T>?) {
        event?.getContentIfNotHandled()?.let { onEventUnhandledContent.onChanged(it) }
    }
}
