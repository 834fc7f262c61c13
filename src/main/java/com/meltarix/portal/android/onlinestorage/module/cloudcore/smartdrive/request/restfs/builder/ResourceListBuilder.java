/*
 * Holds an ordered list of resource strings and renders them as a JSON array of strings, one
 * element per entry in insertion order. Entries come in through addResources or setResources and
 * are parceled as a string list. The expected result count equals the list size.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ContainerNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.meltarix.portal.android.lib.json.SafeObjectMapper;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import timber.log.Timber;

public class ResourceListBuilder extends AbstractBodyBuilder {

    public static final Parcelable.Creator<ResourceListBuilder> CREATOR = new Parcelable.Creator<ResourceListBuilder>() {
        @Override
        public ResourceListBuilder createFromParcel(Parcel in) {
            return new ResourceListBuilder(in);
        }

        @Override
        public ResourceListBuilder[] newArray(int size) {
            return new ResourceListBuilder[size];
        }
    };

    /**
     * Duplicates and order are kept as given. After unparceling, this becomes the list that
     * createStringArrayList returns.
     */
    private List<String> resources = new LinkedList<>();

    public ResourceListBuilder() {
    }

    private ResourceListBuilder(Parcel source) {
        resources = source.createStringArrayList();
    }

    public void addResources(String... resources) {
        Collections.addAll(this.resources, resources);
    }

    public void setResources(List<String> resources) {
        // Clears before copying, so a null argument leaves the list empty rather than unchanged.
        this.resources.clear();

        if (resources != null) {
            this.resources.addAll(resources);
        }
    }

    @Override
    public ContainerNode build() {
        SafeObjectMapper objectMapper = new SafeObjectMapper();
        ArrayNode arrayNode = new ArrayNode(JsonNodeFactory.instance);
        for (String resource : resources) {
            try {
                // Each string is written as a JSON string literal and parsed back, giving a text
                // node. On IOException the entry is logged and skipped, so the array can end up
                // shorter than getExpectedResultPartsCount.
                arrayNode.add(objectMapper.readTree(objectMapper.writeValueAsString(resource)));
            } catch (IOException e) {
                Timber.e(e, "Problems serializing RequestParameter");
            }
        }

        return arrayNode;
    }

    @Override
    public int getExpectedResultPartsCount() {
        return resources.size();
    }

    public List<String> getResources() {
        // Returns the live list, so changes made through it affect later builds.
        return resources;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(resources);
    }

    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ResourceListBuilder)) return false;

        ResourceListBuilder that = (ResourceListBuilder) o;

        return resources != null ? resources.equals(that.resources) : that.resources == null;
    }

    @Override public int hashCode() {
        return resources != null ? resources.hashCode() : 0;
    }
}
