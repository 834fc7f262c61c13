/*
 * Shows a custom layout with two buttons. OK stores chipsFirstTimeRun as false in a private
 * preferences file. The other button opens a web page through an ACTION_VIEW intent.
 */
package com.meltarix.portal.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import de.melvovel.mobile.android.mail.R;

/**
 * This Dialog is used to indicate what chips are about.
 */
public class EmailMadeInGermanyDialog extends GenericDialogFragment {

    public static final String TAG = "EmailMadeInGermanyDialog";
    private static final String MADE_IN_GERMANY_URL = "http://www.e-mail-made-in-germany.de/";

    public static EmailMadeInGermanyDialog newInstance() {
        EmailMadeInGermanyDialog dialog = new EmailMadeInGermanyDialog();
        Bundle bundle = getGenericArgsBundle(0, 0, R.string.dialog_first_time_run_chips_button_ok,
                R.string.dialog_first_time_run_chips_button_more, false);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected View getCustomView() {
        // The view is inflated without a parent because the dialog, not this method, places it.
        return getActivity().getLayoutInflater().inflate(R.layout.dialog_made_in_germany, null);
    }

    @Override
    protected void onPositiveButtonClicked() {
        SharedPreferences sharedPreferences = getActivity()
                .getSharedPreferences("com.meltarix.portal.k9ui.chips", Context.MODE_PRIVATE);
        // If no preferences object is returned, the button still closes the dialog without writing
        // anything.
        if (sharedPreferences != null) {
            sharedPreferences.edit().putBoolean("chipsFirstTimeRun", false)
                .apply();
        }
    }

    @Override
    protected void onNegativeButtonClicked() {
        // The negative slot carries the "more" label set in newInstance, so this button opens the
        // page instead of cancelling.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MADE_IN_GERMANY_URL)));
    }
}
