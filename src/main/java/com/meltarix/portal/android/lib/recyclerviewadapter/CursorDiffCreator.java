/*
 * Supplies the DiffUtil callback for a cursor being replaced, so DiffUtil can work out row-level
 * changes between the old and the new one.
 */
package com.meltarix.portal.android.lib.recyclerviewadapter;

import android.database.Cursor;

import androidx.recyclerview.widget.DiffUtil;

/**
 * Compares the rows of a cursor with those of the cursor that replaces it.
 */
public interface CursorDiffCreator {

    DiffUtil.Callback createCallback(Cursor oldCursor, Cursor newCursor);
}
