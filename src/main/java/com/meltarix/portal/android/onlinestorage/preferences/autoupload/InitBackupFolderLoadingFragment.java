/*
 * A please-wait dialog with a spinner. newInstance turns cancelling off, so neither the back key
 * nor a tap outside closes it; it goes away only when it is dismissed in code.
 */
package com.meltarix.portal.android.onlinestorage.preferences.autoupload;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.meltarix.portal.android.onlinestorage.module.R;

/**
 * Shown while the device's media folders are read for the first time.
 */
public class InitBackupFolderLoadingFragment extends DialogFragment {

    public static InitBackupFolderLoadingFragment newInstance() {
        InitBackupFolderLoadingFragment fragment = new InitBackupFolderLoadingFragment();
        fragment.setCancelable(false);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage(getString(R.string.txtPleaseWait));
        // Indeterminate means a spinner only; no progress value is ever set.
        dialog.setIndeterminate(true);
        return dialog;
    }
}
