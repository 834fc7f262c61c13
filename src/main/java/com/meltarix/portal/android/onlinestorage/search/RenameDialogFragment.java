/*
 * newInstance puts the title text and the Parcelable resource into the arguments, so both survive
 * recreation. onCreate injects the event bus before onCreateDialog builds an input field filled
 * with the current name. On OK, checkName turns the text into a Result, which is posted to the
 * bus. The dialog never keeps itself open: a refused name closes it just like a valid one, and the
 * subscribers decide what to do with the error.
 */
package com.meltarix.portal.android.onlinestorage.search;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.DirectoryEditTextFilter;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.Result;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.WinNameValidator;

import javax.inject.Inject;

/**
 * Asks for the new name of a resource of the search or timeline screens. The typed name is
 * checked here; the answer, a valid new name or why the name was refused, goes out through the
 * {@link RenameDialogEventBus}.
 */
public class RenameDialogFragment extends DialogFragment {

    /**
     * These keys store the title text and the resource in the fragment's arguments.
     */
    private static final String ARG_TITLE = "title";
    private static final String ARG_RESOURCE = "resource";

    /**
     * Why a typed name cannot be used.
     */
    public enum FilenameError {
        NAME_IS_EMPTY,
        NAME_NOT_VALID,
        NAME_TOO_LONG
    }

    @Inject
    RenameDialogEventBus renameDialogEventBus;

    public static RenameDialogFragment newInstance(Context context, Resource resource) {
        RenameDialogFragment fragment = new RenameDialogFragment();
        Bundle args = new Bundle();
        // The title string is resolved from the caller's context once, when the fragment is
        // created.
        args.putString(ARG_TITLE, context.getString(R.string.txtRename));
        args.putParcelable(ARG_RESOURCE, resource);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before onCreateDialog, whose OK handler posts to renameDialogEventBus.
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // newInstance always sets the arguments, and the fragment restores them after recreation.
        Resource resource = getArguments().getParcelable(ARG_RESOURCE);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_mkdir_rename, null);
        EditText nameField = view.findViewById(R.id.dialog_new_name);
        // setFilters replaces any filters the layout set, so only DirectoryEditTextFilter shapes
        // what can be typed.
        nameField.setFilters(new InputFilter[]{new DirectoryEditTextFilter(getActivity())});
        // The current name is filled in so the user can edit it, and the layout's hint is cleared.
        nameField.setText(resource.getName());
        nameField.setHint("");

        // The text is read when OK is pressed, not when the dialog is built. Cancel closes the
        // dialog without posting, so subscribers receive nothing.
        return new AlertDialog.Builder(requireActivity())
                .setView(view)
                .setTitle(getArguments().getString(ARG_TITLE))
                .setPositiveButton(android.R.string.ok,
                        (dialog, which) -> renameDialogEventBus.post(checkName(resource, nameField.getText().toString())))
                .setNegativeButton(R.string.alert_abort, (dialog, which) -> dialog.cancel())
                .create();
    }

    static Result<RenameDialogEventBus.RenameRequest, FilenameError> checkName(Resource resource, String name) {
        // Whitespace-only input such as "   " counts as empty. Any other name goes to the
        // validator unchanged, spaces included.
        if (name.trim().isEmpty()) {
            return new Result.Error<>(FilenameError.NAME_IS_EMPTY);
        }
        // Only INVALID_CHARACTERS and TOO_LONG are refused; every other result of WinNameValidator
        // falls through to Success.
        switch (WinNameValidator.getFileNameValidation(name)) {
            case INVALID_CHARACTERS:
                return new Result.Error<>(FilenameError.NAME_NOT_VALID);
            case TOO_LONG:
                return new Result.Error<>(FilenameError.NAME_TOO_LONG);
            default:
                // A name equal to the current one also succeeds. The request carries the untrimmed
                // text, so " a.txt" keeps its leading space if the validator accepts it.
                return new Result.Success<>(new RenameDialogEventBus.RenameRequest(resource, name));
        }
    }
}
