/*
 * Queries the package manager with an intent built from the action and MIME type, and turns each
 * matching activity of another app into a PickerItem with its label and icon.
 */
package com.meltarix.portal.android.onlinestorage.shares.picker

import android.content.ComponentName
import android.content.Context
import android.content.Intent

/**
 * Finds the installed apps that take an intent of the given action and type, sorted by label.
 */
class CompatibleAppsRetriever(private val context: Context) {

    fun getListOfCompatibleApps(action: String, mimeType: String): List<PickerItem> {
        val packageManager = context.packageManager
        val intent = Intent(action).setType(mimeType)
        // Matches from this app are dropped; lowercasing makes the order ignore case, so "alpha"
        // sorts before "Zoom", which a plain comparison would reverse.
        return packageManager.queryIntentActivities(intent, 0)
            .filter { it.activityInfo.packageName != context.packageName }
            .map { resolveInfo ->
                PickerItem(
                    ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name),
                    resolveInfo.loadLabel(packageManager),
                    resolveInfo.loadIcon(packageManager)
                )
            }
            .sortedBy { it.title.toString().toLowerCase() }
    }
}
