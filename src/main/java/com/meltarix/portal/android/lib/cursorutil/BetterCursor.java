/*
 * Adds name-based getters to a wrapped cursor; each call looks the column index up again and reads
 * the cursor's current row.
 */
package com.meltarix.portal.android.lib.cursorutil;

import android.database.Cursor;
import android.database.CursorWrapper;

/**
 * A cursor whose values can be read by column name.
 */
public class BetterCursor extends CursorWrapper {

    public BetterCursor(Cursor cursor) {
        super(cursor);
    }

    public String getString(String columnName) {
        // getColumnIndexOrThrow throws IllegalArgumentException for an absent column instead of
        // returning -1.
        return getString(getColumnIndexOrThrow(columnName));
    }

    public long getLong(String columnName) {
        return getLong(getColumnIndexOrThrow(columnName));
    }

    public int getInt(String columnName) {
        return getInt(getColumnIndexOrThrow(columnName));
    }

    /**
     * @return true when the column holds a number other than 0
     */
    public boolean getBoolean(String columnName) {
        return getInt(getColumnIndexOrThrow(columnName)) != 0;
    }
}
