/*
 * Keeps messages in one SQLite table managed through SQLiteOpenHelper and implements the
 * PCLDatabase operations on it. Each public method opens the database itself, logs and returns
 * early if it gets none, and works on rows keyed by _id. Whole messages pass through MicroOrm,
 * which maps the annotated PCLMessage fields to the names in Contract. Schema changes happen in
 * onUpgrade, first as hardcoded ALTER steps for old versions, then as one SQL script per version
 * step; insert and cursor-parsing exceptions are logged instead of thrown.
 */
package com.meltarix.android.pcl.persistance;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.meltarix.android.pcl.model.PCLMessage;
import com.meltarix.android.pcl.persistance.migration.SqlScriptExecutor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.chalup.microorm.MicroOrm;

import timber.log.Timber;

public class PCLSQLiteDatabase extends SQLiteOpenHelper implements PCLDatabase {

    /**
     * Formatted with a version and the next one to name one migration script per step, e.g. the
     * step from 5 to 6 looks for pcl_from_5_to_6.sql.
     */
    private static final String UPDATE_SCRIPT_FILE_NAME_TEMPLATE = "pcl_from_%d_to_%d.sql";

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing databases, and
     * runUpdateScripts then looks for a script for each step up to the new value.
     */
    private static final int DB_VERSION = 8;
    private static final String CREATE_PCL_TABLE = "create table " + Contract.TABLE_NAME + " ("
            + Contract.COLUMN_ID + " text not null, "
            + Contract.COLUMN_TYPE + " integer, "
            + Contract.COLUMN_CAMPAIGN + " text, "
            + Contract.COLUMN_VALIDFROM + " INTEGER, "
            + Contract.COLUMN_VALIDUNTIL + " INTEGER, "
            + Contract.COLUMN_FIRSTACTION + " text, "
            + Contract.COLUMN_SECONDACTION + " text, "
            + Contract.COLUMN_FIRSTACTIONTEXT + " text, "
            + Contract.COLUMN_SECONDACTIONTEXT + " text, "
            + Contract.COLUMN_FIRSTACTIONHIGHLIGHT + " INTEGER, "
            + Contract.COLUMN_SECONDACTIONHIGHLIGHT + " INTEGER, "
            + Contract.COLUMN_IMPORTANT + " INTEGER, "
            + Contract.COLUMN_HEADLINETEXT + " text, "
            + Contract.COLUMN_SUBTITLETEXT + " text, "
            + Contract.COLUMN_TEXT + " text, "
            + Contract.COLUMN_IMAGE + " text, "
            + Contract.COLUMN_ICON + " text, "
            + Contract.COLUMN_SHOWNAT + " INTEGER, "
            + Contract.COLUMN_USERACTION + " text,"
            + Contract.COLUMN_DISPLAYED_COUNTER + " INTEGER DEFAULT 0,"
            + Contract.COLUMN_DISPLAY_FILTER + " text,"
            + Contract.COLUMN_SHOW_NEW_BADGE + " INTEGER, "
            + Contract.COLUMN_TRACKER_SECTION_PREFIX + " text,"
            + "unique(_id) ON CONFLICT REPLACE);";

    private final MicroOrm microOrm = new MicroOrm();
    /**
     * Kept only so onUpgrade can hand the app's AssetManager to SqlScriptExecutor.
     */
    private Context context;

    /**
     * Package-private, so instances come only from code in this package; databaseName is the
     * database file name SQLiteOpenHelper opens.
     */
    PCLSQLiteDatabase(final Context context, final String databaseName) {
        super(context, databaseName, null, DB_VERSION);
        this.context = context;
    }

