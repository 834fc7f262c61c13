/*
 * Base for cursors that turn their current row into an object: the wrapper forwards every cursor
 * call and leaves peek to subclasses.
 */
package com.meltarix.portal.android.lib.cursorutil;

import android.database.Cursor;
import android.database.CursorWrapper;

/**
 * Wraps a cursor as an {@link IterableCursor}; subclasses read the row.
 */
public abstract class IterableCursorWrapper<K> extends CursorWrapper implements IterableCursor<K> {

    public IterableCursorWrapper(Cursor cursor) {
        super(cursor);
    }
}
