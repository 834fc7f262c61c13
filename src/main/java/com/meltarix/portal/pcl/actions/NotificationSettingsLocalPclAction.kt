/*
 * Only the flags are taken from the helper's state; campaign, pclId, action and the forwarded
 * query parameters never reach the settings intent. The uuid query parameter alone decides whether
 * the channel page or the app page opens.
 */
package com.meltarix.portal.pcl.actions

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings

import com.meltarix.portal.pcl.MailPCLActionExecutor

/**
 * Opens the system's notification settings of the app, or of one account's notification channel
 * (the channel id is the account uuid) when the link names the account and the system has
 * channels.
 */
class NotificationSettingsLocalPclAction(val context: Context) : OnPclAction {
    override fun execute(
        uri: Uri,
        pclId: String?,
        actionRequirePclId: Boolean,
        intentStarter: MailPCLActionExecutor.IntentStarter
    ) {
        val pclIntentState = PclIntentHelper.getIntentStateWithCampaignAndParams(uri, pclId, actionRequirePclId)
        val uuid = uri.getQueryParameter(MailPCLActionExecutor.QUERY_PARAM_UUID)
        // Channel settings exist from Android 8.0 (API 26). Below that, or when the link has no
        // uuid, the app-wide page opens.
        val intent = if (uuid != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS).putExtra(Settings.EXTRA_CHANNEL_ID, uuid)
        } else {
            Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
        }
        // Set after the branch because both pages read EXTRA_APP_PACKAGE to know which app to
        // show.
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        intent.addFlags(pclIntentState.flag)

        intentStarter.startActivityIntent(intent)
    }
}
