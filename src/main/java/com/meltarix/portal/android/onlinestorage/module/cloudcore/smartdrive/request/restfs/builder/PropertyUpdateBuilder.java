/*
 * Collects property values grouped by namespace and renders them as an update request body of the
 * form {"update": {namespace: {property: value}}}. setPropertyTo fills the two-level map, and
 * build walks it into a fresh JSON tree on each call. The whole map is parceled as one
 * Serializable. The expected result count is the number of properties across all namespaces.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.databind.node.ContainerNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.HashMap;
import java.util.Map;

public class PropertyUpdateBuilder extends AbstractBodyBuilder {

    public static final String KEY_UPDATE = "update";
    public static final Parcelable.Creator<PropertyUpdateBuilder> CREATOR = new Parcelable.Creator<PropertyUpdateBuilder>() {
        @Override
        public PropertyUpdateBuilder createFromParcel(Parcel in) {
            return new PropertyUpdateBuilder(in);

        }

        @Override
        public PropertyUpdateBuilder[] newArray(int size) {
            return new PropertyUpdateBuilder[size];
        }
    };

    /**
     * Maps each namespace to its property map. setPropertyTo creates the inner maps lazily. The
     * whole map must stay serializable for parceling.
     */
    private HashMap<String, Map<String, String>> namespacePropertyMap = new HashMap<>();

    public PropertyUpdateBuilder() {
    }

    private PropertyUpdateBuilder(Parcel parcel) {
        //noinspection unchecked
        namespacePropertyMap = (HashMap<String, Map<String, String>>) parcel.readSerializable();
    }

    public Map<String, Map<String, String>> getNamespacePropertyMapping() {
        // Returns the live map, so changes made through it change what build and parceling
        // produce.
        return namespacePropertyMap;
    }

    public void setPropertyTo(String namespace, String property, String value) {
        if (!namespacePropertyMap.containsKey(namespace)) {
            namespacePropertyMap.put(namespace, new HashMap<String, String>());
        }

        namespacePropertyMap.get(namespace).put(property, value);
    }

    public String getProperty(String namespace, String property) {
        // An unknown namespace makes the first get return null, and the chained call then throws
        // NullPointerException. An unknown property just returns null.
        return namespacePropertyMap.get(namespace).get(property);
    }

    @Override
    public ContainerNode build() {
        ObjectNode regionContentNode = new ObjectNode(JsonNodeFactory.instance);

        for (Map.Entry<String, Map<String, String>> entry : namespacePropertyMap.entrySet()) {
            ObjectNode namespaceProperties = new ObjectNode(JsonNodeFactory.instance);
            for (Map.Entry<String, String> namespaceEntry : entry.getValue().entrySet()) {
                namespaceProperties.put(namespaceEntry.getKey(), namespaceEntry.getValue());
            }

            regionContentNode.set(entry.getKey(), namespaceProperties);
        }

        ObjectNode updateNode = new ObjectNode(JsonNodeFactory.instance);
        // Wrapping under KEY_UPDATE happens last, so an empty builder still yields {"update":{}}.
        updateNode.set(KEY_UPDATE, regionContentNode);

        return updateNode;
    }

    @Override
    public int getExpectedResultPartsCount() {
        int namespaces = 0;
        for (Map.Entry<String, Map<String, String>> entry : namespacePropertyMap.entrySet()) {
            // Counts properties, not namespaces: {ns1:{a,b}, ns2:{c}} gives 3.
            namespaces += entry.getValue().size();
        }

        return namespaces;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(namespacePropertyMap);
    }

    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PropertyUpdateBuilder)) return false;

        PropertyUpdateBuilder that = (PropertyUpdateBuilder) o;

        return namespacePropertyMap != null ? namespacePropertyMap.equals(that.namespacePropertyMap) : that.namespacePropertyMap == null;
    }

    @Override public int hashCode() {
        return namespacePropertyMap != null ? namespacePropertyMap.hashCode() : 0;
    }
}
