/*
 * getCustomView creates the check box and keeps it in a field. maybeDoNotShowAgain, which
 * subclasses call with their own key, reads that field later, so the box must have been built
 * first; otherwise nothing is written.
 */
package com.meltarix.portal.ui.dialog;

import android.view.View;
import android.widget.CheckBox;

import com.meltarix.portal.MailApplication;

import de.melvovel.mobile.android.mail.R;

/**
 * A generic dialog with a "do not show again" box; a confirmed dialog with the box ticked stores
 * false under the caller's preference key.
 */
public class GenericDoNotShowAgainDialogFragment extends GenericDialogFragment {

    private CheckBox doNotShowAgainCheckBox;

    @Override
    protected View getCustomView() {
        doNotShowAgainCheckBox = new CheckBox(requireContext());
        doNotShowAgainCheckBox.setText(R.string.dialog_do_not_show_again);
        int padding = getResources().getDimensionPixelSize(R.dimen.dialog_do_not_show_again_padding);
        doNotShowAgainCheckBox.setPadding(padding, padding, padding, padding);
        return doNotShowAgainCheckBox;
    }

    protected void maybeDoNotShowAgain(String preferenceKey) {
        if (doNotShowAgainCheckBox != null && doNotShowAgainCheckBox.isChecked()) {
            // Mode 0 is Context.MODE_PRIVATE. apply() saves in the background, so the call returns
            // before the value reaches disk.
            requireContext().getSharedPreferences(MailApplication.EUE_MAILER_SHARED_PREFERENCES, 0)
                    .edit()
                    .putBoolean(preferenceKey, false)
                    .apply();
        }
    }
}
