package com.meltarix.davsync.syncservice.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * A generic class that extends {@link DialogFragment}.
 */
public class GenericDialogFragment extends DialogFragment {

    /** The title argument. */
    private static final String EXTRA_TITLE = "extra.title";
    /** The message argument. */
    private static final String EXTRA_MESSAGE = "extra.message";
    /** The positive button argument. */
    private static final String EXTRA_POSITIVE_BUTTON_TITLE = "extra.positive.button.title";
    /** The negative button argument. */
    private static final String EXTRA_NEGATIVE_BUTTON_TITLE = "extra.negative.button.title";
    /** The neutral button argument. */
    private static final String EXTRA_NEUTRAL_BUTTON_TITLE = "extra.neutral.button.title";
    /** The cancelable argument. */
    private static final String EXTRA_CANCELABLE = "extra.cancelable";

    /** The generic dialog title. */
    private String title;
    /** The generic dialog message */
    private String message;
    /** The generic dialog positive button title */
    private String positiveButtonText;
    /** The generic dialog negative button title */
    private String negativeButtonText;
    /** The generic dialog neutral button title */
    private String neutralButtonText;
    /** The generic dialog cancelable property */
    private boolean isCancelable;

    /**
     * A method for building a bundle of arguments required by this dialog.
     *
     * @param title                 The dialog title.
     * @param message               The dialog message.
     * @param positiveButtonTitle   The dialog positive button title.
     * @param negativeButtonTitle   The dialog negative button title.
     * @param neutralButtonTitle    The dialog neutral button title.
     * @param cancelable            The dialog cancelable property.
     * @return  The arguments bundle.
     */
    protected static Bundle getGenericArgsBundle(final String title, final String message,
                                              final String positiveButtonTitle,
                                              final String negativeButtonTitle,
                                              final String neutralButtonTitle,
                                              final boolean cancelable) {
        // Null titles are stored as they are; onCreateDialog then leaves out the matching title,
        // message or button.
        final Bundle args = new Bundle();
        args.putString(EXTRA_TITLE, title);
        args.putString(EXTRA_MESSAGE, message);
        args.putString(EXTRA_POSITIVE_BUTTON_TITLE, positiveButtonTitle);
        args.putString(EXTRA_NEGATIVE_BUTTON_TITLE, negativeButtonTitle);
        args.putString(EXTRA_NEUTRAL_BUTTON_TITLE, neutralButtonTitle);
        args.putBoolean(EXTRA_CANCELABLE, cancelable);

        return args;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the instance, and with it the parsed fields, across configuration changes.
        setRetainInstance(true);

        // Without arguments every field keeps its default: no title, message or buttons, and
        // isCancelable stays false.
        if (getArguments() != null) {
            title = getArguments().getString(EXTRA_TITLE);
            message = getArguments().getString(EXTRA_MESSAGE);
            positiveButtonText = getArguments().getString(EXTRA_POSITIVE_BUTTON_TITLE);
            negativeButtonText = getArguments().getString(EXTRA_NEGATIVE_BUTTON_TITLE);
            neutralButtonText = getArguments().getString(EXTRA_NEUTRAL_BUTTON_TITLE);
            isCancelable = getArguments().getBoolean(EXTRA_CANCELABLE);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable final Bundle savedInstanceState) {

        // The plain dialog from the superclass is returned when shouldShowTheDialog() is false.
        Dialog dialog =  super.onCreateDialog(savedInstanceState);

        if (shouldShowTheDialog()) {

            final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());

            // Empty or null texts are skipped, so a caller can leave out any part of the dialog by
            // passing null.
            if (!TextUtils.isEmpty(title))
                dialogBuilder.setTitle(title);

            if (!TextUtils.isEmpty(message))
                dialogBuilder.setMessage(message);

            if (!TextUtils.isEmpty(negativeButtonText))
                dialogBuilder.setNegativeButton(negativeButtonText, (dialog1, which) -> GenericDialogFragment.this.onNegativeButtonClicked());

            if (!TextUtils.isEmpty(neutralButtonText))
                dialogBuilder.setNeutralButton(neutralButtonText, (dialog1, which) -> GenericDialogFragment.this.onNeutralButtonClicked());

            if (!TextUtils.isEmpty(positiveButtonText))
                dialogBuilder.setPositiveButton(positiveButtonText, (dialog1, which) -> GenericDialogFragment.this.onPositiveButtonClicked());

            // Cancelability is set on both the builder and the created dialog.
            // setCanceledOnTouchOutside follows the same flag, so a non-cancelable dialog also
            // ignores taps outside it.
            dialogBuilder.setCancelable(this.isCancelable);

            final View customView = getCustomView();

            if (customView != null) {
                dialogBuilder.setView(customView);
            }

            dialog = dialogBuilder.create();
            dialog.setCancelable(this.isCancelable);
            setCancelable(this.isCancelable);
            dialog.setCanceledOnTouchOutside(this.isCancelable);
        }
        return dialog;
    }

    /**
     * Method called from {@link #onCreateDialog(Bundle)} when getting the custom view of the dialog.
     * @return  The custom view of the dialog
     */
    protected View getCustomView() {
        // Subclasses override this to add a view below the message; null means no custom view.
        return null;
    }

    /**
     * Check if this dialog should be shown or not.
     * The default behaviour is to show the dialog.
     */
    protected boolean shouldShowTheDialog() {
        // Returning false makes onCreateDialog return the plain dialog from the superclass instead
        // of the alert.
        return true;
    }

    /**
     * Method called when the positive button is clicked.
     */
    protected void onPositiveButtonClicked() {

    }

    /**
     * Method called when the negative button is clicked.
     */
    protected void onNegativeButtonClicked() {

    }

    /**
     * Method called when the neutral button is clicked.
     */
    protected void onNeutralButtonClicked() {

    }
}
