/*
 * Holds the source folder, target folder and resources of an operation and writes them to a Parcel
 * in a fixed order, so the object can be stored in a Bundle and rebuilt. Subclasses implement
 * performTargetOperation with a client, a fragment manager and a conflict resolution. They can
 * call showProgressDialog to show a non-cancelable dialog under a fixed tag. This abstract class
 * has no CREATOR, so rebuilding from a Parcel goes through a subclass that calls the Parcel
 * constructor.
 */
package com.meltarix.portal.android.onlinestorage.fragment.resourcelist.targetoperation;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.FragmentManager;

import com.meltarix.portal.android.onlinestorage.fragment.ProgressDialogFragment;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.RestFSClient;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.TargetOperationConflictResolution;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;

import java.util.ArrayList;
import java.util.List;

/**
 * An operation that takes resources out of one folder into a target folder (copy, move). It is
 * parcelled so that it can wait in a dialog for the user's answer to a name conflict.
 */
public abstract class GenericTargetOperationPerformer implements Parcelable {

    /**
     * The tag under which the list screen's UiManager finds the progress dialog to hide it.
     */
    private static final String PROGRESS_DIALOG_TAG = "progressdialog";

    private final String sourceParentContainer;
    private final String targetContainer;
    /**
     * The first constructor keeps the caller's list rather than a copy, and getResources returns
     * that same list.
     */
    private final List<Resource> resources;

    public GenericTargetOperationPerformer(String sourceParentContainer, String targetContainer, List<Resource> resources) {
        this.sourceParentContainer = sourceParentContainer;
        this.targetContainer = targetContainer;
        this.resources = resources;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one order without
     * the other mixes up the rebuilt fields.
     */
    public GenericTargetOperationPerformer(Parcel in) {
        sourceParentContainer = in.readString();
        targetContainer = in.readString();
        // A new list is filled with Resource.CREATOR, so an empty parcelled list gives an empty
        // list.
        resources = new ArrayList<>();
        in.readTypedList(resources, Resource.CREATOR);
    }

    public abstract void performTargetOperation(RestFSClient client, FragmentManager fragmentManager,
            String progressDialogTitle, String progressDialogMessage, TargetOperationConflictResolution conflictResolution);

    public String getSourceParentContainer() {
        return sourceParentContainer;
    }

    public String getTargetContainer() {
        return targetContainer;
    }

    public List<Resource> getResources() {
        return resources;
    }

    protected void showProgressDialog(FragmentManager fragmentManager, String title, String message) {
        // Not cancelable, so back presses do not close it while the operation runs.
        ProgressDialogFragment.newInstance(title, message, false)
                .show(fragmentManager, PROGRESS_DIALOG_TAG);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, hence 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel's writeString and readString keep a null folder as null.
        dest.writeString(sourceParentContainer);
        dest.writeString(targetContainer);
        dest.writeTypedList(resources);
    }
}
