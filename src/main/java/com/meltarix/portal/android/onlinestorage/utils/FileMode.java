/*
 * Lists what to do with a downloaded file, each mode with a fixed numeric id.
 */
package com.meltarix.portal.android.onlinestorage.utils;

/**
 * What happens with a file once it is downloaded: shown, sent to another app or returned as the
 * picked file.
 */
public enum FileMode {
    MODE_VIEW(0),
    MODE_SEND_VIA_INTENT(1),
    MODE_TARGET_FILE(2);

    /**
     * Explicit ids, not ordinals, so adding or reordering constants does not change stored or
     * passed values.
     */
    public final int id;

    FileMode(int id) {
        this.id = id;
    }

    /**
     * Overloads the built-in valueOf(String) with a lookup by id. An unknown id throws
     * IllegalArgumentException.
     */
    public static FileMode valueOf(int id) {
        for (FileMode mode : values()) {
            if (mode.id == id) {
                return mode;
            }
        }
        throw new IllegalArgumentException("No file mode " + id);
    }
}
