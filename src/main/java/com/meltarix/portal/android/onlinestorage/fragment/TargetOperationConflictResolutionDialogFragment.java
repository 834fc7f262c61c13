/*
 * Asks the user how to resolve name conflicts in a move or copy, then carries out the operation
 * with the chosen resolution. newInstance packs a parcelable operation performer, the conflict
 * count and a progress title and message into the arguments. onCreate injects the account manager
 * and unpacks those arguments into fields. The overwrite and keep-both buttons each dismiss the
 * dialog and hand the performer the selected account's client, the fragment manager, the progress
 * texts and OVERWRITE or RENAME; cancel only dismisses.
 */
package com.meltarix.portal.android.onlinestorage.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.targetoperation.GenericTargetOperationPerformer;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.RestFSClient;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.TargetOperationConflictResolution;

import javax.inject.Inject;

/**
 * DialogFragment for showing the
 * option to overwrite or rename conflicted files that the user wants to move/copy.
 */
public class TargetOperationConflictResolutionDialogFragment extends DialogFragment {

    public static final String TAG = "FileNameConflictResolutionDialogFragment";

    /**
     * These are argument keys for the bundle built in newInstance and read back in onCreate.
     */
    private static final String OPERATION_PERFORMER = "operationPerformer";
    private static final String NUMBER_OF_CONFLICTING_ITEMS = "numberOfConflictingItems";
    private static final String PROGRESS_TITLE = "progressTitle";
    private static final String PROGRESS_MESSAGE = "progressMessage";

    @Inject
    OnlineStorageAccountManager onlineStorageAccountManager;

    private GenericTargetOperationPerformer operationPerformer;
    private int numberOfConflictingItems;
    private String progressTitle;
    private String progressMessage;


    public static TargetOperationConflictResolutionDialogFragment newInstance(final GenericTargetOperationPerformer operationPerformer,
                                                                              final int numberOfConflictingItems,
                                                                              final String progressTitle,
                                                                              final String progressMessage) {
        Bundle args = new Bundle();
        // The performer travels as a Parcelable in the arguments, so it is restored from them if
        // the fragment is recreated.
        args.putParcelable(OPERATION_PERFORMER, operationPerformer);
        args.putString(PROGRESS_TITLE, progressTitle);
        args.putString(PROGRESS_MESSAGE, progressMessage);
        args.putInt(NUMBER_OF_CONFLICTING_ITEMS, numberOfConflictingItems);

        TargetOperationConflictResolutionDialogFragment dialog = new TargetOperationConflictResolutionDialogFragment();
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs here because getClient needs onlineStorageAccountManager when a button is
        // pressed.
        ComponentProvider.getApplicationComponent().inject(this);

        operationPerformer = getArguments().getParcelable(OPERATION_PERFORMER);
        progressTitle = getArguments().getString(PROGRESS_TITLE);
        progressMessage = getArguments().getString(PROGRESS_MESSAGE);
        // getInt returns 0 if the key is absent.
        numberOfConflictingItems = getArguments().getInt(NUMBER_OF_CONFLICTING_ITEMS);
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // The count selects the plural form of the title and message, so one conflicting item and
        // three conflicting items can read differently.
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity())
                .setTitle(getResources().getQuantityString(R.plurals.conflict_file_name_dialog_title, numberOfConflictingItems))
                .setMessage(getResources().getQuantityString(R.plurals.conflict_file_name_dialog_message, numberOfConflictingItems))
                .setPositiveButton(R.string.conflict_file_name_dialog_overwrite, (di, i) -> {
                    di.dismiss();
                    performTargetOperation(TargetOperationConflictResolution.OVERWRITE);
                })
                .setNeutralButton(android.R.string.cancel, (di, i) -> di.dismiss())
                .setNegativeButton(R.string.conflict_file_name_dialog_keep_both, (di, i) -> {
                    di.dismiss();
                    performTargetOperation(TargetOperationConflictResolution.RENAME);
                });
        return dialog.create();
    }

    private void performTargetOperation(final TargetOperationConflictResolution resolution) {
        // The client is resolved at click time from the currently selected account, not when the
        // dialog was created.
        operationPerformer.performTargetOperation(getClient(), getFragmentManager(), progressTitle, progressMessage, resolution);
    }

    private RestFSClient getClient() {
        return onlineStorageAccountManager.getSelectedAccount().getRestFsClient();
    }
}
