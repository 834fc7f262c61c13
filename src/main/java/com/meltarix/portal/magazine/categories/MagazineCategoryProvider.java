/*
 * Supplies the fixed, ordered list of magazine sections, and the drawer adapter shows them in this
 * order.
 */
package com.meltarix.portal.magazine.categories;

import de.melvovel.mobile.android.mail.R;

import java.util.Arrays;
import java.util.List;

/**
 * The sections of the magazine that its drawer lists.
 */
public final class MagazineCategoryProvider {

    private MagazineCategoryProvider() {
    }

    public static List<MagazineCategory> getMagazineCategories() {
        // Arrays.asList gives a fixed-size list, so add or remove throws, and every call builds
        // fresh objects. Home has the empty path, while the other paths each end with '/'.
        return Arrays.asList(
                new MagazineCategory(R.string.magazine_category_home, ""),
                new MagazineCategory(R.string.magazine_category_news, "news/"),
                new MagazineCategory(R.string.magazine_category_sports, "sports/"),
                new MagazineCategory(R.string.magazine_category_entertainment, "entertainment/"),
                new MagazineCategory(R.string.magazine_category_money, "money/"));
    }
}
