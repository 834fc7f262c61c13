/*
 * Shows a dialog with one text field that either creates a folder or renames a resource; the mode
 * depends on whether a resource id was passed in the arguments. The static factories fill the
 * argument Bundle, and onCreateDialog reads it back, filters input, pre-fills the old name on
 * rename and wires the OK button. On OK the name is checked by validateName and then handed to
 * onCreateFolder or onRename. Every outcome goes through getCallback, which uses the parent
 * fragment, the activity, or else posts EventBus events.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.DirectoryEditTextFilter;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.NameDialogCallback;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.WinNameValidator;

import org.greenrobot.eventbus.EventBus;

public class NameDialogFragment extends DialogFragment {

    /**
     * Bundle keys shared by the factories and onCreateDialog; a key changed in one place and not
     * the other makes the dialog read null.
     */
    private static final String ARG_TITLE = "title";
    private static final String ARG_OLD_NAME = "old_name";
    private static final String ARG_RESOURCE_ID = "resource_id";
    private static final String ARG_PARENT_CONTAINER_ID = "parent_id";

    /**
     * Both are filled from the arguments in onCreateDialog; a null resourceId means create mode.
     */
    private String parentContainerId;
    private String resourceId;
    /**
     * Kept as a field so the key listener and the OK handler can read the current text.
     */
    private EditText foldername;

    /**
     * Create mode: old name and resource id stay null, so no text is pre-filled and OK calls
     * onCreateFolder.
     */
    public static NameDialogFragment newCreateFolderInstance(final Context context,
                                                             final String parentId) {
        final NameDialogFragment fragment = new NameDialogFragment();
        final Bundle args = new Bundle();
        args.putString(ARG_TITLE, context.getString(R.string.txtCreateNewFolder));
        args.putString(ARG_OLD_NAME, null);
        args.putString(ARG_RESOURCE_ID, null);
        args.putString(ARG_PARENT_CONTAINER_ID, parentId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Rename mode: the non-null resourceId makes OK call onRename, and oldName pre-fills the
     * field.
     */
    public static NameDialogFragment newRenameInstance(final Context context,
                                                       final String oldName,
                                                       final String resourceId,
                                                       final String parentId) {
        final NameDialogFragment fragment = new NameDialogFragment();
        final Bundle args = new Bundle();
        args.putString(ARG_TITLE, context.getString(R.string.txtRename));
        args.putString(ARG_OLD_NAME, oldName);
        args.putString(ARG_RESOURCE_ID, resourceId);
        args.putString(ARG_PARENT_CONTAINER_ID, parentId);
        fragment.setArguments(args);
        return fragment;

    }

    /**
     * The public no-argument constructor lets the framework recreate the fragment; its state
     * travels only in the arguments Bundle set by the factories.
     */
    public NameDialogFragment() {
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {

        // Arguments are re-read each time the dialog is built, so the fields are restored after
        // recreation; getArguments() is used without a null check, which holds when a factory
        // created the fragment.
        resourceId = getArguments().getString(ARG_RESOURCE_ID);
        final String title = getArguments().getString(ARG_TITLE);
        parentContainerId = getArguments().getString(ARG_PARENT_CONTAINER_ID);

        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.dialog_mkdir_rename, null);
        foldername = view.findViewById(R.id.dialog_new_name);
        // This single filter replaces any filters the layout set on the field and acts while the
        // user types, before validateName runs on OK.
        DirectoryEditTextFilter filter = new DirectoryEditTextFilter(getActivity());
        InputFilter[] filterArr = new InputFilter[1];
        filterArr[0] = filter;
        foldername.setFilters(filterArr);

        // In create mode the old name is null, so the layout's hint stays visible.
        String old = getArguments().getString(ARG_OLD_NAME);
        if (old != null) {
            foldername.setText(old);
            foldername.setHint(""); /* no hint needed anymore, we have text */
        }

        final NameDialogFragment fragment = this;
        // Enter on key-down only hides the soft keyboard and is consumed; other keys and key-up
        // events return false and reach the field as usual.
        foldername
                .setOnKeyListener((View view1, int keyCode, KeyEvent event) -> {
                     /* If the event is a key-down event on the "enter" button */
                    if (event.getAction() == KeyEvent.ACTION_DOWN
                            && keyCode == KeyEvent.KEYCODE_ENTER) {
                         /* hide the keyboard and consume the key,
                            so the dialog is not closed */

                        InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(fragment.foldername
                                .getWindowToken(), 0);
                        return true;

                    }
                     /* If a key was pressed, but not enter */
                    return false;
                });

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        builder.setTitle(title)
                .setCancelable(true)
                .setPositiveButton(android.R.string.ok,
                        (dialog, id) -> {
                            // Blank or invalid names are reported by validateName, and then
                            // neither onCreateFolder nor onRename is called.
                            String name = fragment.foldername.getText().toString();
                            if (validateName(name)) {
                                boolean result = false;

                                // The mode is chosen by resourceId: null creates a folder under
                                // parentContainerId, otherwise the resource is renamed; only the
                                // create path sets result, so fragment.dismiss() runs only when
                                // onCreateFolder returns true.
                                if (fragment.resourceId == null) {
                                    result = getCallback().onCreateFolder(name, fragment.parentContainerId);
                                } else {
                                    getCallback().onRename(fragment.resourceId, name);
                                }

                                if (result) {
                                    fragment.dismiss();
                                }
                            }
                        })
                .setNegativeButton(R.string.alert_abort,
                        (dialog, id) -> dialog.cancel());

        return builder.create();
    }

    /**
     * Checks in a fixed order and reports only the first problem: a blank name, such as "   "
     * which trims to "", calls onNameIsNull; otherwise INVALID_CHARACTERS calls onNameNotValid and
     * TOO_LONG calls onNameTooLong. Any other validation result makes it return true.
     */
    private boolean validateName(String name) {
        boolean valid = false;
        if (name.trim().equals("")) {
            getCallback().onNameIsNull();
        } else {
            WinNameValidator.FileNameValidation fileNameValidation = WinNameValidator.getFileNameValidation(name);
            if (fileNameValidation == WinNameValidator.FileNameValidation.INVALID_CHARACTERS) {
                getCallback().onNameNotValid();
            } else if (fileNameValidation == WinNameValidator.FileNameValidation.TOO_LONG) {
                getCallback().onNameTooLong();
            } else {
                valid = true;
            }
        }
        return valid;
    }

    /**
     * Resolves a listener on every call: the parent fragment first, then the activity, else a new
     * anonymous callback that posts NameDialogCallback.Event objects on the default EventBus. The
     * codes are 1 for blank, 2 for invalid characters, 5 for too long, 3 for rename with the
     * resource id then the new name, and 4 for create with the parent id then the name.
     */
    private NameDialogCallback getCallback() {
        if (getParentFragment() instanceof NameDialogCallback) {
            return (NameDialogCallback) getParentFragment();
        } else if (getActivity() instanceof NameDialogCallback) {
            return (NameDialogCallback) getActivity();
        } else {
            return new NameDialogCallback() {
                @Override
                public void onNameIsNull() {
                    EventBus.getDefault().post(new NameDialogCallback.Event(1));
                }

                @Override
                public void onNameNotValid() {
                    EventBus.getDefault().post(new NameDialogCallback.Event(2));
                }

                @Override
                public void onNameTooLong() {
                    EventBus.getDefault().post(new NameDialogCallback.Event(5));
                }

                @Override
                public void onRename(String resourceId, String newName) {
                    EventBus.getDefault().post(new NameDialogCallback.Event(3, resourceId, newName));
                }

                @Override
                public boolean onCreateFolder(String name, String parentContainerId) {
                    EventBus.getDefault().post(new NameDialogCallback.Event(4, parentContainerId, name));
                    return true;
                }
            };
        }
    }
}
