/*
 * Binds each account row of a cursor with _id and name columns. Taps on the row's delete button go
 * to the listener given at construction.
 */
package com.meltarix.portal.ui.account;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cursoradapter.widget.CursorAdapter;

import de.melvovel.mobile.android.mail.R;

/**
 * The accounts of the settings screen, each with a button that asks to delete the account. Each row
 * keeps its AccountListViewHolder, with the account's id, in its tag.
 */
public class AccountListAdapter extends CursorAdapter {

    private final OnDeleteAccountListener onDeleteAccountListener;

    public AccountListAdapter(Context context, Cursor cursor, OnDeleteAccountListener onDeleteAccountListener) {
        // With flags 0 the adapter neither requeries nor observes the cursor; new data comes only
        // through swapCursor or changeCursor.
        super(context, cursor, 0);
        this.onDeleteAccountListener = onDeleteAccountListener;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.account_list_item, parent, false);
        // The holder is made once per inflated row with a placeholder id of 0, and bindView
        // overwrites that id for every account the row shows.
        view.setTag(new AccountListViewHolder(0L, view.findViewById(R.id.accountName),
                view.findViewById(R.id.imgRemoveAccount), view.findViewById(R.id.accountLayout)));
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        AccountListViewHolder holder = (AccountListViewHolder) view.getTag();
        final long accountId = cursor.getLong(cursor.getColumnIndex("_id"));
        holder.setAccountId(accountId);
        holder.getAccountName().setText(cursor.getString(cursor.getColumnIndex("name")));
        // The listener captures this bind's accountId and replaces the previous one, so a recycled
        // row deletes the account it shows now.
        holder.getImgRemoveAccount().setOnClickListener(v -> onDeleteAccountListener.onDeleteAccount(accountId));
    }

    /**
     * Told when the delete button of an account is pressed.
     */
    public interface OnDeleteAccountListener {
        void onDeleteAccount(long accountId);
    }
}
