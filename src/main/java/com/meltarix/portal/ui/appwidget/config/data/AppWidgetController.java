/*
 * Maps AppWidgetConfiguration values to rows of the widget table and back, one row per widget id.
 * The database and context are injected in the constructor, so an instance is ready as soon as it
 * is built.
 */
package com.meltarix.portal.ui.appwidget.config.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.meltarix.portal.injection.ComponentProvider;

import javax.inject.Inject;

import static com.meltarix.portal.ui.appwidget.config.data.AppWidgetDatabase.COLUMN_ACCOUNT_ID;
import static com.meltarix.portal.ui.appwidget.config.data.AppWidgetDatabase.COLUMN_COMPACT;
import static com.meltarix.portal.ui.appwidget.config.data.AppWidgetDatabase.COLUMN_FOLDER_ID;
import static com.meltarix.portal.ui.appwidget.config.data.AppWidgetDatabase.COLUMN_WIDGET_ID;
import static com.meltarix.portal.ui.appwidget.config.data.AppWidgetDatabase.TABLE;

/**
 * Reads and writes the configurations of the placed widgets.
 */
public class AppWidgetController {

    @Inject
    AppWidgetDatabase database;

    @Inject
    Context context;

    public AppWidgetController() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    /**
     * The configuration of the widget, or null if it has none.
     */
    public AppWidgetConfiguration getConfig(int appWidgetId) {
        // try-with-resources closes the cursor on every path, including the early null return.
        try (Cursor cursor = database.getReadableDatabase().query(TABLE, null, COLUMN_WIDGET_ID + " = ?",
                new String[]{String.valueOf(appWidgetId)}, null, null, null)) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            // Only the first matching row is read. The compact flag is stored as an integer, so
            // any non-zero value reads back as true.
            return new AppWidgetConfiguration(appWidgetId,
                    cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_ACCOUNT_ID)),
                    cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_FOLDER_ID)),
                    cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_COMPACT)) != 0);
        }
    }

    public void saveConfig(AppWidgetConfiguration configuration) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_WIDGET_ID, configuration.getWidgetId());
        values.put(COLUMN_ACCOUNT_ID, configuration.getAccountId());
        values.put(COLUMN_FOLDER_ID, configuration.getFolderId());
        // Written as 1 or 0, which getConfig reads back as true or false.
        values.put(COLUMN_COMPACT, configuration.isCompact() ? 1 : 0);
        // With CONFLICT_REPLACE, SQLite deletes any existing row that the new one collides with on
        // a unique constraint before inserting, so a repeated save replaces that row rather than
        // failing.
        database.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteConfig(int appWidgetId) {
        // Deleting an id that has no row changes nothing and raises no error.
        database.getWritableDatabase().delete(TABLE, COLUMN_WIDGET_ID + " = ?", new String[]{String.valueOf(appWidgetId)});
    }
}
