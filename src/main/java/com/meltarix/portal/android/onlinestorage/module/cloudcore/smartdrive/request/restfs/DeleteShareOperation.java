/*
 * Deletes a share on the server and then removes its row from the local share table. The share id
 * goes into the resource id slot, so both the request and the local selection are built from it.
 * The answer is not used: it is parsed as a plain Object and no URLs are converted. CREATOR
 * rebuilds the operation from a Parcel so it can be queued.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.AbstractBodyBuilder;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.EmptyBodyBuilder;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ContentProviderOperationWrapper;

import java.util.Map;

/**
 * Ends a share link (DELETE share/&lt;id&gt;) and forgets it locally.
 */
public class DeleteShareOperation extends AbstractRestFSOperation<Object> {

    public static final Parcelable.Creator<DeleteShareOperation> CREATOR = new Parcelable.Creator<DeleteShareOperation>() {
        @Override
        public DeleteShareOperation createFromParcel(Parcel in) {
            return new DeleteShareOperation(in);
        }

        @Override
        public DeleteShareOperation[] newArray(int size) {
            return new DeleteShareOperation[size];
        }
    };

    public DeleteShareOperation(String shareId, AccountId accountId) {
        // The share id takes the resource id slot, so getResourceId returns the share id
        // everywhere in this class.
        super(PLACEHOLDER_RESID, Method.DELETE, null, accountId, shareId);
    }

    private DeleteShareOperation(Parcel in) {
        super(in);
    }

    @Override
    public JavaType getResponseType(TypeFactory typeFactory) {
        // Object accepts whatever JSON shape the answer has; nothing reads it.
        return typeFactory.constructType(Object.class);
    }

    @Override
    public AbstractBodyBuilder builder() {
        // A DELETE with no body.
        return new EmptyBodyBuilder();
    }

    @Override
    public void convertURLsToInternalIds(Object parsedObject) {
    }

    @Override
    public void syncLocalDB(Context context, Object parsedObject, Map<String, String> headers)
            throws LocalDataSyncFailedException {
        // Deletes only rows under this account's share uri whose shareUri equals the share id. It
        // matches only when the stored shareUri has the same id form that CreateShareOperation
        // converts to. The label names the share for the wrapper.
        execute(context.getContentResolver(), new ContentProviderOperationWrapper("DELETE SHARE " + getResourceId(),
                ContentProviderOperation.newDelete(Contract.getBaseResourceShareUri(getAccountId()))
                        .withSelection("shareUri = ?", new String[]{getResourceId()}).build(), 0, Integer.MAX_VALUE));
    }
}
