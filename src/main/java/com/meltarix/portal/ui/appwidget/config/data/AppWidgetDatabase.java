/*
 * Opens the SQLite file that holds one configuration row per placed widget, keyed by widget id,
 * with its account id, folder id and compact flag. SQLiteOpenHelper calls onCreate on first open.
 * The package-visible column constants let other classes in the package build queries on the same
 * names.
 */
package com.meltarix.portal.ui.appwidget.config.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The configurations of the placed widgets ("appwidget.db").
 */
public class AppWidgetDatabase extends SQLiteOpenHelper {

    static final String TABLE = "widget_configuration";
    static final String COLUMN_WIDGET_ID = "widget_id";
    static final String COLUMN_ACCOUNT_ID = "account_id";
    static final String COLUMN_FOLDER_ID = "folder_id";
    static final String COLUMN_COMPACT = "compact";

    private static final String DATABASE_NAME = "appwidget.db";
    private static final int DATABASE_VERSION = 1;

    public AppWidgetDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Widget id as INTEGER PRIMARY KEY becomes the rowid, so there is one row per widget;
        // compact is kept as an integer.
        db.execSQL("CREATE TABLE " + TABLE + " ("
                + COLUMN_WIDGET_ID + " INTEGER PRIMARY KEY, "
                + COLUMN_ACCOUNT_ID + " INTEGER NOT NULL, "
                + COLUMN_FOLDER_ID + " INTEGER NOT NULL, "
                + COLUMN_COMPACT + " INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // one version so far
    }
}
