/*
 * Sends a plain-text share message straight to the app named by the picked item's component, as an
 * explicit ACTION_SEND intent, so no chooser is shown.
 */
package com.meltarix.portal.android.onlinestorage.shares.picker

import android.content.Context
import android.content.Intent

class PickerItemActivityLauncher {
    companion object {
        fun launchActivityForPickerItem(context: Context, pickerItem: PickerItem, shareMessage: String) {
            val intent = Intent("android.intent.action.SEND").apply {
                type = "text/plain"
                component = pickerItem.componentName
                putExtra(Intent.EXTRA_TEXT, shareMessage)
            }
            context.startActivity(intent)
        }
    }
}