    @Override
    public void saveMessage(final PCLMessage message) {
        final SQLiteDatabase database = getWritableDatabase();
        if (database == null) {
            Timber.d("Could not open SQliteDatabase for write operation");
            return;
        }

        // Every annotated field goes into the values, so an existing row with this id is replaced
        // in full, including shownAt, userAction and displayCounter as they stand on the object.
        final ContentValues contentValues = microOrm.toContentValues(message);
        try {
            // Insert errors are logged and swallowed; the caller gets no sign that the save
            // failed.
            database.insertWithOnConflict(Contract.TABLE_NAME, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception exception) {
            Timber.i(exception, "Could not insert new row into " + Contract.TABLE_NAME + " database");
        }
    }

    @Override
    public void deleteMessage(final String messageId) {
        final SQLiteDatabase database = getWritableDatabase();
        if (database == null) {
            Timber.d("Could not open SQliteDatabase for write operation");
            return;
        }

        database.delete(Contract.TABLE_NAME, Contract.COLUMN_ID + " = ?", new String[]{messageId});
    }

    @Override
    public void updateUserAction(final PCLMessage message, final String userActionType) {
        final SQLiteDatabase database = getWritableDatabase();
        if (database == null) {
            Timber.d("Could not open SQliteDatabase for write operation");
            return;
        }

        final ContentValues values = new ContentValues();
        values.put(Contract.COLUMN_USERACTION, userActionType);
        // Changes only the userAction column of the row with this id; the passed object keeps its
        // old value. Any non-empty action removes the row from getMessagesToDisplay.
        database.update(Contract.TABLE_NAME, values, Contract.COLUMN_ID + " = ?", new String[]{message.getId()});
    }

    @Override
    public void updateShownAt(PCLMessage message, long shownAtTimestamp) {
        final SQLiteDatabase database = getWritableDatabase();
        if (database == null) {
            Timber.d("Could not open SQliteDatabase for write operation");
            return;
        }

        final ContentValues values = new ContentValues();
        values.put(Contract.COLUMN_SHOWNAT, shownAtTimestamp);
        // Like updateUserAction, this writes to the row only and leaves the passed object
        // unchanged.
        database.update(Contract.TABLE_NAME, values, Contract.COLUMN_ID + " = ?", new String[]{message.getId()});
    }

    @Override
    public List<PCLMessage> getMessagesToDisplay(final long currentTimeMillis) {
        final SQLiteDatabase database = getReadableDatabase();
        if (database == null) {
            Timber.d("Could not open SQLiteDatabase for read operation");
            return Collections.emptyList();
        }

        // Selects rows whose validity window contains the given time, ends included, and whose
        // userAction is null or empty, oldest start first. Example: validFrom 1000, validUntil
        // 2000 and no action is returned for 1500 and 2000 but not for 2500, and no longer once an
        // action is set.
        final Cursor cursor = database.query(
                Contract.TABLE_NAME,
                null,
                "? BETWEEN " + Contract.COLUMN_VALIDFROM + " AND " + Contract.COLUMN_VALIDUNTIL +
                " AND (" + Contract.COLUMN_USERACTION + " IS NULL OR " + Contract.COLUMN_USERACTION + " = '')",
                new String[]{String.valueOf(currentTimeMillis)},
                null,
                null,
                Contract.COLUMN_VALIDFROM + " ASC");

        return createPCLMessageListFromCursor(cursor);
    }


    /**
     * Maps each remaining row to a PCLMessage. A null cursor yields an empty list; if mapping
     * throws partway, the rows already mapped are still returned. A non-null cursor is always
     * closed.
     */
    private List<PCLMessage> createPCLMessageListFromCursor(final Cursor cursor) {
        final List<PCLMessage> result = new ArrayList<>();
        if (cursor != null) {

            try {
                while (cursor.moveToNext()) {
                    PCLMessage pclMessage = microOrm.fromCursor(cursor, PCLMessage.class);
                    result.add(pclMessage);
                }
            } catch (Exception exception) {
                Timber.e(exception, "error while trying to parse cursor");
            } finally {
                closeCursorQuietly(cursor);
            }
        }

        return result;
    }

    @Override
    public PCLMessage getMessage(final String messageId) {
        final SQLiteDatabase database = getReadableDatabase();
        if (database == null) {
            Timber.d("Could not open SqliteDatabase for read operation");
            return null;
        }

        final Cursor cursor = database.query(
                Contract.TABLE_NAME,
                null,
                Contract.COLUMN_ID + " = ?",
                new String[]{messageId},
                null,
                null,
                Contract.COLUMN_VALIDFROM + " ASC");

        if (cursor != null) {

            try {
                // Only the first row is mapped, and with _id unique there is at most one. No row,
                // a null cursor or a mapping error all end in null, and the finally block still
                // closes the cursor after the return inside try.
                if (cursor.moveToFirst()) {
                    return microOrm.fromCursor(cursor, PCLMessage.class);
                }
            } catch (Exception exception) {
                Timber.e(exception, "error while trying to parse cursor");
            } finally {
                closeCursorQuietly(cursor);
            }
        }

        return null;
    }

    /**
     * Close errors are logged and dropped so they cannot replace the caller's result or exception.
     */
    private void closeCursorQuietly(Cursor cursor) {
        try {
            cursor.close();
        } catch (Exception e) {
            Timber.d(e, "Error during close");
        }
    }

    @Override
    public void incrementDisplayCount(final PCLMessage message) {
        final SQLiteDatabase database = getWritableDatabase();
        if (database == null) {
            Timber.d("Could not open SQliteDatabase for write operation");
            return;
        }
        // Incrementing in SQL works on the stored count, not the object's copy. The column default
        // of 0 applies only when an insert leaves the column out, and saveMessage always writes
        // the object's own count.
        database.execSQL("UPDATE " + Contract.TABLE_NAME +
                " SET " + Contract.COLUMN_DISPLAYED_COUNTER + "=" + Contract.COLUMN_DISPLAYED_COUNTER + "+1" +
                " WHERE " + Contract.COLUMN_ID + " =?", new String[]{String.valueOf(message.getId())});

    }

    @Override
    public boolean existsInDb(final String messageId) {
        final SQLiteDatabase database = getReadableDatabase();
        if (database == null) {
            Timber.d("Could not open SQliteDatabase for read operation");
            return false;
        }

        final Cursor cursor = database.query(
                Contract.TABLE_NAME,
                null,
                Contract.COLUMN_ID + " = ?",
                new String[]{messageId},
                null,
                null,
                Contract.COLUMN_VALIDFROM + " ASC");
        if (cursor != null) {
            try {
                return cursor.getCount() > 0;
            } finally {
                closeCursorQuietly(cursor);
            }
        }

        return false;
    }


    @Override
    public void onCreate(final SQLiteDatabase sqLiteDatabase) {
        // Runs only when no database exists yet and builds the table at the current schema, so no
        // migration step applies.
        sqLiteDatabase.execSQL(CREATE_PCL_TABLE);
    }

    @Override
    public void onUpgrade(final SQLiteDatabase sqLiteDatabase, final int oldVersion, final int newVersion) {
        // Example from 5 to 8: the first branch is skipped, the tracker column and the action
        // columns are added, every existing row gets a user action, then scripts 5_to_6, 6_to_7
        // and 7_to_8 run. From 3 or below the table is rebuilt empty and nothing else runs.
        int from = oldVersion;
        if (from < 4) {
            // The freshly created table already has the current schema
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + Contract.TABLE_NAME);
            onCreate(sqLiteDatabase);
            return;
        } else if (from < 5) {
            // Reached only from version 4; the from < 6 and from < 7 blocks still run afterwards
            // because they are separate if statements.
            sqLiteDatabase.execSQL("ALTER TABLE " + Contract.TABLE_NAME + " ADD " + Contract.COLUMN_CLOSEBUTTON_TEXT + " text");
            sqLiteDatabase.execSQL("ALTER TABLE " + Contract.TABLE_NAME + " ADD " + Contract.COLUMN_SHOW_NEW_BADGE + " integer");
        }

        if (from < 6) {
            sqLiteDatabase.execSQL("ALTER TABLE " + Contract.TABLE_NAME + " ADD " + Contract.COLUMN_TRACKER_SECTION_PREFIX + " text");
        }

        if (from < 7) {
            sqLiteDatabase.execSQL("ALTER TABLE " + Contract.TABLE_NAME + " ADD " + Contract.COLUMN_FIRSTACTION + " text");
            sqLiteDatabase.execSQL("ALTER TABLE " + Contract.TABLE_NAME + " ADD " + Contract.COLUMN_SECONDACTION + " text");
            sqLiteDatabase.execSQL("ALTER TABLE " + Contract.TABLE_NAME + " ADD " + Contract.COLUMN_FIRSTACTIONTEXT + " text");
            sqLiteDatabase.execSQL("ALTER TABLE " + Contract.TABLE_NAME + " ADD " + Contract.COLUMN_SECONDACTIONTEXT + " text");
            sqLiteDatabase.execSQL("ALTER TABLE " + Contract.TABLE_NAME + " ADD " + Contract.COLUMN_FIRSTACTIONHIGHLIGHT + " INTEGER");
            sqLiteDatabase.execSQL("ALTER TABLE " + Contract.TABLE_NAME + " ADD " + Contract.COLUMN_SECONDACTIONHIGHLIGHT + " INTEGER");
            sqLiteDatabase.execSQL("ALTER TABLE " + Contract.TABLE_NAME + " ADD " + Contract.COLUMN_IMPORTANT + " INTEGER");

            // Setting userAction on all existing rows keeps every message stored before version 7
            // out of getMessagesToDisplay.
            ContentValues rowToUpdate = new ContentValues();
            rowToUpdate.put(Contract.COLUMN_USERACTION,"someaction");
            sqLiteDatabase.update(Contract.TABLE_NAME, rowToUpdate, null, null);
        }

        // Only the scripts are guarded here: if one throws, the table is dropped and recreated and
        // all stored messages are lost, while an exception from the ALTER statements above is not
        // caught in this method.
        try {
            runUpdateScripts(from, newVersion, new SqlScriptExecutor(sqLiteDatabase, context.getAssets()));
        } catch (Exception e) {
            Log.e("PCLSQLiteDatabase", "Update db failed to upgrade [" + Contract.TABLE_NAME + "] table, fallback to a clean DB", e);
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + Contract.TABLE_NAME);
            onCreate(sqLiteDatabase);
        }
    }

    /**
     * fromVersion is a local copy counted up one step per loop, so going from 4 to 8 runs four
     * scripts in order and equal versions run none.
     */
    private void runUpdateScripts(int fromVersion, final int newVersion, final SqlScriptExecutor sqlScriptExecutor) {
        while (fromVersion < newVersion) {
            final String scriptName = String.format(Locale.US, UPDATE_SCRIPT_FILE_NAME_TEMPLATE, fromVersion, fromVersion + 1);
            Timber.d("Looking for migration file: %s", scriptName);
            sqlScriptExecutor.executeSqlScript(scriptName);

            fromVersion++;
        }
    }

    public static final class Contract {

        public static final String TABLE_NAME = "pcl";
        public static final String COLUMN_ID = "_id";
        public static final String COLUMN_TYPE = "type";
        public static final String COLUMN_CAMPAIGN = "campaign";
        public static final String COLUMN_VALIDFROM = "validFrom";
        public static final String COLUMN_VALIDUNTIL = "validUntil";
        public static final String COLUMN_FIRSTACTION = "firstAction";
        public static final String COLUMN_SECONDACTION = "secondAction";
        public static final String COLUMN_FIRSTACTIONTEXT = "firstActionText";
        public static final String COLUMN_SECONDACTIONTEXT = "secondActionText";
        public static final String COLUMN_FIRSTACTIONHIGHLIGHT = "firstActionHighlight";
        public static final String COLUMN_SECONDACTIONHIGHLIGHT = "secondActionHighlight";
        public static final String COLUMN_IMPORTANT = "important";
        public static final String COLUMN_HEADLINETEXT = "headline";
        public static final String COLUMN_TEXT = "text";
        public static final String COLUMN_IMAGE = "image";
        public static final String COLUMN_ICON = "icon";
        public static final String COLUMN_SHOWNAT = "shownAt";
        public static final String COLUMN_USERACTION = "userAction";
        public static final String COLUMN_SUBTITLETEXT = "subtitle";
        public static final String COLUMN_CLOSEBUTTON_TEXT = "closeButtonText";
        public static final String COLUMN_DISPLAY_FILTER = "displayFilter";
        public static final String COLUMN_DISPLAYED_COUNTER = "displayCounter";
        public static final String COLUMN_SHOW_NEW_BADGE = "showNewBadge";
        public static final String COLUMN_TRACKER_SECTION_PREFIX = "trackerSectionPrefix";

        private Contract() {
        }
    }

}
