/*
 * A request body builder for calls with no body. build returns null, nothing is written to the
 * Parcel, and CREATOR just makes a fresh instance, so any two instances count as equal.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.databind.node.ContainerNode;

public class EmptyBodyBuilder extends AbstractBodyBuilder {

    public static final Parcelable.Creator<EmptyBodyBuilder> CREATOR = new Parcelable.Creator<EmptyBodyBuilder>() {
        @Override
        public EmptyBodyBuilder createFromParcel(Parcel in) {
            return new EmptyBodyBuilder();
        }

        @Override
        public EmptyBodyBuilder[] newArray(int size) {
            return new EmptyBodyBuilder[size];
        }
    };

    @Override public boolean equals(Object o) {
        return o instanceof EmptyBodyBuilder;
    }

    @Override
    public ContainerNode build() {
        return null;
    }

    @Override
    public int getExpectedResultPartsCount() {
        // Counts one result part even though no body is sent.
        return 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        //empty by purpose
    }
}
