/*
 * Wraps one Serializable value as the only element of a JSON array request body, and carries that
 * value across Parcel boundaries. build converts the stored value into a JsonNode through
 * SafeObjectMapper on every call, so the value itself, not a cached tree, drives the output.
 * Equality and hash code follow the same value.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ContainerNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.meltarix.portal.android.lib.json.SafeObjectMapper;

import java.io.Serializable;

public class ArrayBodyBuilder extends AbstractBodyBuilder {

    public static final Parcelable.Creator<ArrayBodyBuilder> CREATOR = new Parcelable.Creator<ArrayBodyBuilder>() {
        @Override
        public ArrayBodyBuilder createFromParcel(Parcel in) {
            return new ArrayBodyBuilder(in);
        }

        @Override
        public ArrayBodyBuilder[] newArray(int size) {
            return new ArrayBodyBuilder[size];
        }
    };

    /**
     * The single value placed in the array. It is written and read back as one Serializable, so it
     * has to stay serializable for parceling to work.
     */
    private final Serializable requestBody;

    public ArrayBodyBuilder(Serializable requestBody) {
        this.requestBody = requestBody;
    }

    @Override
    public ContainerNode build() {
        // A new array on each call, so repeated builds never share nodes. It ends up holding one
        // element, the converted value.
        ContainerNode container = new ArrayNode(JsonNodeFactory.instance);
        SafeObjectMapper objectMapper = new SafeObjectMapper();
        ((ArrayNode) container).add(objectMapper.< JsonNode >convertValue(requestBody, JsonNode.class));

        return container;
    }

    @Override
    public int getExpectedResultPartsCount() {
        return 0;
    }

    private ArrayBodyBuilder(Parcel source) {
        requestBody = source.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(requestBody);
    }

    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ArrayBodyBuilder)) return false;

        ArrayBodyBuilder that = (ArrayBodyBuilder) o;

        return requestBody != null ? requestBody.equals(that.requestBody) : that.requestBody == null;
    }

    @Override public int hashCode() {
        return requestBody != null ? requestBody.hashCode() : 0;
    }
}
