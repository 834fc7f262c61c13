/*
 * Sends raw file content to an upload uri that a create answer handed out. onPrepare must run
 * first: it stores the application Context that the body writer later uses, and it rejects a
 * missing uri. getUrl ignores the base url and returns the upload uri as is. getEntity streams the
 * source bytes straight into the request instead of building JSON, and the answer is not stored.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs;

import android.content.Context;
import android.net.Uri;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseInfo;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.AbstractBodyBuilder;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.EmptyBodyBuilder;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.exceptions.PrepareOperationException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import org.apache.commons.io.IOUtils;

/**
 * Posts the content behind a content uri of this device to the upload uri of a created file.
 */
public class UploadByUriOperation extends AbstractRestFSOperation<ResponseInfo> {

    /**
     * The full target address; no path is built from it.
     */
    private final Uri uploadUri;
    /**
     * A content uri read through the ContentResolver when the body is written.
     */
    private final Uri sourceUri;
    /**
     * Not final, because it is set in onPrepare; the body writer needs it, so onPrepare has to
     * have run before getEntity is written.
     */
    private Context context;

    public UploadByUriOperation(Uri uploadUri, Uri sourceUri, AccountId accountId) {
        // No path and an empty resource id, because getUrl returns the whole upload uri instead of
        // building one.
        super(null, Method.POST, null, accountId, "");
        this.uploadUri = uploadUri;
        this.sourceUri = sourceUri;
    }

    @Override
    protected void onPrepare(Context context) throws PrepareOperationException {
        // Keeps the application context rather than the given one, so a queued operation does not
        // hold a short-lived Context such as an Activity.
        this.context = context.getApplicationContext();
        // A null uri ends the operation here with PrepareOperationException instead of failing
        // later in getUrl or in the writer.
        if (sourceUri == null || uploadUri == null) {
            throw new PrepareOperationException("Nothing to upload from " + sourceUri + " to " + uploadUri);
        }
    }

    @Override
    public String getUrl(String baseUrl) {
        // baseUrl is not used, because the upload uri is already a full address.
        return uploadUri.toString();
    }

    @Override
    public OperationBody getEntity() {
        return new OperationBody() {
            @Override
            public void writeTo(OutputStream output) {
                InputStream input = null;
                try {
                    // Opened again on every writeTo call, so a repeated write reads the content
                    // from the start.
                    input = context.getContentResolver().openInputStream(sourceUri);
                    // Copies until end of stream; the request output stays open for its owner to
                    // close.
                    IOUtils.copy(input, output);
                } catch (IOException e) {
                    // fails the request instead of sending a cut-off file
                    throw new IllegalStateException("Could not read " + sourceUri, e);
                } finally {
                    // Closes only the source stream, whether or not the copy succeeded.
                    Io.closeQuietly(input);
                }
            }

            @Override
            public String getContentType() {
                // Raw bytes, so the body is not marked as JSON.
                return "application/octet-stream";
            }
        };
    }

    @Override
    public AbstractBodyBuilder builder() {
        // Only here to meet the parent's contract; getEntity supplies the real body.
        return new EmptyBodyBuilder();
    }

    @Override
    public JavaType getResponseType(TypeFactory typeFactory) {
        // The upload's answer is parsed as ResponseInfo and then left unused.
        return typeFactory.constructType(ResponseInfo.class);
    }

    @Override
    public void syncLocalDB(Context context, ResponseInfo parsedObject, Map<String, String> headers) {
    }

    @Override
    public void convertURLsToInternalIds(ResponseInfo parsedObject) {
    }
}
