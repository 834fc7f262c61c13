/*
 * Base for searches. Every search posts to the same path with an empty resource id, and subclasses
 * supply the body and the response type. Both local-sync hooks are empty, so a search never
 * changes the local database.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs;

import android.content.Context;
import android.os.Parcel;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;

import java.util.Map;

/**
 * A RestFS search (POST search) whose results are only returned, not stored locally.
 */
public abstract class AbstractSearchOperation<T> extends AbstractRestFSOperation<T> {

    static final String PATH = "search";

    protected AbstractSearchOperation(AccountId accountId) {
        // Empty resource id, because a search names no single resource.
        super(PATH, Method.POST, null, accountId, "");
    }

    protected AbstractSearchOperation(Parcel in) {
        super(in);
    }

    @Override
    public void syncLocalDB(Context context, T parsedObject, Map<String, String> headers) {
    }

    @Override
    public void convertURLsToInternalIds(T parsedObject) {
    }
}
