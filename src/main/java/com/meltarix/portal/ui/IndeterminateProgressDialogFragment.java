/*
 * Shows a modal progress dialog that cannot be cancelled, with a rotating spinner image in place
 * of the standard progress layout.
 */
package com.meltarix.portal.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.meltarix.portal.animation.AnimationManager;
import com.meltarix.portal.injection.ComponentProvider;

import de.melvovel.mobile.android.mail.R;

public class IndeterminateProgressDialogFragment extends AbstractDialogFragment {

    public static final String TAG = "IndeterminateProgressDialogFragment";

    /**
     * Arguments are an empty bundle; the fragment reads none of them.
     */
    public static IndeterminateProgressDialogFragment newInstance() {
        IndeterminateProgressDialogFragment progressDialogFragment = new IndeterminateProgressDialogFragment();
        Bundle args = new Bundle();
        progressDialogFragment.setArguments(args);
        return progressDialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        ProgressDialog dialog = new ProgressDialog(getActivity(), R.style.IndeterminateLoginProgressDialog);
        // show() runs first, so the spinner layout set next goes onto a dialog whose own content
        // has already been created.
        dialog.show();
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.view_indeterminate_progress_indicator);
        ImageView progressDrawableImage = dialog.findViewById(R.id.image_progress_spinner);

        AnimationManager.performIndeterminateRotation(getActivity(), progressDrawableImage);

        progressDrawableImage.setVisibility(View.VISIBLE);
        // Cancelling is turned off on both the dialog and the fragment, so neither Back nor a
        // touch outside closes it; code has to dismiss it.
        setCancelable(false);
        return dialog;
    }
}
