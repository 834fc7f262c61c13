/*
 * Immutable label and value pair for one details row, compared on both strings so that equal rows
 * behave the same in lists and sets.
 */
package com.meltarix.portal.android.onlinestorage.mediaviewer.exif;

import androidx.annotation.NonNull;

/**
 * One row of the image details: a translated label and the value as it is shown.
 */
public final class ExifDataItem {

    private final String label;
    private final String value;

    public ExifDataItem(@NonNull String label, @NonNull String value) {
        this.label = label;
        this.value = value;
    }

    @NonNull
    public String getLabel() {
        return label;
    }

    @NonNull
    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ExifDataItem)) {
            return false;
        }
        ExifDataItem item = (ExifDataItem) other;
        // Relies on the constructor's non-null rule; ExifDataManager only creates items from
        // trimmed, non-blank values.
        return label.equals(item.label) && value.equals(item.value);
    }

    @Override
    public int hashCode() {
        // Equal items always give equal hashes, as equals requires.
        return 31 * label.hashCode() + value.hashCode();
    }

    @Override
    public String toString() {
        return label + ": " + value;
    }
}
