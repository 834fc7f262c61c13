/*
 * Immutable set of three permission flags used both to read and to write JSON: the creator
 * constructor binds incoming keys, the annotated getters name outgoing ones, and null flags are
 * left out on serialization. It also supports Java serialization and value equality.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Request Object for Share Permission.
 * Specific JSON serialization configuration for this class.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SharePermission implements Serializable {

    /**
     * Each flag is a Boolean with three states; null means the flag is unset and it is omitted
     * from JSON output.
     */
    private final Boolean readable;
    private final Boolean writable;
    private final Boolean deletable;

    @JsonCreator
    public SharePermission(@JsonProperty("readable") final Boolean readable,
                           @JsonProperty("writable") final Boolean writable,
                           @JsonProperty("deletable") final Boolean deletable) {
        this.readable = readable;
        this.writable = writable;
        this.deletable = deletable;
    }

    @JsonProperty("readable")
    public Boolean getReadable() {
        return readable;
    }

    @JsonProperty("writable")
    public Boolean getWritable() {
        return writable;
    }

    @JsonProperty("deletable")
    public Boolean getDeletable() {
        return deletable;
    }

    @Override
    public String toString() {
        // Prints under the label Permission rather than the class name.
        return "Permission{" +
                "readable=" + readable +
                ", writable=" + writable +
                ", deletable=" + deletable +
                '}';
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) { return true; }
        if (!(o instanceof SharePermission)) { return false; }

        SharePermission that = (SharePermission) o;

        // Null-safe field comparison: two null flags match, but null never equals TRUE or FALSE.
        if (readable != null ? !readable.equals(that.readable) : that.readable != null) {return false;}
        if (writable != null ? !writable.equals(that.writable) : that.writable != null) {return false;}
        return deletable != null ? deletable.equals(that.deletable) : that.deletable == null;

    }

    @Override
    public int hashCode() {
        // Example: readable TRUE (1231), writable FALSE (1237), deletable null gives 31 * 1231 +
        // 1237 = 39398, then 31 * 39398 + 0 = 1221338.
        int result = readable != null ? readable.hashCode() : 0;
        result = 31 * result + (writable != null ? writable.hashCode() : 0);
        result = 31 * result + (deletable != null ? deletable.hashCode() : 0);
        return result;
    }
}
