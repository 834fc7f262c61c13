/*
 * Reports whether the host activity's current main fragment is a SmartDriveFragment; an activity
 * that does not implement HostActivityApi is logged as an error and counts as not selected.
 */
package com.meltarix.portal.android.onlinestorage.utils

import android.app.Activity

import com.meltarix.portal.android.lib.moduleintegrator.host.HostActivityApi
import com.meltarix.portal.android.onlinestorage.fragment.SmartDriveFragment

import timber.log.Timber

class HostHelper {

    companion object {

        fun isCloudTabSelected(hostActivity: Activity): Boolean {
            return if (hostActivity is HostActivityApi) {
                hostActivity.currentMainFragment is SmartDriveFragment
            } else {
                Timber.e("Activity is not HostActivityApi")
                false
            }
        }
    }
}
