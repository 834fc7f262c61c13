/*
 * Collects flat string and boolean fields in two maps and turns them into one JSON object.
 * Parceling writes both maps in a fixed order. Callers fill it through the put overloads and then
 * call build. NestedKeyValueBodyBuilder extends it and reuses both build and the parcel methods
 * for its top-level fields.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.databind.node.ContainerNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class KeyValueBodyBuilder extends AbstractBodyBuilder {

    public static final Parcelable.Creator<KeyValueBodyBuilder> CREATOR = new Parcelable.Creator<KeyValueBodyBuilder>() {
        @Override
        public KeyValueBodyBuilder createFromParcel(Parcel in) {
            return new KeyValueBodyBuilder(in);
        }

        @Override
        public KeyValueBodyBuilder[] newArray(int size) {
            return new KeyValueBodyBuilder[size];
        }
    };

    /**
     * Kept apart from the boolean map so each value keeps its JSON type. The same key may sit in
     * both maps at once.
     */
    private Map<String, String> mStringValues = new HashMap<>();
    private Map<String, Boolean> mBoolValues = new HashMap<>();

    public KeyValueBodyBuilder() {
    }

    public KeyValueBodyBuilder(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public ContainerNode build() throws JSONException {
        ContainerNode container = new ObjectNode(JsonNodeFactory.instance);
        for (Map.Entry<String, String> entry : mStringValues.entrySet()) {
            ((ObjectNode) container).put(entry.getKey(), entry.getValue());
        }

        // Booleans are applied after strings, so a key present in both maps ends up as a boolean:
        // put("a","x") and put("a",true) build {"a":true}.
        for (Map.Entry<String, Boolean> entry : mBoolValues.entrySet()) {
            ((ObjectNode) container).put(entry.getKey(), entry.getValue());
        }

        return container;
    }

    @Override
    public int getExpectedResultPartsCount() {
        return 1;
    }

    /**
     * Replaces any earlier string for the same key. A boolean stored under that key is left alone.
     */
    public void put(String key, String value) {
        mStringValues.put(key, value);
    }

    public void put(String key, boolean value) {
        mBoolValues.put(key, value);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeMap(mStringValues);
        dest.writeMap(mBoolValues);
    }

    /**
     * Must read in the order writeToParcel wrote, strings then booleans. Both maps are replaced,
     * not merged, so any earlier puts are lost.
     */
    public void readFromParcel(Parcel source) {
        mStringValues = source.readHashMap(String.class.getClassLoader());
        mBoolValues = source.readHashMap(Boolean.class.getClassLoader());
    }

    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof KeyValueBodyBuilder)) return false;

        KeyValueBodyBuilder that = (KeyValueBodyBuilder) o;

        if (mStringValues != null ? !mStringValues.equals(that.mStringValues) : that.mStringValues != null)
            return false;
        return mBoolValues != null ? mBoolValues.equals(that.mBoolValues) : that.mBoolValues == null;
    }

    @Override public int hashCode() {
        int result = mStringValues != null ? mStringValues.hashCode() : 0;
        result = 31 * result + (mBoolValues != null ? mBoolValues.hashCode() : 0);
        return result;
    }
}
