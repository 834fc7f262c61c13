/*
 * Ends the success countdown. It restores the activate button, closes the success dialog found by
 * tag if it is a DialogFragment, and moves the activity to the next page.
 */
package com.meltarix.portal.trackandtrace.ui.onboarding

import androidx.fragment.app.DialogFragment
import de.melvovel.mobile.android.mail.R

internal class SuccessCountdownEndHandler(private val activity: OnboardingActivity) : (Any) -> Unit {

    /**
     * The argument is ignored. If no fragment has that tag, the dismiss is skipped and the page
     * still advances.
     */
    override fun invoke(it: Any) {
        activity.activateButton.revertAnimation {
            activity.activateButton.isEnabled = true
            activity.activateButton.setBackgroundResource(R.drawable.tnt_oboarding_activate_button_background)
        }
        (activity.supportFragmentManager.findFragmentByTag("FullscreenSuccessDialog") as? DialogFragment)?.dismiss()
        activity.setNextPage()
    }

}
