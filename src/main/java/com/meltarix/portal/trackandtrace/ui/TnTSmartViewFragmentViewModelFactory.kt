/*
 * Builds TnTSmartViewFragmentViewModel for ViewModelProvider from the command factory, network
 * watcher and tracking helper, all supplied by injection. Any other requested class fails with
 * IllegalArgumentException.
 */
package com.meltarix.portal.trackandtrace.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.meltarix.portal.helper.NetworkWatcherWrapper
import com.meltarix.portal.trackandtrace.command.TrackAndTraceCommandFactory
import com.meltarix.portal.tracking.TrackAndTraceTrackingHelper

import javax.inject.Inject

class TnTSmartViewFragmentViewModelFactory @Inject constructor(
    private val trackAndTraceCommandFactory: TrackAndTraceCommandFactory,
    private val networkWatcherWrapper: NetworkWatcherWrapper,
    private val trackAndTraceTrackingHelper: TrackAndTraceTrackingHelper

) : ViewModelProvider.Factory {

    /**
     * The assignability check means T is the ViewModel type or a supertype of it, so the unchecked
     * cast matches the returned instance.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(TnTSmartViewFragmentViewModel::class.java)) {
            return TnTSmartViewFragmentViewModel(
                trackAndTraceCommandFactory,
                networkWatcherWrapper,
                trackAndTraceTrackingHelper
            ) as T
        }
        throw IllegalArgumentException("Only TnTSmartViewFragmentViewModel can be " +
            "created by this factory")
    }
}
