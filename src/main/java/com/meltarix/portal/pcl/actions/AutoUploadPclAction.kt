/*
 * Opens the auto-upload preferences screen from a PCL link. It builds the intent the same way as
 * the other PCL actions: helper state, optional campaign and PCL id extras, then every query
 * parameter copied from the URI. The intent goes to the given IntentStarter.
 */
package com.meltarix.portal.pcl.actions

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.meltarix.portal.pcl.MailPCLActionExecutor

class AutoUploadPclAction (val context: Context) : OnPclAction {

    override fun execute(
        uri: Uri,
        pclId: String?,
        actionRequirePclId: Boolean,
        intentStarter: MailPCLActionExecutor.IntentStarter
    ) {

        // The target is named by a class-name string, not a class reference, so the compiler does
        // not check it; it is resolved only when the intent is started.
        val intent: Intent = Intent().setClassName(context, AUTO_UPLOAD_PREFERENCES_ACTIVITY_CLASSNAME)
        val pclIntentState = PclIntentHelper.getIntentStateWithCampaignAndParams(uri, pclId, actionRequirePclId)
        intent.putExtra("do.not.open.tab", pclIntentState.doNotOpenTab)
        intent.addFlags(pclIntentState.flag)
        intent.action = pclIntentState.action
        if (pclIntentState.campaign != null) {
            intent.putExtra("info.layer.pcl.campaign", pclIntentState.campaign)
        }
        if (pclIntentState.pclId != null) {
            intent.putExtra("info.layer.pcl.id", pclIntentState.pclId)
        }
        // For a name that repeats in the URI, getQueryParameter returns only its first decoded
        // value.
        for (queryParamName in pclIntentState.queryParamNames) {
            intent.putExtra(queryParamName, uri.getQueryParameter(queryParamName))
        }
        intentStarter.startActivityIntent(intent)
    }

    companion object {
        /**
         * Must match the fully qualified name of the activity exactly, or no component resolves.
         */
        const val AUTO_UPLOAD_PREFERENCES_ACTIVITY_CLASSNAME =
            "com.meltarix.portal.android.onlinestorage.preferences.autoupload.AutouploadPreferencesActivity"
    }
}
