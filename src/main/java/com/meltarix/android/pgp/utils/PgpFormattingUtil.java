/*
 * Stateless helper that splits a user id string into a name and e-mail pair.
 */
package com.meltarix.android.pgp.utils;

import androidx.core.util.Pair;

/**
 * Formatting helpers for PGP data.
 */
public final class PgpFormattingUtil {

    private PgpFormattingUtil() {
    }

    /**
     * Splits a user id of the form "Name &lt;mail@example.com&gt;" into name and e-mail. A user id
     * without angle brackets is taken as the e-mail when it holds an "@", else as the name; a
     * missing part is null.
     */
    public static Pair<String, String> parseUserId(String userId) {
        if (userId == null) {
            return new Pair<>(null, null);
        }
        int start = userId.lastIndexOf('<');
        int end = userId.lastIndexOf('>');
        // A '>' before the '<', as in "a>b<", fails end > start and falls through to the plain
        // case.
        if (start >= 0 && end > start) {
            String name = userId.substring(0, start).trim();
            String email = userId.substring(start + 1, end).trim();
            return new Pair<>(name.isEmpty() ? null : name, email.isEmpty() ? null : email);
        }
        String trimmed = userId.trim();
        return trimmed.contains("@") ? new Pair<>(null, trimmed) : new Pair<>(trimmed, null);
    }
}
