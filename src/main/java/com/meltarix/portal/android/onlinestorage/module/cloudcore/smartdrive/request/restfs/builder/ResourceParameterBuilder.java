/*
 * Collects ResourceParameter entries in a LinkedHashSet and renders them as a JSON array, one
 * serialized object per entry in insertion order. The add helpers build parameters with a fixed
 * type, upload mode or version before adding them. build serializes each entry with
 * SafeObjectMapper. Parceling writes the count first and then the entries as typed Parcelables.
 * The expected result count is the number of distinct entries.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ContainerNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.meltarix.portal.android.lib.json.SafeObjectMapper;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResourceParameter;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResourceType;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.UploadType;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import timber.log.Timber;

public class ResourceParameterBuilder extends AbstractBodyBuilder {

    public static final Parcelable.Creator<ResourceParameterBuilder> CREATOR = new Parcelable.Creator<ResourceParameterBuilder>() {
        @Override
        public ResourceParameterBuilder createFromParcel(Parcel in) {
            return new ResourceParameterBuilder(in);
        }

        @Override
        public ResourceParameterBuilder[] newArray(int size) {
            return new ResourceParameterBuilder[size];
        }
    };

    /**
     * Keeps insertion order. An entry equal to one already present, as judged by
     * ResourceParameter's equals and hashCode, is not added again, so counts reflect distinct
     * entries only.
     */
    private final Set<ResourceParameter> resources = new LinkedHashSet<>();

    public ResourceParameterBuilder() {
    }

    private ResourceParameterBuilder(Parcel in) {
        readFromParcel(in);
    }

    public void addResources(ResourceParameter... resources) {
        Collections.addAll(this.resources, resources);
    }

    public void addResource(String path, ResourceType resourceType, UploadType uploadType, long version) {
        addResources(new ResourceParameter(path, resourceType, uploadType, version));
    }

    public void addFile(String path, boolean hidden, long version, UploadType uploadType) {
        // Uses the ResourceParameter constructor that takes the hidden flag. No resource type is
        // passed here.
        addResources(new ResourceParameter(path, uploadType, hidden, version));
    }

    public void addUriFile(String path) {
        // A file entry with URI upload and version 0.
        addResources(new ResourceParameter(path, ResourceType.FILE, UploadType.URI, 0L));
    }

    public void addContainer(String path) {
        // Containers are added as SIMPLE uploads with version 0.
        addResource(path, ResourceType.CONTAINER, UploadType.SIMPLE, 0L);
    }

    public void setResources(List<ResourceParameter> resources) {
        this.resources.clear();

        if (resources != null) {
            this.resources.addAll(resources);
        }
    }

    @Override
    public ContainerNode build() {
        SafeObjectMapper objectMapper = new SafeObjectMapper();
        ArrayNode arrayNode = new ArrayNode(JsonNodeFactory.instance);
        for (ResourceParameter resource : resources) {
            try {
                // Round-trips each parameter through a JSON string to get a tree. On IOException
                // the entry is logged and dropped, which leaves the array shorter than the set.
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

    public Set<ResourceParameter> getResources() {
        // Returns the live set, so changes made through it affect build and parceling.
        return resources;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The count goes first so that readFromParcel can size the array that readTypedArray
        // fills.
        dest.writeInt(resources.size());
        dest.writeTypedArray(resources.toArray(new ResourceParameter[]{}), flags);
    }

    public void readFromParcel(Parcel source) {
        // Reads in writeToParcel's order: the count, then the entries. Entries are added to the
        // existing set rather than replacing it, so any entries already present remain.
        ResourceParameter[] parameters = new ResourceParameter[source.readInt()];
        source.readTypedArray(parameters, ResourceParameter.CREATOR);
        resources.addAll(Arrays.asList(parameters));
    }

    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ResourceParameterBuilder)) return false;

        ResourceParameterBuilder that = (ResourceParameterBuilder) o;

        return resources != null ? resources.equals(that.resources) : that.resources == null;
    }

    @Override public int hashCode() {
        return resources != null ? resources.hashCode() : 0;
    }
}
