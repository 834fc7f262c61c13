/*
 * Asks the user to confirm syncing a set of resources. The resources travel in the arguments as a
 * parcelable list. The OK button posts an Event with them on the default EventBus for whatever
 * subscriber listens. Cancel only closes the dialog and posts nothing.
 */
package com.meltarix.portal.android.onlinestorage.fragment;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Warns before files are made available offline without Wi-Fi; on yes the list screen is told
 * through an {@link Event} to go on with them.
 */
public class SyncInfoAlertDialogFragment extends DialogFragment {

    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_RESOURCES = "resources";

    public static SyncInfoAlertDialogFragment newInstance(String title, String message, Set<Resource> resources) {
        SyncInfoAlertDialogFragment fragment = new SyncInfoAlertDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        // A Bundle stores parcelable lists, not sets, so the set is copied into an ArrayList;
        // Resource must be Parcelable for this.
        args.putParcelableArrayList(ARG_RESOURCES, new ArrayList<>(resources));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Read each time the dialog is built; the click lambda captures this list.
        ArrayList<Resource> resources = args.getParcelableArrayList(ARG_RESOURCES);
        // Each OK click wraps the list in a new HashSet, so equal resources give one entry and the
        // subscriber gets its own set.
        return new AlertDialog.Builder(requireActivity())
                .setTitle(args.getString(ARG_TITLE))
                .setMessage(args.getString(ARG_MESSAGE))
                .setPositiveButton(android.R.string.ok,
                        (dialog, which) -> EventBus.getDefault().post(new Event(new HashSet<>(resources))))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    /**
     * The resources that the user agreed to sync.
     */
    public static class Event {
        private final Set<Resource> resKeys;

        /**
         * Keeps the given set as it is, without copying it.
         */
        public Event(Set<Resource> resKeys) {
            this.resKeys = resKeys;
        }

        public Set<Resource> getResKeys() {
            return resKeys;
        }
    }
}
