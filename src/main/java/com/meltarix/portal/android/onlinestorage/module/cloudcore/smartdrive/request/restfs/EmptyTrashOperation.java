/*
 * Empties a trash container: a POST with an empty body is built from the trash's resource id, and
 * syncLocalDB then deletes every cached row whose parent_id equals that id in a single content
 * provider operation. The response carries nothing this class reads, so convertURLsToInternalIds
 * does nothing and syncLocalDB ignores both the response and fallbackETags. The parent id used for
 * the local delete is the same resourceId passed at construction.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseInfo;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.AbstractBodyBuilder;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.EmptyBodyBuilder;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ContentProviderOperationWrapper;

import java.util.Map;

/**
 * Operation for deleting all resources from trash forever.
 */

public class EmptyTrashOperation extends AbstractResourceOperation<ResponseInfo> {

    /**
     * Adds a trailing segment to the single-resource path, and the constructor pairs it with POST,
     * whereas DeleteResourceFromTrashOperation uses DELETE on the bare path.
     */
    public static final String PATH = "__RESID__/empty";

    public static final Parcelable.Creator<EmptyTrashOperation> CREATOR = new Parcelable.Creator<EmptyTrashOperation>() {
        @Override
        public EmptyTrashOperation createFromParcel(Parcel source) {
            return new EmptyTrashOperation(source);
        }

        @Override
        public EmptyTrashOperation[] newArray(int size) {
            return new EmptyTrashOperation[size];
        }
    };

    public EmptyTrashOperation(String resourceId, AccountId accountId) {
        super(PATH, Method.POST, null, accountId, resourceId);
    }

    public EmptyTrashOperation(Parcel source) {
        super(source);
    }

    @Override
    public AbstractBodyBuilder builder() {
        return new EmptyBodyBuilder();
    }

    @Override
    public void convertURLsToInternalIds(ResponseInfo response) {
        // No-op
    }

    @Override
    public void syncLocalDB(Context context, ResponseInfo response, Map<String, String> fallbackETags) throws LocalDataSyncFailedException {
        // The selection matches parent_id only, so just the rows directly under the trash are
        // removed and the trash row itself stays in the local database.
        execute(context.getContentResolver(), buildDeleteChildrenOperation(getResourceId()));
    }

    private ContentProviderOperationWrapper buildDeleteChildrenOperation(String parentId) {
        // The label names the step for the wrapper, for example "DELETE children of abc" for id
        // abc, while the id itself goes in as a bound selection argument instead of being joined
        // into the SQL text.
        return new ContentProviderOperationWrapper("DELETE children of " + parentId,
                ContentProviderOperation.newDelete(Contract.getBaseResourceContainerUri(getAccountId()))
                        .withSelection("parent_id = ?", new String[]{parentId})
                        .build());
    }
}
