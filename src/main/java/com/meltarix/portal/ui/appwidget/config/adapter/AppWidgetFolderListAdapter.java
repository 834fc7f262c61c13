/*
 * Shows each folder's name from a cursor in the move-to row layout and reports a tapped row's _id
 * to the listener.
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
 * The folders of the chosen account; a tap on a row picks its folder.
 */
public class AppWidgetFolderListAdapter extends CursorAdapter {

    private final OnFolderButtonClickListener onFolderButtonClickListener;

    public AppWidgetFolderListAdapter(Context context, OnFolderButtonClickListener onFolderButtonClickListener) {
        // Starts empty; the folders appear only once a cursor is swapped or changed in.
        super(context, null, 0);
        this.onFolderButtonClickListener = onFolderButtonClickListener;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.row_folder_list_move_to, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // The id is copied out now because the cursor has moved to other rows by the time the
        // click fires. getColumnIndexOrThrow makes a missing _id or name column fail here rather
        // than later.
        final long folderId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        ((TextView) view.findViewById(R.id.txtFolderName)).setText(cursor.getString(cursor.getColumnIndexOrThrow("name")));
        view.setOnClickListener(v -> onFolderButtonClickListener.onFolderButtonClicked(folderId));
    }

    public interface OnFolderButtonClickListener {
        void onFolderButtonClicked(long folderId);
    }
}
