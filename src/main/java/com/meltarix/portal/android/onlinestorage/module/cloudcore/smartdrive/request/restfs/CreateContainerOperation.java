/*
 * Creates one folder by adding a single container entry to the parent's create-files body. The
 * parent sends it and handles the answer, and getCreatedType tells the parent the created resource
 * is a container. CREATOR rebuilds a queued operation from a Parcel through the private
 * constructor.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResourceType;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponsePartialInfoCompact;

/**
 * Creates a folder in a container. A name that is taken gives a part with status 409 and no
 * folder.
 */
public class CreateContainerOperation extends AbstractCreateFilesOperation<ResponsePartialInfoCompact> {

    public static final Parcelable.Creator<CreateContainerOperation> CREATOR = new Parcelable.Creator<CreateContainerOperation>() {
        @Override
        public CreateContainerOperation createFromParcel(Parcel in) {
            return new CreateContainerOperation(in);
        }

        @Override
        public CreateContainerOperation[] newArray(int size) {
            return new CreateContainerOperation[size];
        }
    };

    public CreateContainerOperation(String parentId, String name, AccountId accountId) {
        // Passes false for the flag that the other create operations take as retry.
        super(parentId, false, accountId);
        // Only one container is added, so the answer holds one part, keyed by this name.
        builder().addContainer(name);
    }

    private CreateContainerOperation(Parcel in) {
        super(in);
    }

    @Override
    ResourceType getCreatedType() {
        // Lets the shared create logic in the parent treat the result as a container rather than a
        // file.
        return ResourceType.CONTAINER;
    }
}
