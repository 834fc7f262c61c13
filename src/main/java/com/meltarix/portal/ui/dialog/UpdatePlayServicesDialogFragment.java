/*
 * Shows a generic dialog whose texts come from resource ids and whose positive button opens the
 * store listing of the Play services package through a market URI. The negative button uses the
 * platform's cancel string, and the dialog is cancelable.
 */
package com.meltarix.portal.ui.dialog;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import de.melvovel.mobile.android.mail.R;

import timber.log.Timber;

/**
 * Tells that push needs current Google Play services and offers their store page.
 */
public class UpdatePlayServicesDialogFragment extends GenericDialogFragment {

    private static final String PLAY_SERVICES_PACKAGE = "com.google.android.gms";

    public static UpdatePlayServicesDialogFragment newInstance() {
        UpdatePlayServicesDialogFragment fragment = new UpdatePlayServicesDialogFragment();
        fragment.setArguments(getGenericArgsBundle(R.string.update_play_services_dialog_title,
                R.string.update_play_services_dialog_message, R.string.update_play_services_dialog_update,
                android.R.string.cancel, true));
        return fragment;
    }

    @Override
    protected void onPositiveButtonClicked() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + PLAY_SERVICES_PACKAGE));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Timber.w(e, "No store app to update play services");
        }
    }
}
