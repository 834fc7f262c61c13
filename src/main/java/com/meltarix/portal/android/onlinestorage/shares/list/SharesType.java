package com.meltarix.portal.android.onlinestorage.shares.list;

/**
 * Type of shares.
 */
public enum SharesType {
    /**
     * These ids are the tab positions used by the shares pager, so reordering them changes which
     * list each tab shows.
     */
    ACTIVE(0),
    EXPIRED(1);

    private final int value;

    /**
     * @param value type of shares
     */
    SharesType(int value) {
        this.value = value;
    }

    public int getIntValue() {
        return value;
    }

    /**
     * Seeks the shares type for a given id.
     *
     * @param id type id of shares type
     * @return @see SharesType enum
     * @throws IllegalArgumentException if the given {@code id} does not match.
     */
    public static SharesType fromId(int id) {
        // A linear scan is enough for two constants; the first match wins.
        for (SharesType type : values()) {
            if (type.getIntValue() == id) {
                return type;
            }
        }
        // Reached for any id not held by a constant, for example 2 or -1.
        throw new IllegalArgumentException("Id: " + id + " is unknown");
    }
}
