/*
 * Holds the provider class the energy smart view was opened with and builds the query strings of
 * its three tracking calls from it. Showing the header also counts the view in the smart inbox
 * counter, which the two click calls do not.
 */
package com.meltarix.portal.smartinbox.energy

import androidx.lifecycle.ViewModel
import com.meltarix.portal.smartinbox.SmartInboxViewCounter
import com.meltarix.portal.tracking.Tracker
import com.meltarix.portal.tracking.TrackerSection

/**
 * Keeps the energy provider class of the mail's smart view and sends the view's tracking pixels,
 * labelled like the other smart services' ones.
 */
class EnergySmartViewFragmentViewModel(
    private val tracker: Tracker,
    private val smartInboxViewCounter: SmartInboxViewCounter
) : ViewModel() {

    /**
     * Null until setEnergyProviderClass is called, and it can be set back to null.
     */
    private var energyProviderClass: String? = null

    fun setEnergyProviderClass(energyProviderClass: String?) {
        this.energyProviderClass = energyProviderClass
    }

    fun getEnergyProviderClass(): String? = energyProviderClass

    fun sendTrackingForShowingSmartHeader() {
        // With no provider class set, the string ends in "smartprovider=" with nothing after it.
        tracker.callTracker(TrackerSection.SMART_SERVICE_SHOWN, "smartcategory=energy&smartprovider=${energyProviderClass.orEmpty()}")
        smartInboxViewCounter.incrementEnergyHeaderShown()
    }

    fun sendTrackingForSmartCategoryClick() {
        tracker.callTracker(TrackerSection.SMART_SERVICE_CATEGORY_CLICK, "smartcategory=energy")
    }

    fun sendTrackingForLinkClick() {
        tracker.callTracker(TrackerSection.SMART_SERVICE_LINK_CLICK,
            "smartsource=mail&smartcategory=energy&smartprovider=${energyProviderClass.orEmpty()}")
    }
}
