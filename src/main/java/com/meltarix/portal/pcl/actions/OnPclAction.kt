/*
 * Contract for a PCL action that turns a link URI into an activity launch through intentStarter.
 */
package com.meltarix.portal.pcl.actions

import android.net.Uri

import com.meltarix.portal.pcl.MailPCLActionExecutor

interface OnPclAction {
    fun execute(uri: Uri, pclId: String?, actionRequirePclId: Boolean, intentStarter: MailPCLActionExecutor.IntentStarter)
}
