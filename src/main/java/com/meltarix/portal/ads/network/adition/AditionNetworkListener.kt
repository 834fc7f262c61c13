/*
 * Reacts to ad SDK callbacks for one network view: it records the last SDK status, and on load
 * either sizes and inserts the view into the container or hides it, reporting the outcome to the
 * configuration's callback. A close status removes the ad and reports closing; errors hide the
 * view and report failure. Since the recorded status persists, an expand, resize or close seen
 * earlier keeps a later load from showing the ad.
 */
package com.meltarix.portal.ads.network.adition

import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.velrolia.android.sdk.AdViewListener
import com.velrolia.android.sdk.AditionErrorCode
import com.meltarix.portal.ads.AdConfiguration

import timber.log.Timber

class AditionNetworkListener(
    private val network: AditionNetwork,
    private val container: ViewGroup,
    private val adConfiguration: AdConfiguration
) : AdViewListener {

    /**
     * Last status from onAdSDKEvent; empty until the first one, and null is stored as empty.
     */
    private var adViewState = ""

    override fun onAdLoaded() {
        // Shows only when the state allows it and both ad width and height are positive; a zero or
        // negative size goes to the hiding branch.
        if (isAdViewStateDisplayable() && !areAditionViewDimensionsValid()) {
            val aditionView = network.aditionView
            aditionView.visibility = View.VISIBLE

            // Clears earlier views so the container holds just this ad.
            container.removeAllViews()

            // Converts dp to pixels, e.g. 320 dp at density 2.0 becomes 640.
            val widthDp = convertToPx(aditionView.adWidth)
            val heightDp = convertToPx(aditionView.adHeight)

            val params = FrameLayout.LayoutParams(widthDp, heightDp, Gravity.TOP or Gravity.CENTER_HORIZONTAL)

            container.addView(aditionView, params)

            if (adConfiguration.hasAnimationIn()) {
                aditionView.startAnimation(adConfiguration.animationIn)
            }
            adConfiguration.callback?.onSetupFinished(network, true)
        } else {
            val aditionView = network.aditionView
            aditionView.visibility = View.GONE
            container.removeAllViews()
            adConfiguration.callback?.onSetupFinished(network, false)
        }
    }

    private fun areAditionViewDimensionsValid(): Boolean {
        return !(network.aditionView.adWidth > 0 && network.aditionView.adHeight > 0)
    }

    /**
     * Rounds toward zero via toInt, so 1.5 px becomes 1.
     */
    private fun convertToPx(dimensionDp: Int) = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dimensionDp.toFloat(),
        container.resources.displayMetrics
    ).toInt()

    override fun onAdClicked() {
        Timber.d("AditionNetworkListener, onAdClicked")
    }

    override fun beforeAdSDKEvent(event: String) {
        Timber.d("AditionNetworkListener, beforeAdSDKEvent: $event")
    }

    override fun onAdFiredEvent(eventName: String, payload: String?) {
        Timber.d("AditionNetworkListener onAdFiredEvent: $eventName. Data: $payload")
    }

    override fun onAdSDKEvent(status: String?, data: String?) {
        Timber.d("AditionNetworkListener, onAdSDKEvent: $status || $data.")
        adViewState = status ?: ""

        when {
            adViewState == "ad_close" -> {
                network.aditionView.visibility = View.GONE
                container.removeAllViews()

                adConfiguration.callback?.onSetupFinished(network, false)
                adConfiguration.callback?.onAdClosed(network)
            }
            // Resize reports success without touching the view, yet stops later loads from
            // showing.
            adViewState == "ad_resize" -> adConfiguration.callback?.onSetupFinished(network, true)
            else -> {
                // should do nothing
            }
        }
    }

    override fun onAdSDKError(errorCode: AditionErrorCode, data: String?) {
        Timber.e("AdSDKError ${errorCode.id} - ${errorCode.name}: ${errorCode.description}\n $data")

        network.aditionView.visibility = View.GONE
        adConfiguration.callback?.onSetupFinished(network, false)
    }

    /**
     * The ad is only shown while no close, expand or resize event has been reported.
     */
    private fun isAdViewStateDisplayable() = when (adViewState) {
        "ad_expand" -> false
        "ad_resize" -> false
        "ad_close" -> false
        else -> true
    }
}
