/*
 * Declares what onboarding fragments can ask of their hosting activity: registering a
 * per-permission bottom scroll callback and obtaining a badge bitmap.
 */
package com.meltarix.portal.trackandtrace.ui.onboarding

import android.graphics.Bitmap
import com.meltarix.portal.permissions.api.model.PermissionType

/**
 * Communication link between the [OnboardingActivity] & its Fragments.
 */
internal interface OnboardingActivityListener {

    fun registerBottomScrollListener(permissionType: PermissionType, onboardingPermissionFragmentListener: OnboardingPermissionFragmentListener)

    fun getNewBadgeBitmap(): Bitmap
}
