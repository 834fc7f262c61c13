/*
 * Base for request bodies. build turns the builder's state into a Jackson ContainerNode, an object
 * or an array. getExpectedResultPartsCount says how many parts should come back. Subclasses still
 * provide writeToParcel and, by Parcelable convention, a CREATOR.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder;

import android.os.Parcelable;

import com.fasterxml.jackson.databind.node.ContainerNode;

import org.json.JSONException;

/**
 * Builds the JSON body of a RestFS request. Parcelable, so an operation can be queued with its body.
 */
public abstract class AbstractBodyBuilder implements Parcelable {

    /**
     * @return the JSON body, or null for a request without one
     */
    public abstract ContainerNode build() throws JSONException;

    /**
     * @return how many parts the multi-status answer to this body holds
     */
    public abstract int getExpectedResultPartsCount();

    @Override
    public int describeContents() {
        // No file descriptors are written, so 0 holds for all subclasses.
        return 0;
    }
}
