/*
 * Binds each user row of a cursor to a name and an e-mail text view, reading columns by name.
 * newView inflates the row layout and bindView fills it each time a row is shown.
 */
package com.meltarix.android.pgp.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.meltarix.android.pgp.R;

/**
 * Lists the user ids of a key ring, name and e-mail each.
 */
public class UserIdsAdapter extends CursorAdapter {

    public UserIdsAdapter(Context context, Cursor cursor) {
        super(context, cursor, 0);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.pgp_user_id_item, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // The cursor must carry the user_name, user_email and raw_user_id columns, since
        // getColumnIndex gives -1 for one it lacks. A row without a parsed name shows its raw user
        // id instead.
        String name = cursor.getString(cursor.getColumnIndex("user_name"));
        String email = cursor.getString(cursor.getColumnIndex("user_email"));
        ((TextView) view.findViewById(R.id.user_id_item_name)).setText(
                name != null ? name : cursor.getString(cursor.getColumnIndex("raw_user_id")));
        ((TextView) view.findViewById(R.id.user_id_item_email)).setText(email);
    }
}
