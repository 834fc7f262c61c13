/*
 * Shows a confirmation dialog before unsubscribing from a newsletter, in one of two variants
 * chosen by newInstance. The plain variant has a cancel button, and the other has a second button
 * that marks the mail as spam. newInstance builds the generic dialog arguments and stores the
 * variant flag under the key that onCreate reads back. onCreate injects the tracker, binds the
 * host callback and logs which variant was shown. The button handlers then pass the choice to that
 * callback and log it under the matching tracker section.
 */
package com.meltarix.portal.ui.maildetails

import android.os.Bundle

import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.tracking.Tracker
import com.meltarix.portal.tracking.TrackerSection
import com.meltarix.portal.ui.dialog.GenericDialogFragment

import de.melvovel.mobile.android.mail.R

import javax.inject.Inject

class UnsubscribeConsentDialogFragment : GenericDialogFragment() {

    /**
     * Read from the arguments in onCreate; it decides both what the negative button does and which
     * tracker sections are logged.
     */
    private var hasSpamButton = false

    /**
     * Resolved in onCreate from the activity first, then from the parent fragment; there is no
     * fallback, so a host that implements neither makes onCreate throw.
     */
    private lateinit var consentCallback: UnsubscribeNewsletterConsentCallback

    @Inject
    lateinit var trackerHelper: Tracker

    companion object {
        const val TAG = "UNSUBSCRIBE_CONSENT_DIALOG"
        @JvmStatic
        fun newInstance(hasMarkAsSpamButton: Boolean = false): UnsubscribeConsentDialogFragment {
            val component = ComponentProvider.getApplicationComponent()
            val context = component.applicationContext
            val bundle = if (hasMarkAsSpamButton) {
                GenericDialogFragment.getGenericArgsBundle(
                        context.getString(R.string.mail_view_unsubscribe_dialog_mark_as_spam_title),
                        context.getString(R.string.mail_view_unsubscribe_dialog_message),
                        context.getString(R.string.mail_view_unsubscribe_dialog_unsubscribe_action),
                        context.getString(R.string.mail_view_unsubscribe_dialog_mark_as_spam_action),
                        true)
            } else {
                GenericDialogFragment.getGenericArgsBundle(
                        context.getString(R.string.mail_view_unsubscribe_dialog_title),
                        context.getString(R.string.mail_view_unsubscribe_dialog_message),
                        context.getString(R.string.mail_view_unsubscribe_dialog_unsubscribe_action),
                        context.getString(android.R.string.cancel),
                        true)
            }
            // This key must match the one read in onCreate; for example, newInstance(true) stores
            // true here, so the negative button later marks the mail as spam instead of
            // cancelling.
            bundle.putBoolean("extra.markAsSpamVariant", hasMarkAsSpamButton)
            return UnsubscribeConsentDialogFragment().apply {
                arguments = bundle
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before the tracker calls below, because they use the injected field.
        ComponentProvider.getApplicationComponent().inject(this)
        val parent = activity
        consentCallback = if (parent is UnsubscribeNewsletterConsentCallback) parent else {
            if (parentFragment is UnsubscribeNewsletterConsentCallback) {
                parentFragment as UnsubscribeNewsletterConsentCallback
            } else {
                throw IllegalArgumentException("Parent has to implement UnsubscribeNewsletterConsentCallback")
            }
        }
        // Relies on the arguments set by newInstance; a fragment created without arguments fails
        // here.
        hasSpamButton = arguments!!.getBoolean("extra.markAsSpamVariant", false)
        if (hasSpamButton) {
            trackerHelper.callTracker(TrackerSection.MAILVIEW_UNSUBSCRIBE_SPAM_DIALOG_VIEW)
        } else {
            trackerHelper.callTracker(TrackerSection.MAILVIEW_UNSUBSCRIBE_DIALOG_VIEW)
        }
    }

    override fun onNegativeButtonClicked() {
        // Dismisses in both variants; only the spam variant also notifies the callback.
        dismissAllowingStateLoss()
        if (hasSpamButton) {
            consentCallback.markAsSpamAnyway()
            trackerHelper.callTracker(TrackerSection.MAILVIEW_UNSUBSCRIBE_SPAM_DIALOG_SPAM)
        } else {
            trackerHelper.callTracker(TrackerSection.MAILVIEW_UNSUBSCRIBE_DIALOG_CANCEL)
        }
    }

    /**
     * Both variants unsubscribe here; only the tracker section depends on the variant.
     */
    override fun onPositiveButtonClicked() {
        consentCallback.unsubscribeFromNewsletter()
        if (hasSpamButton) {
            trackerHelper.callTracker(TrackerSection.MAILVIEW_UNSUBSCRIBE_SPAM_DIALOG_UNSUBSCRIBE)
        } else {
            trackerHelper.callTracker(TrackerSection.MAILVIEW_UNSUBSCRIBE_DIALOG_UNSUBSCRIBE)
        }
    }
}
