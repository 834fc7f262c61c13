/*
 * Wraps MailFolderConverter.parseToList so callers get a plain list instead of a cursor. A
 * non-null cursor is closed once it has been read, even when parsing throws.
 */
package com.meltarix.portal.database.orm;

import android.database.Cursor;

import com.meltarix.portal.android.lib.util.Io;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a folder cursor into a list and closes it.
 */
public class IterableFolder {

    /**
     * A null cursor gives an empty list.
     */
    public static List<MailFolder> convertCursorToList(Cursor cursor) {
        if (cursor == null) {
            return new ArrayList<>();
        }
        try {
            return MailFolderConverter.parseToList(cursor);
        } finally {
            // Runs in finally, after the list is built or after parsing throws, so the cursor is
            // not left open on either path.
            Io.closeQuietly(cursor);
        }
    }
}
