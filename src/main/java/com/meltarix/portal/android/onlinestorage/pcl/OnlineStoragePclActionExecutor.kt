/*
 * PCLActionExecutor for cloud screens. executeAction dispatches a tapped URI by its scheme, and
 * the three lifecycle callbacks map the message type onto a big or a small tracker section and
 * send the campaign. ottJumpHandler must be set before ottjump links can work.
 */
package com.meltarix.portal.android.onlinestorage.pcl

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.meltarix.android.pcl.model.PCLMessage
import com.meltarix.android.pcl.ui.PCLActionExecutor
import com.meltarix.portal.android.lib.ott.OTTJump
import com.meltarix.portal.android.onlinestorage.tracking.Tracker
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection
import com.meltarix.portal.android.onlinestorage.utils.CustomTabsLauncher
import javax.inject.Inject

/**
 * Runs the actions of a promo message on a cloud screen and sends its pixels: "ottjump:" links go
 * through the one-time token jump, web links open in the browser.
 */
class OnlineStoragePclActionExecutor @Inject constructor(
        private val context: Context,
        private val tracker: Tracker,
        private val customTabsLauncher: CustomTabsLauncher
) : PCLActionExecutor {

    var associatedPclMessage: PCLMessage? = null
    /**
     * While this is null, ottjump links are reported as not handled and nothing happens.
     */
    var ottJumpHandler: OTTJumpHandler? = null

    override fun executeAction(uri: Uri): Boolean {
        // Scheme matching is exact and case-sensitive, and a URI without a scheme falls to else
        // and returns false.
        return when (uri.scheme) {
            OTTJump.SCHEME_OTTJUMP -> {
                ottJumpHandler?.doOTTJump(uri.toString())
                ottJumpHandler != null
            }
            "http", "https" -> {
                // FLAG_ACTIVITY_NEW_TASK is needed because the injected Context need not be an
                // Activity.
                context.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                true
            }
            else -> false
        }
    }

    override fun pclShown(pclMessage: PCLMessage) {
        track(pclMessage, TrackerSection.PI_PCL_BIG, TrackerSection.PCL_SMALL_DISPLAYED)
    }

    override fun actionClicked(pclMessage: PCLMessage) {
        track(pclMessage, TrackerSection.PCL_BIG_CONFIG_CLICK, TrackerSection.PCL_SMALL_CONFIG_CLICK)
    }

    override fun pclClosed(pclMessage: PCLMessage) {
        track(pclMessage, TrackerSection.PCL_BIG_CLOSE, TrackerSection.PCL_SMALL_CLOSE)
    }

    private fun track(pclMessage: PCLMessage, bigTeaserSection: TrackerSection, smallTeaserSection: TrackerSection) {
        // Type 1 is the big teaser; every other type, unknown ones included, uses the small
        // section.
        val section = if (pclMessage.type == BIG_TEASER) bigTeaserSection else smallTeaserSection
        // Example: a campaign named spring gives the extra campaign=spring.
        tracker.callTracker(section, "campaign=" + pclMessage.campaign)
    }

    companion object {
        private const val BIG_TEASER = 1
    }
}
