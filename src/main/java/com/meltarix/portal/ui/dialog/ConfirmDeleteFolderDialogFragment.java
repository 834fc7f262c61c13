/*
 * Confirms deleting a folder and, on OK, starts a FolderOperationTaskFragment that performs the
 * deletion. newInstance stores the folder id, the account id and whether subfolders are supported.
 * onCreateDialog injects the folder client, reads those arguments, loads the folder and picks one
 * of two messages. onCreateDialog registers this fragment for both buttons, so onClick handles
 * both and hands the three values to the task fragment.
 */
package com.meltarix.portal.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.ui.foldermanagement.FolderOperationTaskFragment;

import de.melvovel.mobile.android.mail.R;

import javax.inject.Inject;

/**
 * Confirms folder deletion.
 */
public class ConfirmDeleteFolderDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

    public static final String FOLDER_ID = "folderId";

    public static final String TAG = "dialog_delete_folder";

    public static final String ACCOUNT_ID = "accountId";

    public static final String SUBFOLDER_SUPPORTED = "subfoldersSupported";

    private long folderIdToDelete;

    private long accountId;

    private boolean subfoldersSupported;

    @Inject
    FolderProviderClient folderProviderClient;

    public ConfirmDeleteFolderDialogFragment() {
    }

    public static ConfirmDeleteFolderDialogFragment newInstance(long folderId, long accountId,
                                                                boolean subfoldersSupported) {
        ConfirmDeleteFolderDialogFragment frag = new ConfirmDeleteFolderDialogFragment();
        Bundle args = new Bundle();
        args.putLong(FOLDER_ID, folderId);
        args.putLong(ACCOUNT_ID, accountId);
        args.putBoolean(SUBFOLDER_SUPPORTED, subfoldersSupported);
        frag.setArguments(args);

        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Injection happens here because folderProviderClient is needed below to build the
        // message.
        ComponentProvider.getApplicationComponent().inject(this);

        folderIdToDelete = getArguments().getLong(FOLDER_ID);
        accountId = getArguments().getLong(ACCOUNT_ID);
        subfoldersSupported = getArguments().getBoolean(SUBFOLDER_SUPPORTED);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(R.string.dialog_confirm_delete_title);
        builder.setPositiveButton(android.R.string.ok, this);
        builder.setNegativeButton(android.R.string.cancel, this);

        // If the folder is not found, the dialog still shows its title and buttons, but no
        // message.
        MailFolder mailFolder = folderProviderClient.getMailFolder(folderIdToDelete);

        if (mailFolder != null) {
            long deleteFolderParentId = mailFolder.getParentFolderId();
            String deleteFolderDisplayName = mailFolder.getName();

            boolean isChildOfTrash = false;

            // isChildOfTrash becomes true only if subfolders are supported, the folder has a
            // parent id other than -1, and that parent exists with type 3.
            if (subfoldersSupported && deleteFolderParentId != -1) {
                MailFolder parentFolder = folderProviderClient.getMailFolder(deleteFolderParentId);
                if (parentFolder != null) {
                    isChildOfTrash = parentFolder.getType() == 3;
                }
            }

            // The trash wording is used only when subfolders are supported and the parent is not
            // of type 3. A folder under a type 3 parent, or any folder when subfolders are
            // unsupported, gets the plain deletion question.
            if (subfoldersSupported && !isChildOfTrash) {
                builder.setMessage(getString(R.string.deletefolder_trash_action_question, deleteFolderDisplayName));
            } else {
                builder.setMessage(getString(R.string.deletefolder_action_question, deleteFolderDisplayName));
            }
        }

        return builder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int button) {

        // The dialog closes before the task starts, so it does not stay over the task fragment.
        dialog.dismiss();

        if (button == DialogInterface.BUTTON_POSITIVE) {

            // The task fragment is shown through the activity's fragment manager, not this
            // fragment's own, so it stays after this dialog is dismissed.
            FolderOperationTaskFragment deleteFolderTaskFragment = FolderOperationTaskFragment
                .newDeleteInstance(
                    getActivity(), accountId, folderIdToDelete, subfoldersSupported);
            deleteFolderTaskFragment.show(
                getActivity().getSupportFragmentManager(), "FolderOperationTaskFragment");
        } else {
            dismiss();
        }
    }
}
