/*
 * Sends a DELETE request with an empty body for one resource, then removes that resource from the
 * local content provider. Before the response is used, each entity string in the response map is
 * rewritten through convertToResourceId; null or empty strings are left as they are. The local
 * delete ignores the response and uses the id given at construction, which the superclass keeps
 * and getResourceId returns.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponsePartialInfoCompact;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.EmptyBodyBuilder;

import java.util.Map;

/**
 * Operation for deleting a resource forever from the trash.
 */

public class DeleteResourceFromTrashOperation extends AbstractResourceOperation<Map<String, ResponsePartialInfoCompact>> {

    public static final String PATH = "__RESID__";

    /**
     * The Parcel is handed straight to the superclass, so the superclass alone restores all state;
     * this class writes no extra fields.
     */
    public static final Parcelable.Creator<DeleteResourceFromTrashOperation> CREATOR = new Parcelable.Creator<DeleteResourceFromTrashOperation>() {
        @Override
        public DeleteResourceFromTrashOperation createFromParcel(Parcel source) {
            return new DeleteResourceFromTrashOperation(source);
        }

        @Override
        public DeleteResourceFromTrashOperation[] newArray(int size) {
            return new DeleteResourceFromTrashOperation[size];
        }
    };

    public DeleteResourceFromTrashOperation(String resourceId, AccountId accountId) {
        // resourceId is stored by the superclass and read back through getResourceId() in
        // syncLocalDB, so the same id drives both the request and the local delete.
        super(PATH, Method.DELETE, null, accountId, resourceId);
    }

    protected DeleteResourceFromTrashOperation(Parcel source) {
        super(source);
    }

    @Override
    public EmptyBodyBuilder builder() {
        return new EmptyBodyBuilder();
    }

    @Override
    public void convertURLsToInternalIds(Map<String, ResponsePartialInfoCompact> response) {
        // A null response is skipped entirely; map values must be non-null, since only their
        // entity strings are checked for emptiness.
        if (response != null) {
            for (ResponsePartialInfoCompact responseInfo : response.values()) {
                if (!TextUtils.isEmpty(responseInfo.getEntityString())) {
                    responseInfo.setEntityString(convertToResourceId(responseInfo.getEntityString()));
                }
            }
        }
    }

    @Override
    public void syncLocalDB(Context context, Map<String, ResponsePartialInfoCompact> response, Map<String, String> fallbackETags) throws LocalDataSyncFailedException {
        // The local row is deleted whatever the server returned, even a null or empty map, because
        // only the stored resource id is used here.
        execute(context.getContentResolver(), buildDeleteOperation(getResourceId()));
    }
}
