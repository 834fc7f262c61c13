package com.meltarix.portal.android.rating.ui

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.meltarix.portal.android.rating.R
import com.meltarix.portal.android.rating.backend.RatingDialogStorage

/**
 * Builder for the creation of {@link RatingDialogFragment}
 */
class RatingDialogBuilder(context: Context, appName: String, private val userVoiceUrl: String,
                          private val storage: RatingDialogStorage = RatingDialogStorage(context)) {
    companion object {
        /**
         * Key under which the fragment arguments carry the RatingDialogData; the fragment must
         * read with the same key.
         */
        const val KEY_DATA_PARCELABLE = "KEY_DATA_PARCELABLE"
    }

    /**
     * Kept so the string resource setters can resolve ids at call time rather than at build time.
     */
    private val resources: Resources = context.resources

    private var externalConstraints: RatingDialogConstraints? = null

    /**
     * Defaults are resolved once in the constructor with the app name filled in; setters replace
     * them entirely.
     */
    private var titleString: String = resources.getString(R.string.default_title, appName)
    private var messageString: String = resources.getString(R.string.default_message, appName)
    /**
     * Starts at -1 so that checkRequiredParameters can detect that no icon was supplied.
     */
    @DrawableRes
    private var iconDrawableRes: Int = -1
    private var positiveButtonString: String = resources.getString(R.string.default_rating_dialog_positive)
    private var negativeButtonString: String = resources.getString(R.string.default_rating_dialog_negative)
    private var neutralButtonString: String = resources.getString(R.string.default_rating_dialog_neutral)
    private var cancelable: Boolean = true

    /**
     * Sets the title of the dialog. If no title is set a default title will
     * be used.
     *
     * @param titleString value of the new title
     * @return object of type [RatingDialogBuilder]
     */
    fun setTitle(titleString: String) : RatingDialogBuilder {
        this.titleString = titleString
        return this
    }

    /**
     * Sets the title of the dialog. If no title is set a default title will
     * be used.
     *
     * @param titleStringRes id of the new title
     * @return object of type [RatingDialogBuilder]
     */
    fun setTitle(@StringRes titleStringRes: Int) : RatingDialogBuilder {
        // Resolved immediately, so a later locale change does not affect an already set title.
        setTitle(resources.getString(titleStringRes))
        return this
    }

    /**
     * Sets the message of the dialog. If no message is set a default message will
     * be used.
     *
     * @param messageString value of the new message
     * @return object of type [RatingDialogBuilder]
     */
    fun setMessage(messageString: String): RatingDialogBuilder {
        this.messageString = messageString
        return this
    }

    /**
     * Sets the message of the dialog. If no message is set a default message will
     * be used.
     *
     * @param messageStringRes id of the new message
     * @return object of type [RatingDialogBuilder]
     */
    fun setMessage(@StringRes messageStringRes: Int): RatingDialogBuilder {
        setMessage(resources.getString(messageStringRes))
        return this
    }

    /**
     * Set icon for the dialog
     *
     * @param iconDrawableRes icon as DrawableRes
     * @return object of type [RatingDialogBuilder]
     */
    fun setIconRes(@DrawableRes iconDrawableRes: Int): RatingDialogBuilder {
        this.iconDrawableRes = iconDrawableRes
        return this
    }

    /**
     * Set text of the positive button for the dialog
     *
     * @param positiveButtonString text of the button
     * @return object of type {@link RatingDialogBuilder}
     */
    fun setPositiveButtonText(positiveButtonString: String): RatingDialogBuilder {
        this.positiveButtonString = positiveButtonString
        return this
    }

    /**
     * Set text of the positive button for the dialog
     *
     * @param positiveButtonStringRes id of text of the button
     * @return object of type {@link RatingDialogBuilder}
     */
    fun setPositiveButtonText(@StringRes positiveButtonStringRes: Int): RatingDialogBuilder {
        setPositiveButtonText(resources.getString(positiveButtonStringRes))
        return this
    }

    /**
     * Set text of the negative button for the dialog
     *
     * @param negativeButtonString text of the button
     * @return object of type {@link RatingDialogBuilder}
     */
    fun setNegativeButtonText(negativeButtonString: String): RatingDialogBuilder {
        this.negativeButtonString = negativeButtonString
        return this
    }

    /**
     * Set text of the negative button for the dialog
     *
     * @param negativeButtonStringRes id of text of the button
     * @return object of type {@link RatingDialogBuilder}
     */
    fun setNegativeButtonText(@StringRes negativeButtonStringRes: Int) : RatingDialogBuilder {
        setNegativeButtonText(resources.getString(negativeButtonStringRes))
        return this
    }

    /**
     * Set text of the neutral button for the dialog
     *
     * @param neutralButtonString text of the neutral button
     * @return object of type {@link RatingDialogBuilder}
     */
    fun setNeutralButtonText(neutralButtonString: String): RatingDialogBuilder {
        this.neutralButtonString = neutralButtonString
        return this
    }

    /**
     * Set text of the neutral button for the dialog
     *
     * @param neutralButtonStringRes id of text of the neutral button
     * @return object of type {@link RatingDialogBuilder}
     */
    fun setNeutralButtonText(@StringRes neutralButtonStringRes: Int): RatingDialogBuilder {
        setNeutralButtonText(resources.getString(neutralButtonStringRes))
        return this
    }

    /**
     * Set status of cancelability of the dialog
     *
     * @param cancelable true for canceling, otherwise false
     * @return object of type {@link RatingDialogBuilder}
     */
    fun setCancelable(cancelable: Boolean): RatingDialogBuilder {
        this.cancelable = cancelable
        return this
    }

    /**
     * Optional host-side conditions; without them only the storage decides visibility.
     */
    fun setRatingDialogConstraints(constraints : RatingDialogConstraints) : RatingDialogBuilder {
        this.externalConstraints = constraints
        return this
    }

    /**
     * Build a {@link RatingDialogFragment} with all parameters given. The builder will check if
     * all required parameters are in place, otherwise an {@link IllegalArgumentException} will be thrown.
     * In case the dialog constraints are not satisfied {@code null} is returned.
     *
     * @return Finished {@link RatingDialogFragment} if all constraints are satisfied, {@code null} otherwise
     */
    fun build() : RatingDialogFragment? {
        var result : RatingDialogFragment? = null

        // Constraints are checked before the required parameters, so a missing icon or blank URL
        // only throws when the dialog would actually be shown; otherwise build returns null
        // quietly.
        if (constraintsSatisfied()) {
            val ratingDialog = RatingDialogFragment()
            // Throws IllegalArgumentException before the bundle is attached, so no half-configured
            // fragment is ever returned.
            checkRequiredParameters()
            ratingDialog.arguments = createBundle()

            result = ratingDialog
        }

        return result
    }

    private fun checkRequiredParameters() {
        // Any value of -1 or below counts as unset, which is why the icon field starts at -1 and
        // setIconRes must be called before build.
        if (iconDrawableRes <= -1) {
            throw IllegalArgumentException("A DrawableRes for the Rating Dialog is mandatory")
        }

        // A URL made only of whitespace is rejected as well as an empty one.
        if (userVoiceUrl.isBlank()) {
            throw IllegalArgumentException("A UserVoice url for the Rating Dialog is mandatory")
        }
    }

    /**
     * Both sources must agree; when no external constraints were set, only the storage decides
     * whether the dialog may appear.
     */
    private fun constraintsSatisfied() : Boolean {
        // check external constraints if available / set
        val externalSatisfied = externalConstraints?.dialogHostConstraintsSatisfied() ?: true

        // check system internal constraints
        val internalSatisfied = storage.shouldShow()

        // Both conditions are evaluated before combining, so storage.shouldShow is called even
        // when the external constraints already failed.
        return (externalSatisfied && internalSatisfied)
    }

    /**
     * Wraps all builder values in one parcelable so they survive fragment recreation as arguments.
     */
    private fun createBundle() : Bundle {
        // Capacity of one matches the single parcelable entry stored under KEY_DATA_PARCELABLE.
        val ratingDialogBundle = Bundle(1)
        ratingDialogBundle.putParcelable(KEY_DATA_PARCELABLE, createRatingDialogData())
        return ratingDialogBundle
    }

    private fun createRatingDialogData() : RatingDialogData {
        return RatingDialogData(titleString, messageString, iconDrawableRes, positiveButtonString, negativeButtonString,
                neutralButtonString, userVoiceUrl, cancelable)
    }
}
