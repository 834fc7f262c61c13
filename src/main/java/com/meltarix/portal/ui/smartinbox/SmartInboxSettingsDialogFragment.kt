/*
 * Shows a two-button smart inbox settings dialog and passes each button press to the host activity
 * through SmartInboxSettingsOverviewActivityCallback. newInstance stores an optional intent and a
 * go-up flag in the arguments. onCreate reads them back and binds the host activity, so it must
 * run before either button handler. Positive notifies the host, then opens the intent or
 * dismisses. Negative resets permissions, then navigates up or back.
 */
package com.meltarix.portal.ui.smartinbox

import android.content.Intent
import android.os.Bundle
import androidx.annotation.StringRes

import com.meltarix.portal.ui.dialog.GenericDialogFragment

import de.melvovel.mobile.android.mail.R

class SmartInboxSettingsDialogFragment : GenericDialogFragment() {

    private var intentToOpen: Intent? = null
    private lateinit var activityCallback : SmartInboxSettingsOverviewActivityCallback
    private var shouldGoUp = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the arguments are missing or carry no intent, this stays null and a positive click
        // just dismisses.
        intentToOpen = arguments?.getParcelable(INTENT_TO_OPEN)
        shouldGoUp = arguments?.getBoolean(GO_UP, false) ?: false
        val parent = requireActivity()
        // Throwing here means the lateinit callback field is always set once onCreate returns, so
        // neither click handler can read it uninitialized.
        activityCallback = if (parent is SmartInboxSettingsOverviewActivityCallback) {
            parent
        } else {
            throw IllegalArgumentException("Parent activity has to implement SmartInboxSettingsOverviewActivityCallback")
        }
    }

    override fun onPositiveButtonClicked() {
        super.onPositiveButtonClicked()
        activityCallback.onPositiveClick()
        // startActivity returns Unit, so the elvis branch runs dismiss only when no intent was
        // stored.
        intentToOpen?.let { startActivity(it) } ?: dismiss()
    }

    override fun onNegativeButtonClicked() {
        super.onNegativeButtonClicked()
        activityCallback.resetPermissions()
        if (shouldGoUp) {
            activityCallback.goUp()
        } else {
            activityCallback.goBack()
        }
    }

    companion object {
        private const val INTENT_TO_OPEN = "INTENT_TO_OPEN"
        private const val GO_UP = "GO_UP"

        @JvmStatic
        fun newInstance(@StringRes dialogMessageRes: Int, intent: Intent? = null, shouldGoUp: Boolean): SmartInboxSettingsDialogFragment {
            val fragment = SmartInboxSettingsDialogFragment()
            // no title
            val arguments = getGenericArgsBundle(0, dialogMessageRes, R.string.smart_inbox_settings_dialog_positive_text, R.string.smart_inbox_settings_dialog_negative_text, false)
            arguments.putParcelable(INTENT_TO_OPEN, intent)
            arguments.putBoolean(GO_UP, shouldGoUp)
            fragment.arguments = arguments
            return fragment
        }
    }
}
