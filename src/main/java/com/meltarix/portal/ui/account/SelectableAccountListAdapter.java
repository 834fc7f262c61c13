/*
 * Binds each cursor row's name column into an inflated item and sets the row view activated only
 * when its _id column equals the stored selected account id.
 */
package com.meltarix.portal.ui.account;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import de.melvovel.mobile.android.mail.R;

/**
 * The accounts to choose from; the chosen one is marked.
 */
public class SelectableAccountListAdapter extends CursorAdapter {

    private long selectedAccountId;

    public SelectableAccountListAdapter(Context context, long selectedAccountId) {
        // Starts without a cursor, so rows appear only once a cursor is swapped or changed in.
        super(context, null, 0);
        this.selectedAccountId = selectedAccountId;
    }

    public void setSelectedAccountId(long selectedAccountId) {
        this.selectedAccountId = selectedAccountId;
        // Rebinds the visible rows so the activated mark moves to the new id at once; for an id
        // that no row has, no row is marked.
        notifyDataSetChanged();
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.selectable_account_list_item, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TextView accountName = view.findViewById(R.id.accountName);
        accountName.setText(cursor.getString(cursor.getColumnIndex("name")));
        view.setActivated(cursor.getLong(cursor.getColumnIndex("_id")) == selectedAccountId);
    }
}
