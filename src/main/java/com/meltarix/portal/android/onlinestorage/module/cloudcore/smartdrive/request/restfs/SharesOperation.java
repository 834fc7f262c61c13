/*
 * Fetches every share of the current user with a GET on the "share" path, reading the response as
 * an array of share details. convertURLsToInternalIds rewrites each share's share and resource
 * URLs in place as internal ids. syncLocalDB replaces the local share data in one batch: a delete
 * of all shares first, then a resource insert and a share insert for each share. Parcelling
 * carries only base-class state.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResourceType;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseShareDetail;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.AbstractBodyBuilder;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.EmptyBodyBuilder;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ContentProviderOperationWrapper;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Operation which gets details about all the shares which belong to the current user.
 */
public class SharesOperation extends AbstractRestFSOperation<ResponseShareDetail[]> {

    public static final String PATH = "share";
    public static final Parcelable.Creator<SharesOperation> CREATOR = new Parcelable.Creator<SharesOperation>() {

        public SharesOperation createFromParcel(final Parcel in) {
            return new SharesOperation(in);
        }

        public SharesOperation[] newArray(final int size) {
            return new SharesOperation[size];
        }
    };

    /**
     * Construct a new request for a single resource managed by a certain account.
     * @param accountId This account identifier determines the binding to which credentials need to be used in order to
     *            perform this request.
     */
    public SharesOperation(final AccountId accountId) {
        super(PATH, Method.GET, null, accountId, "");
    }

    @Override
    public JavaType getResponseType(TypeFactory typeFactory) {
        // The response JSON is read as a top-level array.
        return typeFactory.constructArrayType(ResponseShareDetail.class);
    }

    @Override
    public void convertURLsToInternalIds(ResponseShareDetail[] responseShareDetails) {
        // A null array and null entries are skipped; every other entry is changed in place.
        if (responseShareDetails != null) {
            for (ResponseShareDetail responseShareDetail : responseShareDetails) {
                if (responseShareDetail != null) {
                    responseShareDetail.setShareURI(convertToResourceId(responseShareDetail.getShareURI()));
                    responseShareDetail.setResourceURI(convertToResourceId(responseShareDetail.getResourceURI()));
                }
            }
        }
    }

    @Override
    public AbstractBodyBuilder builder() {
        return new EmptyBodyBuilder();
    }

    @Override
    public void syncLocalDB(Context context, ResponseShareDetail[] operationResult, Map resourceIdRelations) throws LocalDataSyncFailedException {
        final ContentResolver localContentProvider = context.getContentResolver();
        List<ContentProviderOperationWrapper> operations = new LinkedList<>();
        // With a null result, an empty list is executed and the stored shares stay untouched.
        if (operationResult != null) {
            // The delete is queued first, so it clears only old share rows and never the ones
            // inserted later in the same batch.
            operations.add(buildDeleteAllSharesOperation());
            for (ResponseShareDetail share : operationResult) {
                operations.add(buildInsertResourceOperation(share));
                // The share is keyed by the share's resource URI, the same value written as
                // resourceURI on the resource row just queued.
                operations.add(SharesHelper.buildInsertShareOperation(getAccountId(), share.getResourceURI(), share));
            }
        }
        execute(localContentProvider, operations);
    }


    /**
     * Builds the delete  operation for all resource shares.
     * @return the {@code  ContentProviderOperationWrapper} for resource share delete.
     */
    private ContentProviderOperationWrapper buildDeleteAllSharesOperation() {
        // The delete has no selection, so it removes every row under this account's share URI.
        final ContentProviderOperation operation = ContentProviderOperation
                .newDelete(Contract.getBaseResourceShareUri(getAccountId())).build();
        return new ContentProviderOperationWrapper("DELETE ALL SHARES ", operation, 0, Integer.MAX_VALUE);
    }

    /**
     * Builds the insert  operation for resource that has the share.
     * @param response the resource response detail.
     * @return the  {@code ContentProviderOperationWrapper} for resource insert.
     */
    private ContentProviderOperationWrapper buildInsertResourceOperation(final ResponseShareDetail response) {
        final ContentProviderOperation.Builder builder =
                ContentProviderOperation.newInsert(Contract.getResourceTryInsertUri(getAccountId()));
        builder.withValue("resourceURI", response.getResourceURI());
        builder.withValue("creationMillis", response.getCreationMillis());
        builder.withValue("name", response.getName());
        builder.withValue("resourceType", response.getResponseInfo().info.resourceType);
        // FILE.equals is used so that a type getEnum does not match simply fails the check.
        ResourceType enumeratedResourceType = ResourceType.getEnum(response.getResponseInfo().info.resourceType);
        if (ResourceType.FILE.equals(enumeratedResourceType)) {
            // This replaces the creationMillis set above, because a later withValue for the same
            // key overwrites it. A file gets the nested info's creation time and size; any other
            // type keeps the share's creation time and gets no size.
            builder.withValue("creationMillis", response.getResponseInfo().info.creationMillis);
            builder.withValue("size", response.getResponseInfo().info.size);
        }
        return new ContentProviderOperationWrapper("INSERT resource " + response.getResourceURI(), builder.build());
    }


    /**
     * Create from a parcel.
     *
     * @param parcel parcel
     */
    public SharesOperation(final Parcel parcel) {
        // No fields of its own, so only base state is read back.
        super(parcel);
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Writes only base state, which matches what the parcel constructor reads.
        super.writeToParcel(dest, flags);
    }
}
