/*
 * Creates a share link for one resource. The POST has no body, and the answer is parsed into a
 * ResponseShareDetail. convertURLsToInternalIds turns its URLs into internal ids, and syncLocalDB
 * inserts the share for this account and resource. syncLocalDB stores the share as given, so the
 * stored share holds ids only if the conversion has run on it first.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs;

import android.content.Context;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseShareDetail;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.AbstractBodyBuilder;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.EmptyBodyBuilder;

import java.util.Map;

/**
 * Shares a resource by link (POST __RESID__/share): the answer is the new share, which is stored
 * with the resource.
 */
public class CreateShareOperation extends AbstractRestFSOperation<ResponseShareDetail> {

    private static final String PATH = "__RESID__/share";

    public CreateShareOperation(String resourceId, AccountId accountId) {
        // The resource id fills __RESID__, so the request is sent below the shared resource.
        super(PATH, Method.POST, null, accountId, resourceId);
    }

    @Override
    public JavaType getResponseType(TypeFactory typeFactory) {
        // A single share object, not a multi-status map.
        return typeFactory.constructType(ResponseShareDetail.class);
    }

    @Override
    public AbstractBodyBuilder builder() {
        return new EmptyBodyBuilder();
    }

    @Override
    public void convertURLsToInternalIds(ResponseShareDetail share) {
        // A null answer leaves nothing to convert.
        if (share != null) {
            // Both the share's own URI and the URI of the resource it points to are replaced by
            // ids.
            share.setShareURI(convertToResourceId(share.getShareURI()));
            share.setResourceURI(convertToResourceId(share.getResourceURI()));
        }
    }

    @Override
    public void syncLocalDB(Context context, ResponseShareDetail share, Map<String, String> headers)
            throws LocalDataSyncFailedException {
        // Links the share to this operation's own resource id, not to the converted resourceURI of
        // the answer. A failing write surfaces as LocalDataSyncFailedException.
        execute(context.getContentResolver(), SharesHelper.buildInsertShareOperation(getAccountId(), getResourceId(), share));
    }
}
