package com.meltarix.davsync.syncframework.android.provideroperations;

/**
 * A table of a content provider.
 */
public interface Table
{
    /**
     * @return The rows that match the selection, read at once.
     */
    Iterable<Row> query(String selection, String[] selectionArgs, String sortOrder);
}
