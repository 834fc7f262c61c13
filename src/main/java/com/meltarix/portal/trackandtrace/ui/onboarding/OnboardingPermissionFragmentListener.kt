/*
 * The questions the onboarding activity asks a permission page: its toolbar title and whether its
 * text has been read.
 */
package com.meltarix.portal.trackandtrace.ui.onboarding

/**
 * What [OnboardingActivity] asks of the page of one permission.
 */
interface OnboardingPermissionFragmentListener {

    fun getToolbarTitle(): String

    /**
     * @return true once the user has seen the whole text; until then the page scrolls down
     */
    fun hasScrolledToBottom(): Boolean
}
