/*
 * Shows each account's name from a cursor in the account list item, with that layout's remove icon
 * hidden, and reports a tapped row's _id to the listener.
 */
package com.meltarix.portal.ui.appwidget.config.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import de.melvovel.mobile.android.mail.R;

/**
 * The accounts a widget can show; a tap on a row picks its account.
 */
public class AppWidgetAccountListAdapter extends CursorAdapter {

    private final OnAccountClickListener onAccountClickListener;

    public AppWidgetAccountListAdapter(Context context, Cursor cursor, OnAccountClickListener onAccountClickListener) {
        super(context, cursor, 0);
        this.onAccountClickListener = onAccountClickListener;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.account_list_item, parent, false);
        // Hidden once per new view; recycled views are only rebound, so the icon stays hidden.
        view.findViewById(R.id.image_remove_account).setVisibility(View.GONE);
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // The id is read before the lambda so each row's listener keeps its own id after the
        // cursor moves on. A missing _id or name column throws here at bind time.
        final long accountId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        ((TextView) view.findViewById(R.id.accountName)).setText(cursor.getString(cursor.getColumnIndexOrThrow("name")));
        view.setOnClickListener(v -> onAccountClickListener.onAccountClicked(accountId));
    }

    public interface OnAccountClickListener {
        void onAccountClicked(long accountId);
    }
}
