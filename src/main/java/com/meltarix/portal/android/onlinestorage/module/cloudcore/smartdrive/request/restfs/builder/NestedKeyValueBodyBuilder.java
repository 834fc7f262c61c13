/*
 * Extends the flat key/value body with named sub-objects, each one a KeyValueBodyBuilder created
 * the first time its key is used. build starts from the parent's flat object and adds each
 * sub-object's built JSON under its key. Parceling appends the sub-builders after the parent's two
 * maps and reads them back in the same order. Sub-builders are always plain KeyValueBodyBuilder,
 * so nesting goes only one level deep.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.databind.node.ContainerNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class NestedKeyValueBodyBuilder extends KeyValueBodyBuilder {

    public static final Parcelable.Creator<NestedKeyValueBodyBuilder> CREATOR = new Parcelable.Creator<NestedKeyValueBodyBuilder>() {
        @Override
        public NestedKeyValueBodyBuilder createFromParcel(Parcel in) {
            return new NestedKeyValueBodyBuilder(in);
        }

        @Override
        public NestedKeyValueBodyBuilder[] newArray(int size) {
            return new NestedKeyValueBodyBuilder[size];
        }
    };

    private Map<String, KeyValueBodyBuilder> mNestedValues = new HashMap<>();

    public NestedKeyValueBodyBuilder() {
    }

    public NestedKeyValueBodyBuilder(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public ContainerNode build() throws JSONException {
        ContainerNode node = super.build();
        // Works on a copy of the parent's object. A nested entry whose key matches a flat key
        // replaces the flat value: put("a","x") and put("a","b","y") give {"a":{"b":"y"}}.
        ContainerNode container = (ObjectNode) node.deepCopy();
        for (Map.Entry<String, KeyValueBodyBuilder> entry : mNestedValues.entrySet()) {
            ((ObjectNode) container).put(entry.getKey(), entry.getValue().build());
        }

        return container;
    }

    @Override
    public int getExpectedResultPartsCount() {
        // Counts one part per sub-object, not per field: put("a","x","1"), put("a","y",true) and
        // put("b","z","2") give 2.
        return mNestedValues.keySet().size();
    }

    public void put(String key, String nestedKey, String value) {
        if (!mNestedValues.containsKey(key)) {
            mNestedValues.put(key, new KeyValueBodyBuilder());
        }

        mNestedValues.get(key).put(nestedKey, value);
    }

    public void put(String key, String nestedKey, boolean value) {
        if (!mNestedValues.containsKey(key)) {
            mNestedValues.put(key, new KeyValueBodyBuilder());
        }

        mNestedValues.get(key).put(nestedKey, value);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        // Keys and builders go out as two parallel arrays taken in the same key order, so index i
        // of one matches index i of the other when read back.
        String[] keys = mNestedValues.keySet().toArray(new String[(mNestedValues.size())]);
        KeyValueBodyBuilder[] builders = new KeyValueBodyBuilder[keys.length];
        for (int i = 0; i < keys.length; i++) {
            builders[i] = mNestedValues.get(keys[i]);
        }

        dest.writeStringArray(keys);
        dest.writeTypedArray(builders, flags);
    }

    @Override
    public void readFromParcel(Parcel source) {
        // The parent's maps come first, matching writeToParcel. Then the parallel arrays are
        // zipped back into a new map.
        super.readFromParcel(source);

        String[] keys = source.createStringArray();
        KeyValueBodyBuilder[] builders = source.createTypedArray(KeyValueBodyBuilder.CREATOR);
        mNestedValues = new HashMap<>();
        for (int i = 0; i < keys.length; i++) {
            mNestedValues.put(keys[i], builders[i]);
        }
    }

    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof NestedKeyValueBodyBuilder)) return false;
        if (!super.equals(o)) return false;

        NestedKeyValueBodyBuilder that = (NestedKeyValueBodyBuilder) o;

        return mNestedValues != null ? mNestedValues.equals(that.mNestedValues) : that.mNestedValues == null;
    }

    @Override public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (mNestedValues != null ? mNestedValues.hashCode() : 0);
        return result;
    }
}
