/*
 * Holds the upload, download and thumbnail URIs of a resource. Jackson fills them from JSON, and
 * the microorm Column annotations let them be filled from a database row; each field uses the same
 * name for both. Unknown JSON properties are ignored.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import org.chalup.microorm.annotations.Column;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseMetaInfo {

    @Column("uploadURI")
    @JsonProperty("uploadURI")
    public String uploadURI;

    @Column("downloadURI")
    @JsonProperty("downloadURI")
    public String downloadURI;

    @Column("thumbnailURI")
    @JsonProperty("thumbnailURI")
    public String thumbnailURI;

    @Override
    public boolean equals(final Object otherObject) {
        if (this == otherObject) {
            return true;
        }

        // Uses getClass, so a subclass instance never equals a plain ResponseMetaInfo.
        if (otherObject == null || getClass() != otherObject.getClass()) {
            return false;
        }

        final ResponseMetaInfo metaInfo = (ResponseMetaInfo) otherObject;

        if (downloadURI != null ? !downloadURI.equals(metaInfo.downloadURI) : metaInfo.downloadURI != null) {
            return false;
        }
        if (uploadURI != null ? !uploadURI.equals(metaInfo.uploadURI) : metaInfo.uploadURI != null) {
            return false;
        }
        return thumbnailURI != null ? thumbnailURI.equals(metaInfo.thumbnailURI) : metaInfo.thumbnailURI == null;

    }

    /**
     * Hashes the fields in the same order that equals compares them; a null field counts as 0.
     */
    @Override
    public int hashCode() {
        int result = downloadURI != null ? downloadURI.hashCode() : 0;
        result = 31 * result + (uploadURI != null ? uploadURI.hashCode() : 0);
        result = 31 * result + (thumbnailURI != null ? thumbnailURI.hashCode() : 0);
        return result;
    }
}
