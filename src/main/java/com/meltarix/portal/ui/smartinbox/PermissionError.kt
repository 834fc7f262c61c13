/*
 * Carries the message resource of a failed permission request plus two flags that decide how it is
 * shown. The two properties only rename those flags for the views.
 */
package com.meltarix.portal.ui.smartinbox

import androidx.annotation.StringRes

/**
 * An error of a permission request for the Smart Inbox screens. isFromSet marks a change the
 * server refused (shown as a toast); fromNetworkEnabled marks the network coming back, which
 * dismisses the error shown before and reloads.
 */
data class PermissionError(
    @StringRes val stringRes: Int,
    val isFromSet: Boolean = false,
    val fromNetworkEnabled: Boolean = false
) {

    val wasNetworkEnabled: Boolean
        get() = fromNetworkEnabled

    val shouldBeInToast: Boolean
        get() = isFromSet
}
