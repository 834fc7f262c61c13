/*
 * Wraps MailConverter.parseToList so callers receive a list of Mail objects instead of a cursor. A
 * non-null cursor is closed after reading, whether parsing succeeds or throws.
 */
package com.meltarix.portal.database.orm;

import android.database.Cursor;

import com.meltarix.portal.android.lib.util.Io;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a mail cursor into a list and closes it.
 */
public class IterableMail {

    /**
     * A null cursor gives an empty list.
     */
    public static List<Mail> convertCursorToList(Cursor cursor) {
        if (cursor == null) {
            return new ArrayList<>();
        }
        try {
            return MailConverter.parseToList(cursor);
        } finally {
            // Runs in finally, so the cursor is closed both after a full read and when parsing
            // throws.
            Io.closeQuietly(cursor);
        }
    }
}
