/*
 * Works out once, at construction, which parts of a shipment view to show. It uses two inputs:
 * whether the carrier is a known supported one, and whether the wrapper accepts carrierLink as a
 * valid URL. Most flags just mirror the supported-carrier result. The header link is shown only
 * for unsupported carriers with a valid link, so it and the regular link are never both true.
 */
package com.meltarix.portal.trackandtrace.views

import com.meltarix.portal.android.lib.string.StringUtils
import com.meltarix.portal.trackandtrace.SupportedCarrierDetector
import com.meltarix.portal.trackandtrace.api.model.Shipment
import com.meltarix.portal.util.URLUtilWrapper

class ShipmentVisibilityHelper(shipment: Shipment, urlUtilWrapper: URLUtilWrapper) {

    private val isKnownSupportedCarrier: Boolean = SupportedCarrierDetector.isKnownSupportedCarrier(shipment.carrier, shipment.carrierUnsupported)

    /**
     * Both checks must pass, so a supported carrier with an empty name still hides the logo.
     */
    val isLogoVisible: Boolean = isKnownSupportedCarrier && !StringUtils.isEmpty(shipment.carrier)
    val isLinkVisible: Boolean = urlUtilWrapper.isValidUrl(shipment.carrierLink) && isKnownSupportedCarrier
    val isGenerallyVisible: Boolean = isKnownSupportedCarrier

    val isTrackingStatusVisible: Boolean = isGenerallyVisible
    val isStatusIndicatorVisible: Boolean = isGenerallyVisible
    val isInfoImageVisible: Boolean = isGenerallyVisible
    val isStatusTextVisible: Boolean = isGenerallyVisible
    val isEstimatedDeliveryDateVisible: Boolean = isGenerallyVisible

    val isLinkInHeaderVisible: Boolean = !isGenerallyVisible && urlUtilWrapper.isValidUrl(shipment.carrierLink)
    val isNewShipmentVisible: Boolean = isKnownSupportedCarrier
}
