/*
 * Starts a move of selected resources into a target container and follows the same steps as the
 * copy performer. The constructors pass the source parent key, target key and resources to
 * GenericTargetOperationPerformer, and CREATOR restores them from a Parcel. performTargetOperation
 * shows the progress dialog before it issues the move request.
 */
package com.meltarix.portal.android.onlinestorage.fragment.resourcelist.targetoperation;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.FragmentManager;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.RestFSClient;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.TargetOperationConflictResolution;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;

import java.util.List;

public class MoveOperationPerformer extends GenericTargetOperationPerformer {

    /**
     * Builds MoveOperationPerformer instances from a parcel, so an unparcelled performer still
     * moves rather than copies.
     */
    public static final Parcelable.Creator<MoveOperationPerformer> CREATOR = new Parcelable.Creator<MoveOperationPerformer>() {
        @Override
        public MoveOperationPerformer createFromParcel(Parcel in) {
            return new MoveOperationPerformer(in);
        }

        @Override
        public MoveOperationPerformer[] newArray(int size) {
            return new MoveOperationPerformer[size];
        }
    };

    public MoveOperationPerformer(String sourceParentContainerKey, String targetContainerKey, List<Resource> resources) {
        super(sourceParentContainerKey, targetContainerKey, resources);
    }


    public MoveOperationPerformer(Parcel in) {
        super(in);
    }

    @Override
    public void performTargetOperation(RestFSClient client, FragmentManager fragmentManager, String progressDialogTitle, String progressDialogMessage, TargetOperationConflictResolution conflictResolution) {
        showProgressDialog(fragmentManager, progressDialogTitle, progressDialogMessage);
        // Unlike copy, the move request also carries the source parent container, alongside the
        // resource keys, the target and the conflict resolution.
        client.requestMove(getSourceParentContainer(), Resource.getArrayOfResKeys(getResources()), getTargetContainer(), conflictResolution);
    }
}
