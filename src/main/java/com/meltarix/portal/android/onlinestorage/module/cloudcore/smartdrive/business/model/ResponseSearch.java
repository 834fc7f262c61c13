/*
 * Holds one search hit from JSON under three namespaced keys, ignoring unknown keys, and orders
 * hits by the index held in uiClient.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Search response context object
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseSearch implements Comparable<ResponseSearch> {

    @JsonProperty("WEBDE:")
    public ResponseBackupProperties webde;

    @JsonProperty("ui:client")
    public ResponseBackupProperties uiClient;

    @JsonProperty("ui:fs")
    public ResponseResourceInfo uiFS;

    public ResponseSearch() {
        // Constructor required by objectmapper.
    }

    @Override
    public int compareTo(final ResponseSearch another) {
        // Hits without uiClient sort before those with one, two hits without it compare equal, and
        // otherwise the index difference decides; indexes 3 and 5 give -2.
        if (another.uiClient != null && this.uiClient == null) {
            return -1;
        } else if (another.uiClient == null && this.uiClient != null) {
            return 1;
        } else if (another.uiClient != null) {
            return this.uiClient.index - another.uiClient.index;
        }

        return 0;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ResponseSearch)) {
            return false;
        }

        ResponseSearch that = (ResponseSearch) o;

        // Equality combines all three parts with null-safe checks, while ordering looks at
        // uiClient alone.
        if (webde != null ? !webde.equals(that.webde) : that.webde != null) {
            return false;
        }
        if (uiClient != null ? !uiClient.equals(that.uiClient) : that.uiClient != null) {
            return false;
        }
        return uiFS != null ? uiFS.equals(that.uiFS) : that.uiFS == null;

    }

    @Override
    public int hashCode() {
        // The usual multiplier-31 combination over the same three parts; a null part contributes
        // 0.
        int result = webde != null ? webde.hashCode() : 0;
        result = 31 * result + (uiClient != null ? uiClient.hashCode() : 0);
        result = 31 * result + (uiFS != null ? uiFS.hashCode() : 0);
        return result;
    }
}
