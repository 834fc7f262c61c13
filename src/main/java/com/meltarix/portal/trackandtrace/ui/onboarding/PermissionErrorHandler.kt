/*
 * Reacts to a failed permission change on the onboarding screen. It either dismisses or shows an
 * error snackbar, then restores the activate button.
 */
package com.meltarix.portal.trackandtrace.ui.onboarding

import com.google.android.material.snackbar.Snackbar
import com.meltarix.portal.ui.smartinbox.PermissionError
import de.melvovel.mobile.android.mail.R
import meltarix.portal.ColoredSnackbar

internal class PermissionErrorHandler(private val activity: OnboardingActivity) : (PermissionError) -> Unit {

    override fun invoke(error: PermissionError) {
        // If wasNetworkEnabled is true, any earlier snackbar is dismissed; otherwise a new one
        // replaces it in activity.errorSnackBar.
        if (error.wasNetworkEnabled) {
            activity.errorSnackBar?.dismiss()
        } else {
            activity.errorSnackBar = ColoredSnackbar.make(activity.coordinatorLayout,
                    error.stringRes, Snackbar.LENGTH_LONG)
            activity.errorSnackBar?.show()
        }
        // The button is re-enabled and its background reset only in the block passed to
        // revertAnimation.
        activity.activateButton.revertAnimation {
            activity.activateButton.isEnabled = true
            activity.activateButton.setBackgroundResource(R.drawable.tnt_oboarding_activate_button_background)
        }
    }
}
