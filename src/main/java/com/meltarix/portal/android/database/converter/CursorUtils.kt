/*
 * Maps each remaining row of a nullable cursor into a list and then closes it; a null cursor
 * yields an empty list.
 */
package com.meltarix.portal.android.database.converter

import android.database.Cursor
import com.meltarix.portal.android.lib.util.Io

fun <T> Cursor?.toListAndClose(mapper: (cursor: Cursor) -> T): List<T> {
    val entities = mutableListOf<T>()

    this?.run {
        while (moveToNext()) {
            entities.add(mapper(this))
        }
        Io.closeQuietly(this)
    }

    return entities
}
