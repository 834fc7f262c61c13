/*
 * Dialog that reports the system download manager as disabled. Its positive button opens the app
 * details settings of the download provider package; if no activity handles that screen, it opens
 * the list of all applications instead. The cancel button has no listener, so it only dismisses
 * the dialog.
 */
package com.meltarix.portal.android.onlinestorage.fragment;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.meltarix.portal.android.onlinestorage.module.R;

import timber.log.Timber;

/**
 * Tells that the system's download manager is switched off and offers its settings page, where it
 * can be switched on again.
 */
public class ActivateDownloadManagerDialogFragment extends DialogFragment {

    /**
     * The package whose app details page the settings button opens.
     */
    private static final String DOWNLOAD_MANAGER_PACKAGE = "com.android.providers.downloads";

    public static ActivateDownloadManagerDialogFragment newInstance() {
        return new ActivateDownloadManagerDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.download_manager_disabled_title)
                .setMessage(R.string.download_manager_disabled_message)
                .setPositiveButton(R.string.download_manager_disabled_open_settings, (dialog, which) -> openSettings())
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    private void openSettings() {
        // The "package:" URI picks the app details screen for that package.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + DOWNLOAD_MANAGER_PACKAGE));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Timber.w(e, "No settings screen for the download manager");
            // Fallback when the details screen cannot be resolved: the general app list, where the
            // user has to find the download manager.
            startActivity(new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS));
        }
    }
}
