/*
 * Wraps the share array returned in JSON, with element-wise equality, hashing and readable string
 * output over that array.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Arrays;

@SuppressWarnings("CanBeFinal") // JSON Mapping
public class ResponseShare {

    /**
     * Null when the JSON has no share key; Arrays.hashCode gives 0 for null but 1 for an empty
     * array, and the two are not equal.
     */
    @JsonProperty("share")
    public Share[] share;

    @Override
    public String toString() {
        // Arrays.toString prints each Share through its own toString, or the text null for a null
        // array.
        return "ResponseShare{"
                + "share=" + Arrays.toString(share)
                + '}';
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) { return true; }
        if (!(o instanceof ResponseShare)) { return false; }

        ResponseShare share = (ResponseShare) o;

        // Arrays.equals is null-safe and requires the same length and pairwise-equal elements in
        // the same order.
        return Arrays.equals(this.share, share.share);

    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(share);
    }

    @SuppressWarnings("CanBeFinal")
    public static class Share {
        @JsonProperty("expirationMillis")
        public Long expirationMillis;

        @JsonProperty("ownerName")
        public String ownerName;

        @JsonProperty("hasPin")
        public Boolean hasPin;

        @JsonProperty("resourcePermission")
        public ShareResourcePermission resourcePermission;

        @JsonProperty("name")
        public String name;

        @Override
        public String toString() {
            return "Share{"
                    + "expirationMillis=" + expirationMillis
                    + ", ownerName='" + ownerName + '\''
                    + ", hasPin=" + hasPin
                    + ", resourcePermission=" + resourcePermission
                    + ", name='" + name + '\''
                    + '}';
        }
    }

    /**
     * Permission flags nested in a share entry; each is null when absent, so callers have three
     * states to handle per flag.
     */
    public static class ShareResourcePermission {
        @JsonProperty("readable")
        public Boolean readable;

        @JsonProperty("writable")
        public Boolean writable;

        @JsonProperty("deletable")
        public Boolean deletable;

        @Override
        public String toString() {
            return "ShareResourcePermission{"
                    + "readable=" + readable
                    + ", writable=" + writable
                    + ", deletable=" + deletable
                    + '}';
        }
    }
}
