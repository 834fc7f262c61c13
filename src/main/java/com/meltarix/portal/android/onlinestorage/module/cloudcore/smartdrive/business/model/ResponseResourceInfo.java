/*
 * Describes one stored resource as read from JSON and, through the column annotations, from
 * database rows, with unknown JSON keys ignored. The children and parents lists are final and
 * start out as empty lists. Equality and hashing cover every scalar field plus children but leave
 * out parents, and isContainer classifies the resource by its type string.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.LinkedList;
import java.util.List;

import org.chalup.microorm.annotations.Column;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseResourceInfo {

    @JsonProperty("name")
    @Column("name")
    public String name;

    @JsonProperty("resourceURI")
    @Column("resourceURI")
    public String resourceUri;

    @JsonProperty("resourceType")
    @Column("resourceType")
    public String resourceType;

    @JsonProperty("creationMillis")
    @Column("creationMillis")
    public long creationMillis;

    @JsonProperty("modificationMillis")
    @Column("modificationMillis")
    public long modificationMillis;

    @JsonProperty("metaETag")
    @Column("metaETag")
    public String metaETag;

    @JsonProperty("contentETag")
    @Column("contentETag")
    public String contentETag;

    @JsonProperty("size")
    @Column("size")
    public long size;

    @JsonProperty("version")
    @Column("version")
    public int version;

    @JsonProperty("keepOffline")
    @Column(value = "keep_offline", readonly = true)
    public int keepOffline;

    @JsonProperty("children")
    public final List<ResponseInfo> children = new LinkedList<>();

    @JsonProperty("parents")
    public final List<ResponseInfo> parents = new LinkedList<>();

    @Override
    public boolean equals(final Object o) {
        if (this == o) {return true;}
        if (!(o instanceof ResponseResourceInfo)) {return false;}

        ResponseResourceInfo that = (ResponseResourceInfo) o;

        // Primitive fields are checked first; the nullable strings then use null-safe comparison,
        // so two nulls count as equal.
        if (creationMillis != that.creationMillis) {return false;}
        if (modificationMillis != that.modificationMillis) {return false;}
        if (size != that.size) {return false;}
        if (version != that.version) {return false;}
        if (keepOffline != that.keepOffline) {return false;}
        if (contentETag != null ? !contentETag.equals(that.contentETag) : that.contentETag != null) {return false;}
        if (metaETag != null ? !metaETag.equals(that.metaETag) : that.metaETag != null) {return false;}
        if (name != null ? !name.equals(that.name) : that.name != null) {return false;}
        if (resourceUri != null ? !resourceUri.equals(that.resourceUri) : that.resourceUri != null) {return false;}
        if (resourceType != null ? !resourceType.equals(that.resourceType) : that.resourceType != null) {return false;}
        // Compares children element by element via List.equals; parents is not consulted, so
        // objects differing only in parents are equal.
        return children != null ? children.equals(that.children) : that.children == null;

    }

    @Override
    public int hashCode() {
        int result = contentETag != null ? contentETag.hashCode() : 0;
        // Long fields are folded into an int by XOR-ing the high and low halves; for example
        // 0x100000002 becomes 0x100000003 before the cast, giving 3.
        result = 31 * result + (int) (creationMillis ^ (creationMillis >>> 32));
        result = 31 * result + (metaETag != null ? metaETag.hashCode() : 0);
        result = 31 * result + (int) (modificationMillis ^ (modificationMillis >>> 32));
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (resourceUri != null ? resourceUri.hashCode() : 0);
        result = 31 * result + (resourceType != null ? resourceType.hashCode() : 0);
        result = 31 * result + (int) (size ^ (size >>> 32));
        result = 31 * result + version;
        result = 31 * result + keepOffline;
        result = 31 * result + (children != null ? children.hashCode() : 0);
        return result;
    }

    /**
     * True when resourceType matches either the container or the alias-container value, ignoring
     * case; a null resourceType yields false because equalsIgnoreCase returns false for null.
     */
    public boolean isContainer() {
        return ResourceType.CONTAINER.getValue().equalsIgnoreCase(resourceType) || ResourceType.ALIASCONTAINER.getValue().equalsIgnoreCase(resourceType);
    }


}
