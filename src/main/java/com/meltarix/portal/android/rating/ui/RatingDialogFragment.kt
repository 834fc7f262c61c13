/*
 * Shows a rating prompt built from a RatingDialogData parcelable in the fragment arguments,
 * filling a custom layout with its title, message and icon. Each of the three buttons records a
 * date in RatingDialogStorage, notifies the host's RatingCallback, may open an external page, and
 * then dismisses. Storage and callback are set only in onAttach, and only when the host is a
 * RatingCallbackProvider; otherwise every button still works but nothing is recorded or reported.
 * Once the dialog is shown, onShow restyles the buttons and records the shown date.
 */
package com.meltarix.portal.android.rating.ui

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

import com.meltarix.portal.android.rating.R
import com.meltarix.portal.android.rating.backend.RatingDialogStorage

import timber.log.Timber

class RatingDialogFragment : DialogFragment(), DialogInterface.OnShowListener {
    companion object {
        val TAG: String = RatingDialogFragment::class.java.simpleName
    }

    /**
     * Converts dp to pixels lazily, because resources is usable only once the fragment is
     * attached; at density 2.0, 16dp becomes 32 px, and toInt truncates any fraction.
     */
    private val marginRight by lazy {
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 16f,
            resources.displayMetrics
        )
            .toInt()
    }

    private val marginBottom by lazy {
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 4f,
            resources.displayMetrics
        )
            .toInt()
    }

    private var ratingCallback: RatingCallback? = null
    private var storage: RatingDialogStorage? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that is not a RatingCallbackProvider leaves both fields null, so each later `?.`
        // call on them is skipped.
        if (context != null && context is RatingCallbackProvider) {
            ratingCallback = context.ratingCallback
            storage = RatingDialogStorage(context)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A missing argument bundle throws IllegalStateException, and a missing or different value
        // under this key fails the cast.
        val data = checkNotNull(arguments).getParcelable<Parcelable>("KEY_DATA_PARCELABLE") as RatingDialogData

        val inflater = LayoutInflater.from(context!!)
        @SuppressLint("InflateParams")
        val view = inflater.inflate(R.layout.rating_dialog, null)

        setUpDialogText(view, data)
        setUpIcon(view, data)

        // DialogFragment applies this flag to the dialog, so it governs back-press and
        // outside-touch cancelling rather than the builder's setCancelable(false).
        isCancelable = data.cancelable

        val builder = AlertDialog.Builder(context!!)
            .setView(view)
            .setCancelable(false)
            .setPositiveButton(data.positiveButtonString) { _, _ ->
                storage?.saveRateNowPressedDate()
                ratingCallback?.onRatingDialogPositiveButtonClicked()
                openPlayStore()
                // Dismissing does not trigger onCancel, so onRatingDialogDismissed is reported
                // only for a cancel, never after a button press.
                dismiss()
            }.setNegativeButton(data.negativeButtonString) { _, _ ->
                storage?.saveFeedbackClickedDate()
                ratingCallback?.onRatingDialogNegativeButtonClicked()
                openUserVoice(data)
                dismiss()
            }.setNeutralButton(data.neutralButtonString) { _, _ ->
                storage?.saveDismissPressedDate()
                ratingCallback?.onRatingDialogNeutralButtonClicked()
                dismiss()
            }

        val dialog = builder.create()
        // Must run before the dialog is shown and its content installed; the layout supplies its
        // own title view.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Button styling waits for onShow because the buttons exist only once the dialog is shown.
        dialog.setOnShowListener(this)

        return dialog
    }

    override fun onShow(dialog: DialogInterface) {
        // The fragment may already be detached when the show callback fires; then styling, the
        // shown-date record and the callback are all skipped.
        if (context == null) {
            return;
        }

        if (dialog is AlertDialog) {
            val positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
            setUpButton(positiveButton, R.color.accentColor)

            val negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
            setUpButton(negativeButton, R.color.accentColor)

            val neutralButton = dialog.getButton(DialogInterface.BUTTON_NEUTRAL)
            setUpButton(neutralButton, R.color.neutralButtonTextcolor)
        }

        storage?.setLastDialogShownDate()
        ratingCallback?.onRatingDialogDisplayed()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        ratingCallback?.onRatingDialogDismissed()
    }

    /**
     * Used for all three buttons despite the parameter name; it expects the buttons' parent to
     * give MarginLayoutParams, and sets only the right (16dp) and bottom (4dp) margins.
     */
    private fun setUpButton(positiveButton: Button, @ColorRes textColor: Int) {
        positiveButton.setTextColor(ContextCompat.getColor(positiveButton.context, textColor))
        val plp = positiveButton.layoutParams as ViewGroup.MarginLayoutParams
        plp.setMargins(0, marginBottom, marginRight, 0)
    }

    private fun setUpDialogText(view: View, data: RatingDialogData) {
        val title = view.findViewById<View>(R.id.ratingDialogTitle) as TextView
        title.text = data.title
        val message = view.findViewById<View>(R.id.ratingDialogMessage) as TextView
        message.text = data.message
    }

    private fun setUpIcon(view: View, data: RatingDialogData) {
        val icon = view.findViewById<View>(R.id.ratingDialogImageView) as ImageView
        icon.setImageResource(data.iconRes)
    }

    private fun openUserVoice(data: RatingDialogData) {
        val uri = Uri.parse(data.userVoiceUrl)
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = uri

        // Unlike the store link, no fallback exists here; an unhandled URL is only logged.
        try {
            startActivity(intent)
        } catch (anfe: ActivityNotFoundException) {
            Timber.i(anfe, "ActivityNotFound")
        }
    }

    private fun openPlayStore() {
        val appPackageName = activity?.getPackageName()

        try {
            // Tries the store app's market scheme first; when no app handles it, the catch falls
            // back to the web store page.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName"))
            startActivity(intent)
        } catch (anfe: ActivityNotFoundException) {
            Timber.i(anfe, "ActivityNotFound")
            val uri = Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
            val intent = Intent(Intent.ACTION_VIEW, uri)

            // A device with no browser either only logs it.
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Timber.i(e, "ActivityNotFound")
            }
        }
    }
}
