/*
 * Starts OnboardingActivity for a PCL link by filling an explicit intent from PclIntentHelper's
 * state and passing it to the IntentStarter, which decides how the start happens.
 */
package com.meltarix.portal.pcl.actions

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.meltarix.portal.pcl.MailPCLActionExecutor
import com.meltarix.portal.trackandtrace.ui.onboarding.OnboardingActivity

class SmartInboxOnBoardingPclAction(val context: Context) : OnPclAction {
    override fun execute(
        uri: Uri,
        pclId: String?,
        actionRequirePclId: Boolean,
        intentStarter: MailPCLActionExecutor.IntentStarter
    ) {
        val intent = Intent(context, OnboardingActivity::class.java)
        val pclIntentState = PclIntentHelper.getIntentStateWithCampaignAndParams(uri, pclId, actionRequirePclId)
        intent.putExtra("do.not.open.tab", pclIntentState.doNotOpenTab)
        // addFlags ORs the state's flag into the intent's flags. On a fresh intent like this one,
        // the result equals the state's flag.
        intent.addFlags(pclIntentState.flag)
        intent.action = pclIntentState.action
        if (pclIntentState.campaign != null) {
            intent.putExtra("info.layer.pcl.campaign", pclIntentState.campaign)
        }
        if (pclIntentState.pclId != null) {
            intent.putExtra("info.layer.pcl.id", pclIntentState.pclId)
        }
        // The query values are read from the uri again here, because the state holds only the
        // names.
        for (queryParamName in pclIntentState.queryParamNames) {
            intent.putExtra(queryParamName, uri.getQueryParameter(queryParamName))
        }

        intentStarter.startActivityIntent(intent)
    }
}
