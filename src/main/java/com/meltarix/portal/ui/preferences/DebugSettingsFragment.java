/*
 * Shows the hidden debug settings screen. Two toggles each prompt a restart through a snackbar
 * when changed. A third entry opens a multi-choice dialog that turns the chosen items (log file,
 * mail database) into content URIs and hands them to the extended-feedback flow. The chosen items
 * live in a set shared by the dialog callbacks and sendExtendedFeedback, and it is cleared on
 * abort and on every resume. A restart relaunches the app's launch activity in a new task and then
 * exits the process.
 */
package com.meltarix.portal.ui.preferences;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceFragmentCompat;

import com.meltarix.portal.helper.Interactions;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.ui.maildetails.InlineAttachmentProvider;

import de.melvovel.mobile.android.mail.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import meltarix.portal.ColoredSnackbar;

public class DebugSettingsFragment extends PreferenceFragmentCompat {

    public static final String EXTENDED_FEEDBACK_MAIL_PREF = "extended_feedback_mail";
    public static final String DEBUG_LOGGING_PREF = "debug_logging";
    public static final String DEBUG_SIMPLE_SYNC_PREF = "debug_simple_sync";
    public static final String EXPERIMENTAL_NEW_COMPOSE = "debug_experimental_new_compose";

    /**
     * These labels double as the keys checked in sendExtendedFeedback, so renaming one means
     * changing both places.
     */
    private CharSequence[] items = {"Logfile", "MailDatabase"};
    private Set<CharSequence> selectedItems = new HashSet<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.debug_settings);

        // Injection happens after the resource is loaded and before the listeners are attached.
        ComponentProvider.getApplicationComponent().inject(this);

        findPreference(EXTENDED_FEEDBACK_MAIL_PREF).setOnPreferenceClickListener(preference -> {
            showExtendedFeedbackDialog();
            return true;
        });
        // The listener returns showSnackBarForRebirth's true, so the new toggle value is saved
        // before any restart.
        findPreference(DEBUG_LOGGING_PREF).setOnPreferenceChangeListener((preference, o) -> showSnackBarForRebirth());
        findPreference(DEBUG_SIMPLE_SYNC_PREF).setOnPreferenceChangeListener((preference, o) -> showSnackBarForRebirth());

    }

    /**
     * Returns true so it can serve directly as a preference change listener.
     */
    private boolean showSnackBarForRebirth() {
        // -2: shown until dismissed or the action is taken
        ColoredSnackbar.make(getView(), R.string.debug_restart_snackbar_text,
                -2)
                .setAction(R.string.debug_restart_snackbar_action_text, view -> triggerRebirth(getContext())).show();
        return true;
    }

    private void showExtendedFeedbackDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext())
                .setTitle(R.string.debug_extended_feedback_title)
                .setMultiChoiceItems(items, null,
                        (dialog1, which, isChecked) -> {
                            if (isChecked) {
                                selectedItems.add(items[which]);
                            } else {
                                selectedItems.remove(items[which]);
                            }
                        })
                .setPositiveButton(R.string.send_action, (dialog12, which) -> sendExtendedFeedback())
                .setNegativeButton(R.string.alert_abort, (dialog13, which) -> {
                    selectedItems.clear();
                }).setCancelable(false);
        dialog.create().show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing on resume means the selection starts empty again, for example after returning
        // from the feedback activity.
        selectedItems.clear();
    }

    private void sendExtendedFeedback() {
        ArrayList<Uri> attachments = new ArrayList<>();
        // Set lookup relies on String equality with the labels in items. With nothing selected, an
        // empty list is still passed on.
        if (selectedItems.contains("Logfile")) {
            final Uri file =
                    Uri.parse("content://" + InlineAttachmentProvider.getAuthority(getContext()) + "/log");
            attachments.add(file);
        }
        if (selectedItems.contains("MailDatabase")) {
            final Uri file =
                    Uri.parse("content://" + InlineAttachmentProvider.getAuthority(getContext()) + "/mdb");
            attachments.add(file);
        }
        Interactions.startExtendedFeedback(getActivity(), attachments);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

    }

    /**
     * Starts the launch activity as the root of a new task, then exits the process with status 0
     * so it restarts from a clean state.
     */
    public void triggerRebirth(Context context) {
        Intent intent = context.getPackageManager()
                .getLaunchIntentForPackage(context.getPackageName());
        ComponentName componentName = intent.getComponent();
        Intent mainIntent = Intent.makeRestartActivityTask(componentName);
        context.startActivity(mainIntent);
        Runtime.getRuntime().exit(0);
    }

}
