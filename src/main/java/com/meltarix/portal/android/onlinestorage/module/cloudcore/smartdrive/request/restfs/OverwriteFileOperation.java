/*
 * Asks the server for a new upload target for an existing file. The constructor puts a single
 * ResourceParameter with upload type and size into the builder, and builder() returns that same
 * instance. The answer is parsed into ResponseMetaInfo, which carries the upload uri. Neither the
 * local database nor the answer's URLs are touched, so this operation leaves the stored entry
 * unchanged.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs;

import android.content.Context;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResourceParameter;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseMetaInfo;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.UploadType;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.ResourceParameterBuilder;

import java.util.Map;

/**
 * Asks for an upload uri that replaces the content of an existing file:
 * POST __RESID__/upload [{"uploadType": ..., "size": ...}], answered with {"uploadURI": ...}.
 */
public class OverwriteFileOperation extends AbstractRestFSOperation<ResponseMetaInfo> {

    /**
     * The resource id fills __RESID__, and upload follows it.
     */
    private static final String PATH = "__RESID__/upload";

    private final ResourceParameterBuilder builder = new ResourceParameterBuilder();

    public OverwriteFileOperation(String resourceKey, long size, boolean isChunkedUpload, AccountId accountId,
                                  boolean isAutoUpload) {
        // resourceKey goes into the resource id slot, so the request targets that file.
        super(PATH, Method.POST, null, accountId, resourceKey);
        // One parameter only: chunked when isChunkedUpload is true, otherwise simple, with the
        // given size.
        builder.addResources(new ResourceParameter(isChunkedUpload ? UploadType.CHUNKED : UploadType.SIMPLE, size));
        setIsAutomaticOperation(isAutoUpload);
    }

    @Override
    public ResourceParameterBuilder builder() {
        return builder;
    }

    @Override
    public JavaType getResponseType(TypeFactory typeFactory) {
        return typeFactory.constructType(ResponseMetaInfo.class);
    }

    @Override
    public void syncLocalDB(Context context, ResponseMetaInfo parsedObject, Map<String, String> headers) {
    }

    @Override
    public void convertURLsToInternalIds(ResponseMetaInfo parsedObject) {
    }
}
