/*
 * Callbacks for a smart view page being selected or hidden.
 */
package com.meltarix.portal.ui.maildetails

interface SmartInboxViewTrackingCallback {
    fun pageSelected()
    fun pageNotVisible()
}
