/*
 * Each constant carries the name used on the wire and in storage, which Jackson writes through
 * @JsonValue and the two lookups read back.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model;

import android.database.Cursor;

import com.fasterxml.jackson.annotation.JsonValue;

/**
 * The type of a RestFS resource, as the server names it in "resourceType" and as the local
 * database stores it. Sorting by the value puts alias containers and containers before files.
 */
public enum ResourceType {
    ALIASCONTAINER("ALIASCONTAINER"),
    CONTAINER("CONTAINER"),
    FILE("FILE");

    private final String value;

    ResourceType(String value) {
        this.value = value;
    }

    @JsonValue
    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }

    /**
     * Case-insensitive; an unknown or null value gives null.
     */
    public static ResourceType getEnum(String value) {
        for (ResourceType type : values()) {
            // Comparing with a null argument is false for every constant, so a null value falls
            // through to the final null.
            if (type.value.equalsIgnoreCase(value)) {
                return type;
            }
        }
        return null;
    }

    /**
     * Reads the resourceType column of the cursor's current row.
     */
    public static ResourceType fromCursor(Cursor cursor) {
        // The projection must include the resourceType column, and a null cell yields a null type.
        return getEnum(cursor.getString(cursor.getColumnIndex("resourceType")));
    }
}
