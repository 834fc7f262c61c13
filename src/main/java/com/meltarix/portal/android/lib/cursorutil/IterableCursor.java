package com.meltarix.portal.android.lib.cursorutil;

import android.database.Cursor;

/**
 * A cursor that reads its current row as an object.
 */
public interface IterableCursor<K> extends Cursor {

    /**
     * @return the row at the cursor's position
     */
    K peek();
}
