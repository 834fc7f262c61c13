/*
 * The arguments hold an account id, a folder id and a rename flag. The folder id is the folder
 * being renamed or, when creating, the parent folder, with -1 for the top level. onCreateDialog
 * builds the dialog and prefills the current name on rename. A click on OK trims the text and runs
 * validate; it then either shows an error on the field or starts a FolderOperationTaskFragment in
 * the activity and closes the dialog. validate looks folders up synchronously through the injected
 * FolderProviderClient, which onCreate must have set beforehand.
 */
package com.meltarix.portal.ui.foldermanagement;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.ui.AbstractDialogFragment;

import de.melvovel.mobile.android.mail.R;

import javax.inject.Inject;

/**
 * Asks for the name of a new folder, or for the new name of a folder. An empty name, a name with the
 * path separator and the name of a sibling folder are refused and the dialog stays open.
 */
public class EditFolderNameFragment extends AbstractDialogFragment {

    public static final String TAG = "EditFolderNameFragment";

    private static final String ACCOUNT_ID = "accountId";
    private static final String FOLDER_ID = "folderId";
    private static final String RENAME = "rename";

    @Inject
    FolderProviderClient folderProviderClient;

    private EditText folderNameEditText;

    /**
     * @param parentFolderId the folder to create the new one in, -1 for a top-level folder
     */
    public static EditFolderNameFragment newCreateInstance(long accountId, long parentFolderId) {
        return newInstance(accountId, parentFolderId, false);
    }

    public static EditFolderNameFragment newRenameInstance(long accountId, long folderId) {
        return newInstance(accountId, folderId, true);
    }

    private static EditFolderNameFragment newInstance(long accountId, long folderId, boolean rename) {
        EditFolderNameFragment fragment = new EditFolderNameFragment();
        Bundle args = new Bundle();
        args.putLong(ACCOUNT_ID, accountId);
        args.putLong(FOLDER_ID, folderId);
        args.putBoolean(RENAME, rename);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection follows super.onCreate and comes before onCreateDialog, which already needs
        // folderProviderClient.
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final boolean rename = requireArguments().getBoolean(RENAME);
        View view = requireActivity().getLayoutInflater().inflate(R.layout.dialog_edit_folder_name, null);
        folderNameEditText = view.findViewById(R.id.folder_name_edit_text);
        // Done only on a first creation: after recreation the EditText keeps the text the user
        // typed, which the stored name would overwrite.
        if (rename && savedInstanceState == null) {
            MailFolder folder = folderProviderClient.getMailFolder(requireArguments().getLong(FOLDER_ID));
            if (folder != null) {
                folderNameEditText.setText(folder.getName());
                // Puts the cursor after the last character of the name.
                folderNameEditText.setSelection(folderNameEditText.length());
            }
        }
        final AlertDialog dialog = new AlertDialog.Builder(requireActivity())
                .setTitle(rename ? R.string.folder_management_rename_folder : R.string.folder_management_create_folder)
                .setView(view)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        // The positive button is wired after showing, so that a refused name keeps the dialog open.
        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setOnClickListener(v -> onNameConfirmed(rename)));
        return dialog;
    }

    private void onNameConfirmed(boolean rename) {
        // Trimmed, so "  Work " is checked and used as "Work", and a text of only spaces becomes
        // empty and is refused.
        String name = folderNameEditText.getText().toString().trim();
        int error = validate(name, rename);
        if (error != 0) {
            folderNameEditText.setError(getString(error));
            return;
        }
        long accountId = requireArguments().getLong(ACCOUNT_ID);
        long folderId = requireArguments().getLong(FOLDER_ID);
        FolderOperationTaskFragment task = rename
                ? FolderOperationTaskFragment.newRenameInstance(accountId, folderId, name)
                : FolderOperationTaskFragment.newCreateInstance(accountId, folderId, name);
        // Shown in the activity's fragment manager, so the task outlives this dialog, which is
        // dismissed right after.
        task.show(requireActivity().getSupportFragmentManager(), "FolderOperationTaskFragment");
        dismiss();
    }

    /**
     * @return the message of the refusal, 0 for a name that may be used
     */
    int validate(String name, boolean rename) {
        if (TextUtils.isEmpty(name)) {
            return R.string.folder_management_error_empty_name;
        }
        if (name.contains("/")) {
            return R.string.folder_management_error_invalid_name;
        }
        long accountId = requireArguments().getLong(ACCOUNT_ID);
        long folderId = requireArguments().getLong(FOLDER_ID);
        String parentPath = "";
        // A negative id, as for a top-level create, skips the lookup and leaves the parent path
        // empty, so the name alone is checked.
        MailFolder folder = folderId >= 0 ? folderProviderClient.getMailFolder(folderId) : null;
        if (folder != null) {
            // A renamed folder keeps its parent; a new folder is created inside the given folder.
            String path = folder.getPath() != null ? folder.getPath() : folder.getName();
            // For example, renaming "Inbox/Work" gives "Inbox/" (last slash at index 5, plus one).
            // A path without a slash gives index 0 and thus "". Creating inside "Projects" gives
            // "Projects/".
            parentPath = rename ? path.substring(0, path.lastIndexOf('/') + 1) : path + "/";
        }
        MailFolder existing = folderProviderClient.getMailFolder(accountId, parentPath + name);
        // On rename, a match on the folder itself, as when the name is unchanged, is allowed; any
        // other folder at that path refuses the name.
        if (existing != null && (!rename || existing.getId() != folderId)) {
            return R.string.folder_management_error_name_exists;
        }
        return 0;
    }
}
