/*
 * A dialog fragment with no title bar and its own style, filled with a single layout that is
 * inflated without being attached, since the fragment adds it itself.
 */
package com.meltarix.portal.trackandtrace.ui.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import de.melvovel.mobile.android.mail.R

/**
 * Covers the onboarding for a moment after a permission was activated.
 */
class FullscreenSuccessDialog : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set here, before the dialog is created, or it won't be applied.
        setStyle(STYLE_NO_TITLE, R.style.FullscreenSuccessDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fullscreen_success_dialog, container, false)
}
