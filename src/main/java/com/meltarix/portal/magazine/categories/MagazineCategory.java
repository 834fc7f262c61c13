/*
 * An immutable pair. The title is a string resource id, not text, so callers resolve it with a
 * Context. The path is relative and may be empty, as it is for home.
 */
package com.meltarix.portal.magazine.categories;

import androidx.annotation.StringRes;

/**
 * A section of the magazine: its title and its path below the magazine's base URL.
 */
public class MagazineCategory {

    @StringRes
    private final int title;
    private final String path;

    public MagazineCategory(@StringRes int title, String path) {
        this.title = title;
        this.path = path;
    }

    @StringRes
    public int getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }
}
