/*
 * Binds MagazineCategory items to rows of the magazine_category_item layout. getView lets
 * ArrayAdapter inflate or reuse the row, then sets the title text from the category's string
 * resource and attaches the category's path as a keyed tag. A click handler can then read the path
 * back from the clicked view.
 */
package com.meltarix.portal.magazine.categories;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import de.melvovel.mobile.android.mail.R;

import java.util.List;

/**
 * The drawer's rows: a category's title, with its path as the row's {@code R.id.category_tag} tag.
 */
public class MagazineCategoriesListAdapter extends ArrayAdapter<MagazineCategory> {

    public MagazineCategoriesListAdapter(Activity activity, List<MagazineCategory> categories) {
        super(activity, R.layout.magazine_category_item, R.id.magazine_category_title, categories);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // ArrayAdapter first fills the title TextView with the item's toString(), so the next
        // lines must overwrite that text with the real title.
        View view = super.getView(position, convertView, parent);
        MagazineCategory category = getItem(position);
        ((TextView) view.findViewById(R.id.magazine_category_title)).setText(category.getTitle());
        view.setTag(R.id.category_tag, category.getPath());
        return view;
    }
}
