/*
 * Jackson mapping of a resource info response in which each part sits under a key prefixed with
 * ui: (file system info, share data, link URIs, three string maps of metadata and user metadata).
 * The has and is helpers check for null parts before looking at sizes, so when a part is absent
 * they return false instead of throwing. equals, hashCode and toString cover all seven fields.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

public class ResponseInfo {

    @JsonProperty("ui:fs")
    public ResponseResourceInfo info;

    @JsonProperty("ui:share")
    public ResponseShare share;

    @JsonProperty("ui:link")
    public ResponseMetaInfo meta;

    /**
     * Metadata key/value pairs from ui:meta:exif, kept as strings.
     */
    @JsonProperty("ui:meta:exif")
    public Map<String, String> exifData;

    @JsonProperty("ui:meta:document")
    public Map<String, String> documentedData;

    @JsonProperty("ui:meta:resource")
    public Map<String, String> metaResource;

    @JsonProperty("ui:meta:user")
    public ResponseMetaUser metaUser;

    /**
     * False when info or its children are missing or empty; true once at least one child is
     * present.
     */
    public boolean hasChildren() {
        return this.info != null && info.children != null && info.children.size() > 0;
    }

    /**
     * Same null-safe check as hasChildren, applied to the parents.
     */
    public boolean hasParent() {
        return this.info != null && info.parents != null && info.parents.size() > 0;
    }

    /**
     * True only when the share part holds a non-empty share array.
     */
    public boolean isShared() {
        return share != null && share.share != null && share.share.length > 0;
    }

    /**
     * Compares all seven fields null-safely; the nested parts rely on their own equals.
     */
    @Override
    public boolean equals(final Object otherObject) {
        if (this == otherObject) {
            return true;
        }

        if (!(otherObject instanceof ResponseInfo)) {
            return false;
        }

        final ResponseInfo otherResponse = (ResponseInfo) otherObject;

        if (info != null ? !info.equals(otherResponse.info) : otherResponse.info != null) {
            return false;
        }
        if (share != null ? !share.equals(otherResponse.share) : otherResponse.share != null) {
            return false;
        }
        if (meta != null ? !meta.equals(otherResponse.meta) : otherResponse.meta != null) {
            return false;
        }
        if (exifData != null ? !exifData.equals(otherResponse.exifData) : otherResponse.exifData != null) {
            return false;
        }
        if (documentedData != null ? !documentedData.equals(otherResponse.documentedData)
                : otherResponse.documentedData != null) {
            return false;
        }
        if (metaResource != null ? !metaResource.equals(otherResponse.metaResource) : otherResponse.metaResource != null) {
            return false;
        }
        return metaUser != null ? metaUser.equals(otherResponse.metaUser) : otherResponse.metaUser == null;

    }

    @Override
    public int hashCode() {
        int result = info != null ? info.hashCode() : 0;
        result = 31 * result + (share != null ? share.hashCode() : 0);
        result = 31 * result + (meta != null ? meta.hashCode() : 0);
        result = 31 * result + (exifData != null ? exifData.hashCode() : 0);
        result = 31 * result + (documentedData != null ? documentedData.hashCode() : 0);
        result = 31 * result + (metaResource != null ? metaResource.hashCode() : 0);
        result = 31 * result + (metaUser != null ? metaUser.hashCode() : 0);
        return result;
    }

    /**
     * Nested parts print through their own toString.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ResponseInfo{");
        sb.append("info=").append(info);
        sb.append(", share=").append(share);
        sb.append(", meta=").append(meta);
        sb.append(", exifData=").append(exifData);
        sb.append(", documentedData=").append(documentedData);
        sb.append(", metaResource=").append(metaResource);
        sb.append(", metaUser=").append(metaUser);
        sb.append('}');
        return sb.toString();
    }
}
