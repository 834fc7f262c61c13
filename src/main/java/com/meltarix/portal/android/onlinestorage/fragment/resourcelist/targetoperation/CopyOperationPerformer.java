/*
 * Starts a copy of selected resources into a target container. The constructors hand the source
 * parent key, target key and resource list to GenericTargetOperationPerformer. CREATOR rebuilds
 * the same state from a Parcel, so the performer can be passed through Android parcels.
 * performTargetOperation shows a progress dialog first and then sends the copy request.
 */
package com.meltarix.portal.android.onlinestorage.fragment.resourcelist.targetoperation;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.FragmentManager;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.RestFSClient;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.TargetOperationConflictResolution;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;

import java.util.List;

public class CopyOperationPerformer extends GenericTargetOperationPerformer {

    /**
     * Android needs this static CREATOR to unparcel the type, and it builds CopyOperationPerformer
     * rather than the base type so the copy behaviour survives the round trip.
     */
    public static final Parcelable.Creator<CopyOperationPerformer> CREATOR = new Parcelable.Creator<CopyOperationPerformer>() {
        @Override
        public CopyOperationPerformer createFromParcel(Parcel in) {
            return new CopyOperationPerformer(in);
        }

        @Override
        public CopyOperationPerformer[] newArray(int size) {
            return new CopyOperationPerformer[size];
        }
    };

    public CopyOperationPerformer(String sourceParentContainerKey, String targetContainerKey, List<Resource> resources) {
        super(sourceParentContainerKey, targetContainerKey, resources);
    }

    public CopyOperationPerformer(Parcel in) {
        super(in);
    }

    @Override
    public void performTargetOperation(RestFSClient client, FragmentManager fragmentManager, String progressDialogTitle, String progressDialogMessage, TargetOperationConflictResolution conflictResolution) {
        showProgressDialog(fragmentManager, progressDialogTitle, progressDialogMessage);
        // A copy sends only the resources' keys, the target and the conflict choice; the stored
        // source parent container is not passed, unlike in MoveOperationPerformer.
        client.requestCopy(Resource.getArrayOfResKeys(getResources()), getTargetContainer(), conflictResolution);
    }
}
