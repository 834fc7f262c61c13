/*
 * Sealed set of states for the inbox header's right side: nothing, a spinner, a clickable link, or
 * a shipment count text.
 */
package com.meltarix.portal.smartinbox.ui

import android.view.View

import androidx.annotation.StringRes

sealed class HeaderState {
    object Empty : HeaderState()

    object Loading : HeaderState()

    data class Link(val onViewClickListener: View.OnClickListener, @StringRes val linkTextRes: Int) : HeaderState()

    data class MultiShipment(val numberOfShipments: Int, @StringRes val linkTextRes: Int) : HeaderState()
}
