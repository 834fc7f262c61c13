/*
 * Builds the arguments of the app's generic dialog either from string resource ids or from ready
 * texts, and turns resource ids into texts just before the superclass runs. newInstance and the
 * int overload store the ids under this class's own keys. onCreate resolves them with the
 * fragment's context, merges the resulting text arguments into the same Bundle, and only then
 * calls the superclass.
 */
package com.meltarix.portal.ui.dialog;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * The app's generic dialog: a title, a message and up to two buttons, given as texts or as string
 * resources. Subclasses react to the buttons and may add a custom view.
 */
public class GenericDialogFragment extends com.meltarix.davsync.syncservice.ui.GenericDialogFragment {

    /**
     * Keys of the resource-id form, read back only by onCreate in this class.
     */
    private static final String EXTRA_TITLE_RES = "extra.title.res";
    private static final String EXTRA_MESSAGE_RES = "extra.message.res";
    private static final String EXTRA_POSITIVE_BUTTON_RES = "extra.positive.button.res";
    private static final String EXTRA_NEGATIVE_BUTTON_RES = "extra.negative.button.res";
    private static final String EXTRA_CANCELABLE_RES = "extra.cancelable.res";

    public static GenericDialogFragment newInstance(int title, int message, int positiveButtonTitle,
                                                    int negativeButtonTitle, boolean cancelable) {
        GenericDialogFragment fragment = new GenericDialogFragment();
        fragment.setArguments(getGenericArgsBundle(title, message, positiveButtonTitle, negativeButtonTitle, cancelable));
        return fragment;
    }

    /**
     * A resource id of 0 leaves that part out. The texts are looked up when the dialog is created.
     */
    public static Bundle getGenericArgsBundle(int title, int message, int positiveButtonTitle,
                                              int negativeButtonTitle, boolean cancelable) {
        Bundle args = new Bundle();
        args.putInt(EXTRA_TITLE_RES, title);
        args.putInt(EXTRA_MESSAGE_RES, message);
        args.putInt(EXTRA_POSITIVE_BUTTON_RES, positiveButtonTitle);
        args.putInt(EXTRA_NEGATIVE_BUTTON_RES, negativeButtonTitle);
        args.putBoolean(EXTRA_CANCELABLE_RES, cancelable);
        return args;
    }

    /**
     * A null text leaves that part out.
     */
    public static Bundle getGenericArgsBundle(String title, String message, String positiveButtonTitle,
                                              String negativeButtonTitle, boolean cancelable) {
        return getGenericArgsBundle(title, message, positiveButtonTitle, negativeButtonTitle, null, cancelable);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        // The title key marks ids that are still unresolved. Removing it after the merge means a
        // later onCreate on the same arguments, such as after the fragment is recreated, skips the
        // lookup and keeps the stored texts.
        if (args != null && args.containsKey(EXTRA_TITLE_RES)) {
            args.putAll(getGenericArgsBundle(text(args.getInt(EXTRA_TITLE_RES)), text(args.getInt(EXTRA_MESSAGE_RES)),
                    text(args.getInt(EXTRA_POSITIVE_BUTTON_RES)), text(args.getInt(EXTRA_NEGATIVE_BUTTON_RES)),
                    args.getBoolean(EXTRA_CANCELABLE_RES)));
            args.remove(EXTRA_TITLE_RES);
        }
        // Called after the merge, so the text arguments are already in place when the superclass's
        // onCreate runs.
        super.onCreate(savedInstanceState);
    }

    private String text(int resId) {
        return resId == 0 ? null : requireContext().getString(resId);
    }
}
