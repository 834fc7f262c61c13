package com.meltarix.portal.ui.rating

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.meltarix.portal.android.rating.ui.RatingCallback
import com.meltarix.portal.android.rating.ui.RatingDialogBuilder
import com.meltarix.portal.android.rating.ui.RatingDialogConstraints
import com.meltarix.portal.android.rating.ui.RatingDialogFragment
import com.meltarix.portal.interception.InterceptionController
import com.meltarix.portal.tracking.Tracker
import com.meltarix.portal.tracking.TrackerSection
import com.meltarix.portal.trackingcrashes.CrashManager
import de.melvovel.mobile.android.mail.R
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Serves as both the callback and the display constraint for the rating dialog. Each button,
 * display and dismiss event is reported to the tracker under its own section.
 */
class RatingDialogManager @Inject constructor(
    private val context: Context,
    private val crashManager: CrashManager,
    private val tracker: Tracker
) : RatingCallback, RatingDialogConstraints {

    /**
     * Minimum time which must elapse after the last crash has occurred in order to display
     * the rating dialog to the user.
     */
    private val timeoutAfterLastCrash = TimeUnit.DAYS.toMillis(7L)


    fun displayRatingDialog(fragmentManager: FragmentManager) {
        // The builder may return null, in which case nothing is shown.
        val ratingDialogFragment: RatingDialogFragment? = RatingDialogBuilder(
            context,
            context.getString(R.string.branded_app_name),
            context.getString(R.string.user_voice_url)
        )
            .setIconRes(R.drawable.ic_opt_in_icon_round)
            .setCancelable(true)
            .setRatingDialogConstraints(this)
            .build()

        // The tag check keeps a second dialog from stacking on top of one that is already
        // attached, for example when this is called again before the first is dismissed.
        if(fragmentManager.findFragmentByTag(RatingDialogFragment.TAG) == null && ratingDialogFragment != null) {
            ratingDialogFragment.show(fragmentManager, RatingDialogFragment.TAG)
        }
    }

    /**
     * Decides whether the rating dialog may be displayed: no crash within the timeout
     * and no valid interceptions.
     *
     * @return true if the rating dialog should be displayed.
     */
    override fun dialogHostConstraintsSatisfied(): Boolean {
        // Both conditions must hold. Any crash within the last 7 days (604,800,000 ms), or any
        // valid interception, blocks the dialog.
        return !crashManager.hasCrashedSince(timeoutAfterLastCrash) &&
                !InterceptionController.areThereValidInterceptions()
    }

    /**
     * Callback to notify the dialog host that the rating dialog was displayed to the user.
     */
    override fun onRatingDialogDisplayed() {
        tracker.callTracker(TrackerSection.RATING_DIALOG_SHOWN)
    }

    /**
     * Callback to notify the dialog host that the user clicked the positive button.
     */
    override fun onRatingDialogPositiveButtonClicked() {
        tracker.callTracker(TrackerSection.RATING_DIALOG_ACTION_NOW)
    }

    /**
     * Callback to notify the dialog host that the user clicked the negative button.
     */
    override fun onRatingDialogNegativeButtonClicked() {
        tracker.callTracker(TrackerSection.RATING_DIALOG_ACTION_FEEDBACK)
    }

    /**
     * Callback to notify the dialog host that the user clicked the neutral button.
     */
    override fun onRatingDialogNeutralButtonClicked() {
        tracker.callTracker(TrackerSection.RATING_DIALOG_ACTION_CANCEL)
    }

    /**
     * Callback to notify the dialog host if the user dismissed the rating dialog.
     */
    override fun onRatingDialogDismissed() {
        tracker.callTracker(TrackerSection.RATING_DIALOG_ACTION_DISMISS)
    }
}
