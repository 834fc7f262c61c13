/*
 * Contract the host activity must implement for SmartInboxSettingsDialogFragment's button
 * handlers.
 */
package com.meltarix.portal.ui.smartinbox

interface SmartInboxSettingsOverviewActivityCallback {
    fun goBack()
    fun goUp()
    fun onPositiveClick()
    fun resetPermissions()
}
