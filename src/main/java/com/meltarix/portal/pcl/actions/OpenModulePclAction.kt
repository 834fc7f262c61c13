/*
 * Builds the same explicit HostActivity intent as the other PCL actions, with the tab extra,
 * flags, campaign, id and forwarded query parameters from PclIntentHelper, and then passes it to
 * the IntentStarter. It differs from them only in the intent action.
 */
package com.meltarix.portal.pcl.actions

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.meltarix.portal.pcl.MailPCLActionExecutor
import com.meltarix.portal.ui.HostActivity

/**
 * Opens the host screen with the direct module link action, which the module named in the link's
 * query parameters takes over.
 */
class OpenModulePclAction(val context: Context) : OnPclAction {
    override fun execute(
        uri: Uri,
        pclId: String?,
        actionRequirePclId: Boolean,
        intentStarter: MailPCLActionExecutor.IntentStarter
    ) {
        val intent = Intent(context, HostActivity::class.java)
        val pclIntentState = PclIntentHelper.getIntentStateWithCampaignAndParams(uri, pclId, actionRequirePclId)
        intent.putExtra("do.not.open.tab", pclIntentState.doNotOpenTab)
        intent.addFlags(pclIntentState.flag)
        // The fixed OPEN_MODULE_ACTION takes the place of the action PclIntentHelper computed, so
        // the state's action is not used here.
        intent.action = OPEN_MODULE_ACTION
        if (pclIntentState.campaign != null) {
            intent.putExtra("info.layer.pcl.campaign", pclIntentState.campaign)
        }
        if (pclIntentState.pclId != null) {
            intent.putExtra("info.layer.pcl.id", pclIntentState.pclId)
        }
        for (queryParamName in pclIntentState.queryParamNames) {
            intent.putExtra(queryParamName, uri.getQueryParameter(queryParamName))
        }

        intentStarter.startActivityIntent(intent)
    }

    companion object {
        /**
         * The constant is public in the companion, so other code can match intent actions against
         * this same value.
         */
        const val OPEN_MODULE_ACTION = "info.layer.direct.module.link"
    }
}
