/*
 * A closed set of load states: loading, done, empty, or failed with the thrown exception.
 */
package com.meltarix.portal.android.onlinestorage.search

sealed class LoadingState {
    object LOADING : LoadingState()
    object DONE : LoadingState()

    data class Error(val exception: Throwable) : LoadingState()
    object EMPTY : LoadingState()
}
