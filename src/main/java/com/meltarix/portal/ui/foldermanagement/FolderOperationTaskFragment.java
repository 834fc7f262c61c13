/*
 * Runs one folder command (create, rename or delete), chosen by the arguments a static factory
 * puts in the bundle, and keeps an indeterminate, non-cancelable progress dialog up until it ends.
 * onCreate injects the dependencies, retains the instance and starts the command once.
 * startOperation checks connectivity, builds the Completable through CommandFactory and subscribes
 * on the main thread. Every outcome ends in finish, which shows a toast and dismisses the dialog:
 * success, failure, no connection or no command. The subscription is held in operationDisposable
 * and disposed in onDestroy.
 */
package com.meltarix.portal.ui.foldermanagement;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.ui.AbstractDialogFragment;

import de.melvovel.mobile.android.mail.R;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Creates, renames or deletes a folder on the server while a progress dialog is shown; the dialog
 * is retained, so the operation survives a configuration change.
 */
public class FolderOperationTaskFragment extends AbstractDialogFragment {

    /**
     * Operation codes stored under OPERATION; startOperation treats any value other than create or
     * rename as a delete.
     */
    static final int OPERATION_CREATE = 1;
    static final int OPERATION_RENAME = 2;
    static final int OPERATION_DELETE = 3;

    private static final String OPERATION = "operation";
    private static final String ACCOUNT_ID = "accountId";
    private static final String FOLDER_ID = "folderId";
    private static final String FOLDER_NAME = "folderName";
    private static final String SUBFOLDERS_SUPPORTED = "subfoldersSupported";

    @Inject
    CommandFactory commandFactory;
    @Inject
    ConnectivityManagerWrapper connectivityManagerWrapper;

    private Disposable operationDisposable;
    private Context applicationContext;

    /**
     * Builds a delete request; the folder name in the bundle is null because the delete command is
     * built from the account and folder ids only.
     */
    public static FolderOperationTaskFragment newDeleteInstance(Activity activity, long accountId, long folderId,
                                                                boolean subfoldersSupported) {
        Bundle args = createArguments(OPERATION_DELETE, accountId, folderId, null);
        args.putBoolean(SUBFOLDERS_SUPPORTED, subfoldersSupported);
        return newInstance(args);
    }

    /**
     * @param parentFolderId the folder to create the new one in, -1 for a top-level folder
     */
    public static FolderOperationTaskFragment newCreateInstance(long accountId, long parentFolderId, String folderName) {
        return newInstance(createArguments(OPERATION_CREATE, accountId, parentFolderId, folderName));
    }

    public static FolderOperationTaskFragment newRenameInstance(long accountId, long folderId, String newFolderName) {
        return newInstance(createArguments(OPERATION_RENAME, accountId, folderId, newFolderName));
    }

    /**
     * Shared bundle layout for all three factories; for a create, FOLDER_ID holds the parent
     * folder rather than the folder being made.
     */
    private static Bundle createArguments(int operation, long accountId, long folderId, String folderName) {
        Bundle args = new Bundle();
        args.putInt(OPERATION, operation);
        args.putLong(ACCOUNT_ID, accountId);
        args.putLong(FOLDER_ID, folderId);
        args.putString(FOLDER_NAME, folderName);
        return args;
    }

    private static FolderOperationTaskFragment newInstance(Bundle args) {
        FolderOperationTaskFragment fragment = new FolderOperationTaskFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComponentProvider.getApplicationComponent().inject(this);
        // A retained fragment is not destroyed on a configuration change, so the running
        // subscription and this dialog outlive a rotation instead of the command starting twice.
        setRetainInstance(true);
        setCancelable(false);
        // Kept for the toast in finish, which may run while no activity is attached.
        applicationContext = requireContext().getApplicationContext();
        // Only a first creation starts the command; a restored one, with savedInstanceState set,
        // does not start it again.
        if (savedInstanceState == null) {
            startOperation();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(requireActivity());
        dialog.setIndeterminate(true);
        dialog.setMessage(getString(R.string.folder_management_operation_progress));
        return dialog;
    }

    @Override
    public void onDestroy() {
        // Disposing drops the pending callbacks, so finish is not called on a destroyed fragment;
        // with the instance retained this happens only when the fragment really goes away.
        if (operationDisposable != null) {
            operationDisposable.dispose();
        }
        super.onDestroy();
    }

    private void startOperation() {
        Bundle args = requireArguments();
        // Offline, the command is never built; the user sees the no-connection toast and the
        // dialog closes.
        if (!connectivityManagerWrapper.isConnectedToInternet()) {
            finish(R.string.toast_no_connection);
            return;
        }
        long accountId = args.getLong(ACCOUNT_ID);
        long folderId = args.getLong(FOLDER_ID);
        String folderName = args.getString(FOLDER_NAME);
        int operation = args.getInt(OPERATION);
        Completable command;
        final int successMessage;
        if (operation == OPERATION_CREATE) {
            command = commandFactory.createAddFolderCommand(accountId, folderId, folderName);
            successMessage = R.string.folder_management_folder_created;
        } else if (operation == OPERATION_RENAME) {
            command = commandFactory.createRenameFolderCommand(accountId, folderId, folderName);
            successMessage = R.string.folder_management_folder_renamed;
        } else {
            command = commandFactory.createDeleteFolderCommand(accountId, folderId);
            successMessage = R.string.folder_management_folder_deleted;
        }
        // A null command from the factory ends as a failure without subscribing.
        if (command == null) {
            finish(R.string.folder_management_operation_failed);
            return;
        }
        // observeOn moves both callbacks to the main thread, where the toast and the dismiss must
        // run.
        operationDisposable = command.observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> finish(successMessage), throwable -> {
                    Timber.e(throwable, "Folder operation %s failed", operation);
                    finish(R.string.folder_management_operation_failed);
                });
    }

    private void finish(int messageId) {
        Toast.makeText(applicationContext, messageId, Toast.LENGTH_SHORT).show();
        // Once the fragment is detached there is no manager to dismiss through, so only the toast
        // is shown; dismissAllowingStateLoss lets the dismiss go through even after the activity
        // saved its state.
        if (getFragmentManager() != null) {
            dismissAllowingStateLoss();
        }
    }
}
