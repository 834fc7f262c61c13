/*
 * Asks the user whether to upload a set of URIs when some of them appear in a duplicates map, then
 * hands the chosen set to a FileUploader. newInstance packs the URIs, the duplicates map and the
 * parent key into the arguments. onCreate rebuilds them as a set and a map, and onCreateDialog
 * picks one of three message-and-button layouts by comparing the two sizes. The uploader is not
 * stored in the arguments, so setFileUploader must be called before a button is pressed.
 * Cancelling writes the item list back into DataHelper.
 */
package com.meltarix.portal.android.onlinestorage.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.util.Source;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper;
import com.meltarix.portal.android.onlinestorage.utils.DataHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import timber.log.Timber;

public class ConflictDialogFragment extends DialogFragment {

    public static final String TAG = ConflictDialogFragment.class.getSimpleName();
    private static final String ARGUMENT_ITEMS = "items";
    private static final String ARGUMENT_DUPES_KEYS = "dupesKeys";
    private static final String ARGUMENT_DUPES_VALUES = "dupesValues";
    private static final String ARGUMENT_PARENT_KEY = "parent";

    private Set<Uri> items;
    private Map<Uri, String> dupes;
    private String parentKey;
    private FileUploader fileUploader;
    /**
     * This value and fileUploader live only on the instance. setRetainInstance keeps them across
     * configuration changes.
     */
    private boolean shouldFinishCurrentActivity;

    public static ConflictDialogFragment newInstance(
            List<Uri> items,
            Map<Uri, String> dupes,
            String parentKey,
            boolean shouldFinishCurrentActivity
    ) {
        ConflictDialogFragment conflictDialogFragment = new ConflictDialogFragment();
        conflictDialogFragment.shouldFinishCurrentActivity = shouldFinishCurrentActivity;

        Bundle arguments = new Bundle();
        arguments.putParcelableArrayList(ARGUMENT_ITEMS, new ArrayList<>(items));
        arguments.putString(ARGUMENT_PARENT_KEY, parentKey);

        // A Bundle cannot hold a Map, so each entry is split into two parallel lists whose indexes
        // match. onCreate zips them back by index.
        List<Uri> dupesKeys = new ArrayList<>();
        List<String> dupesValues = new ArrayList<>();
        for (Map.Entry<Uri, String> entry : dupes.entrySet()) {
            dupesKeys.add(entry.getKey());
            dupesValues.add(entry.getValue());
        }
        // These casts succeed because both lists were created as ArrayList just above.
        arguments.putParcelableArrayList(ARGUMENT_DUPES_KEYS, (ArrayList<Uri>) dupesKeys);
        arguments.putStringArrayList(ARGUMENT_DUPES_VALUES, (ArrayList<String>) dupesValues);

        conflictDialogFragment.setArguments(arguments);
        conflictDialogFragment.setRetainInstance(true);
        return conflictDialogFragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Converting to a HashSet drops repeated URIs, so items.size() can be smaller than the
            // list given to newInstance.
            items = new HashSet<>(getArguments().getParcelableArrayList(ARGUMENT_ITEMS));

            dupes = new HashMap<>();
            final List<Uri> dupesKeys = getArguments().getParcelableArrayList(ARGUMENT_DUPES_KEYS);
            final List<String> dupesValues = getArguments().getStringArrayList(ARGUMENT_DUPES_VALUES);
            for (int i = 0; i < dupesKeys.size(); i++) {
                dupes.put(dupesKeys.get(i), dupesValues.get(i));
            }
            parentKey = getArguments().getString(ARGUMENT_PARENT_KEY);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.dialog_conflict);

        // For example, 5 items with 2 duplicates reach the second branch, whose negative button
        // removes those 2 URIs and uploads the other 3. A single item instead gets a message with
        // its display name, whatever the duplicate count.
        if (items.size() == 1) {
            String fileName = ResourceHelper.getDisplayNameByUri(getActivity().getContentResolver(), items.iterator().next());
            builder.setMessage(getString(R.string.dialog_conflict_one_file_text, fileName));
            builder.setPositiveButton(R.string.dialog_insert_conflict, (dialog, id) -> uploadItems());
            builder.setNegativeButton(android.R.string.cancel, (dialog, id) -> restoreDataHelperUriList());
        } else if (dupes.size() < items.size()) {
            builder.setMessage(getString(R.string.dialog_conflict_some_files_text, dupes.size(), items.size()));
            builder.setPositiveButton(R.string.dialog_insert_conflict, (dialog, id) -> uploadItems());
            builder.setNegativeButton(R.string.dialog_insert_only_not_conflicts, (dialog, id) -> {
                // This mutates the field, so a later createSources call sees only the
                // non-duplicate URIs.
                items.removeAll(dupes.keySet());
                uploadItems();
            });
        } else if (dupes.size() == items.size()) {
            builder.setMessage(R.string.dialog_conflict_all_files_text);
            builder.setPositiveButton(R.string.dialog_insert_all_conflicts, (dialog, id) -> uploadItems());
            builder.setNegativeButton(android.R.string.cancel, (dialog, id) -> restoreDataHelperUriList());
        }

        return builder.create();
    }

    /**
     * Puts the current items back into DataHelper under the URI type when the user cancels.
     */
    private void restoreDataHelperUriList() {
        DataHelper.putUriList(DataHelper.DataType.URI, new ArrayList<>(items));
    }

    /**
     * super.show can throw IllegalStateException when it is called too late. The exception is
     * logged, and the dialog is then not shown.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            Timber.w(e, "trying to show downloaded file too late");
        }
    }

    @Override
    public void onDestroyView() {
        // For a retained instance, the dialog's dismiss listener is cleared before the view is
        // torn down. This keeps a configuration change from reaching the fragment's dismiss
        // handling.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setOnDismissListener(null);
        }
        super.onDestroyView();
    }

    public void setFileUploader(FileUploader fileUploader) {
        this.fileUploader = fileUploader;
    }

    /**
     * Without an uploader nothing is uploaded, and a handled crash is reported instead.
     */
    private void uploadItems() {
        if (fileUploader != null) {
            fileUploader.startUpload(parentKey, createSources(), shouldFinishCurrentActivity);
        } else {
            CrashInfo.submitHandledCrash(new ClassCastException("Not instance of FileUploader"));
        }
    }

    private List<Source> createSources() {
        List<Source> sources = new ArrayList<>();
        for (Uri uri : items) {
            // dupes.get returns null for URIs with no entry in the map, so non-duplicate items get
            // a Source with a null second argument.
            final Source source = new Source(uri, dupes.get(uri));
            sources.add(source);
        }
        return sources;
    }

    /**
     * Implemented by whoever starts the upload. It receives the parent key, one Source per
     * remaining URI, and the finish flag from newInstance.
     */
    public interface FileUploader {
        void startUpload(String parentKey, List<Source> sources, boolean shouldFinishCurrentActivity);
    }
}
