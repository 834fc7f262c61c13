/*
 * Builds the shared launch state that every PCL action copies into its intent. It fails fast when
 * a required PCL id is missing. Otherwise it reads the campaign and the query parameter names from
 * the URI and fills the remaining fields with fixed values.
 */
package com.meltarix.portal.pcl.actions

import android.content.Intent
import android.net.Uri

class PclIntentHelper {
    companion object {
        fun getIntentStateWithCampaignAndParams(uri: Uri, pclId: String?, actionRequirePclId: Boolean): PclIntentState {
            // This makes sense for some cases because we want to verify that the pclId is set.
            if (actionRequirePclId && pclId == null) {
                throw IllegalArgumentException("PCL ID was required but not set")
            }
            // Like queryParameterNames below, this throws UnsupportedOperationException for a
            // non-hierarchical URI; a missing parameter gives null.
            val campaign = uri.getQueryParameter("campaign")
            // A set of distinct names, so a repeated parameter is listed only once.
            val queryParamNames = uri.queryParameterNames
            return PclIntentState(
                doNotOpenTab = "do.not.open.tab",
                flag = Intent.FLAG_ACTIVITY_SINGLE_TOP,
                campaign = campaign,
                action = INTENT_INFO_LAYER_ACTION,
                pclId = pclId,
                queryParamNames = queryParamNames
            )
        }

        /**
         * Set as the action on every intent these PCL actions build.
         */
        const val INTENT_INFO_LAYER_ACTION = "info.layer.link"
    }
}
