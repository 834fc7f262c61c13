/*
 * Lets the lifecycle library build the energy smart view's view model with the tracker and view
 * counter it needs, and rejects requests for any other view model class.
 */
package com.meltarix.portal.smartinbox.energy

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.meltarix.portal.smartinbox.SmartInboxViewCounter
import com.meltarix.portal.tracking.Tracker

class EnergySmartViewFragmentViewModelFactory(
    private val tracker: Tracker,
    private val smartInboxViewCounter: SmartInboxViewCounter
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Also true when ViewModel itself is asked for, which the new instance satisfies.
        if (modelClass.isAssignableFrom(EnergySmartViewFragmentViewModel::class.java)) {
            return EnergySmartViewFragmentViewModel(tracker, smartInboxViewCounter) as T
        }
        throw IllegalArgumentException("Only EnergySmartViewFragmentViewModel can be created by this factory")
    }
}
