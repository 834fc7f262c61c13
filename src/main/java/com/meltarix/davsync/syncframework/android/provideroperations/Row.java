package com.meltarix.davsync.syncframework.android.provideroperations;

import android.content.ContentValues;

/**
 * A row of a {@link Table}.
 */
public interface Row
{
    /**
     * @return The values of the row as it was read.
     */
    ContentValues values();

    /**
     * @return An {@link Operation} that deletes this row.
     */
    Operation delete();

    /**
     * @return An {@link Operation} that updates this row with the given values.
     */
    Operation withValues(ContentValues values);
}
