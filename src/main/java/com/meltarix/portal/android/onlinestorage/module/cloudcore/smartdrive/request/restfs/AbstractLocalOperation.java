/*
 * Base for operations that never reach the server. Subclasses put all their work in
 * performLocalOperation. Every hook that would handle a server answer is empty: there is no URL
 * sync, no local sync, a Void response type and an empty body. So anything that still asks this
 * operation for a body or a parsed answer gets nothing to send and nothing to read.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs;

import android.content.Context;
import android.os.Parcel;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.AbstractBodyBuilder;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.EmptyBodyBuilder;

import java.util.Map;

/**
 * An operation that only works on this device (method NONE): the communicator runs
 * performLocalOperation instead of a request.
 */
public abstract class AbstractLocalOperation extends AbstractRestFSOperation<Void> {

    /**
     * Only the account and resource id carry meaning; the path and the third parent argument are
     * null because no request is built.
     */
    protected AbstractLocalOperation(AccountId accountId, String resourceId) {
        super(null, Method.NONE, null, accountId, resourceId);
    }

    protected AbstractLocalOperation(Parcel in) {
        super(in);
    }

    public abstract void performLocalOperation(Context context);

    @Override
    public void syncLocalDB(Context context, Void parsedObject, Map<String, String> headers) {
    }

    @Override
    public void convertURLsToInternalIds(Void parsedObject) {
    }

    @Override
    public JavaType getResponseType(TypeFactory typeFactory) {
        // Void matches the type argument, so a parsed answer can only ever be null.
        return typeFactory.constructType(Void.class);
    }

    @Override
    public AbstractBodyBuilder builder() {
        // A new empty builder on every call, since there is no state to keep or parcel.
        return new EmptyBodyBuilder();
    }
}
