package com.meltarix.portal.database.orm;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps rows of the folder table to MailFolder objects and back. Column names here must match the
 * table schema exactly, because every reader looks columns up by name and quietly returns a
 * default when a name is not found.
 */
public class MailFolderConverter {

    /**
     * Reads the current row of a Cursor an returns a {@link MailFolder} containing the data.
     *
     * @param cursor
     *         Cursor which needs to have the folder columns
     *
     * @return {@link MailFolder} containing the current row.
     *
     * @see #parseToList(Cursor)
     */
    public MailFolder toSingleRow(Cursor cursor) {
        // Reads only the row the cursor currently points at and never moves the cursor, so the
        // caller must position it first. Nullable columns go through the boxed readers so that a
        // SQL NULL stays null and does not turn into 0 or false.
        MailFolder mailFolder = new MailFolder();
        // _id and account_id use the primitive reader, so a NULL or a missing column arrives as 0
        // rather than null.
        mailFolder.id = MailFolderConverter.readLong(cursor, "_id");
        mailFolder.uid = MailFolderConverter.readString(cursor, "uid");
        mailFolder.accountId = MailFolderConverter.readLong(cursor, "account_id");
        mailFolder.name = MailFolderConverter.readString(cursor, "name");
        mailFolder.path = MailFolderConverter.readString(cursor, "path");
        mailFolder.unreadCount = MailFolderConverter.readBoxedLong(cursor, "unread_count");
        mailFolder.starredCount = MailFolderConverter.readBoxedLong(cursor, "starred_count");
        mailFolder.messageCount = MailFolderConverter.readBoxedLong(cursor, "message_count");
        mailFolder.type = MailFolderConverter.readBoxedInt(cursor, "type");
        // Only a stored 1 reads as true; any other non-null number reads as false.
        mailFolder.isSyncEnabled = MailFolderConverter.readBoxedBoolean(cursor, "is_sync_enabled");
        mailFolder.parentFolderId = MailFolderConverter.readBoxedLong(cursor, "parent_folder_id");
        mailFolder.lastSynced = MailFolderConverter.readBoxedLong(cursor, "last_synced");
        mailFolder.depth = MailFolderConverter.readBoxedLong(cursor, "depth");
        mailFolder.currentlyRefreshing = MailFolderConverter.readBoxedBoolean(cursor, "currently_refreshing");
        mailFolder.sortingPath = MailFolderConverter.readString(cursor, "sorting_path");
        mailFolder.etag = MailFolderConverter.readString(cursor, "etag");
        mailFolder.expireDays = MailFolderConverter.readBoxedInt(cursor, "expire_days");
        return mailFolder;
    }

    /**
     * Deserializes the current row of a Cursor an returns a {@link MailFolder} containing the data.
     *
     * @param cursor
     *         Cursor which needs to have the folder columns
     *
     * @return {@link MailFolder} containing the current row.
     */
    public static MailFolder parseToSingleRow(Cursor cursor) {
        // Same mapping as toSingleRow, but callable without an instance. A column added to one of
        // the two methods must be added to the other, or the two paths will build different
        // objects.
        MailFolder mailFolder = new MailFolder();
        mailFolder.id = MailFolderConverter.readLong(cursor, "_id");
        mailFolder.uid = MailFolderConverter.readString(cursor, "uid");
        mailFolder.accountId = MailFolderConverter.readLong(cursor, "account_id");
        mailFolder.name = MailFolderConverter.readString(cursor, "name");
        mailFolder.path = MailFolderConverter.readString(cursor, "path");
        mailFolder.unreadCount = MailFolderConverter.readBoxedLong(cursor, "unread_count");
        mailFolder.starredCount = MailFolderConverter.readBoxedLong(cursor, "starred_count");
        mailFolder.messageCount = MailFolderConverter.readBoxedLong(cursor, "message_count");
        mailFolder.type = MailFolderConverter.readBoxedInt(cursor, "type");
        mailFolder.isSyncEnabled = MailFolderConverter.readBoxedBoolean(cursor, "is_sync_enabled");
        mailFolder.parentFolderId = MailFolderConverter.readBoxedLong(cursor, "parent_folder_id");
        mailFolder.lastSynced = MailFolderConverter.readBoxedLong(cursor, "last_synced");
        mailFolder.depth = MailFolderConverter.readBoxedLong(cursor, "depth");
        mailFolder.currentlyRefreshing = MailFolderConverter.readBoxedBoolean(cursor, "currently_refreshing");
        mailFolder.sortingPath = MailFolderConverter.readString(cursor, "sorting_path");
        mailFolder.etag = MailFolderConverter.readString(cursor, "etag");
        mailFolder.expireDays = MailFolderConverter.readBoxedInt(cursor, "expire_days");
        return mailFolder;
    }


    /**
     * Reads all lines of a Cursor an returns a List of {@link MailFolder} containing the data.
     *
     * @param cursor
     *         Cursor which needs to have the folder columns
     *
     * @return List of {@link MailFolder} containing all rows.
     *
     * @see #toSingleRow(Cursor)
     */
    public List<MailFolder> toList(Cursor cursor) {
        // Iteration starts from the cursor's current position. A cursor already moved past the
        // first row loses the rows before it, and an exhausted cursor gives an empty list. The
        // cursor is left open and after the last row when this returns, so the caller still owns
        // and closes it.
        List<MailFolder> mailFolderList = new ArrayList<>();

        while (cursor.moveToNext()) {
            MailFolder mailFolder = toSingleRow(cursor);
            mailFolderList.add(mailFolder);
        }

        return mailFolderList;
    }

    /**
     * Deserializes a Cursor an returns a List of {@link MailFolder} containing the data.
     *
     * @param cursor
     *         Cursor which needs to have the folder columns
     *
     * @return List of {@link MailFolder} containing all rows.
     */
    public static List<MailFolder> parseToList(Cursor cursor) {
        // Same loop as toList, using the static row reader. The same rules apply: reading starts
        // at the current position, and the caller closes the cursor.
        List<MailFolder> mailFolderList = new ArrayList<>();

        while (cursor.moveToNext()) {
            MailFolder mailFolder = parseToSingleRow(cursor);
            mailFolderList.add(mailFolder);
        }

        return mailFolderList;
    }

    /**
     * Serializes a {@link MailFolder} as a {@link ContentValues}.
     *
     * @param model
     *         {@link MailFolder} which gets serialized.
     *
     * @return {@link ContentValues} containing all folder columns
     */
    public ContentValues toContentValues(MailFolder model) {
        // Always writes _id, including 0 for a folder without an id yet. Callers doing an insert
        // that should let the database assign the id must remove that key first. Boxed fields that
        // are null are written as SQL NULL, so the read-back through the boxed readers gives null
        // again.
        ContentValues values = new ContentValues();
        values.put("_id", model.id);
        values.put("uid", model.uid);
        values.put("account_id", model.accountId);
        values.put("name", model.name);
        values.put("path", model.path);
        values.put("unread_count", model.unreadCount);
        values.put("starred_count", model.starredCount);
        values.put("message_count", model.messageCount);
        values.put("type", model.type);
        // Boolean values are stored by ContentValues as 1 or 0, which matches the "== 1" test used
        // when reading them back.
        values.put("is_sync_enabled", model.isSyncEnabled);
        values.put("parent_folder_id", model.parentFolderId);
        values.put("last_synced", model.lastSynced);
        values.put("depth", model.depth);
        values.put("currently_refreshing", model.currentlyRefreshing);
        values.put("sorting_path", model.sortingPath);
        values.put("etag", model.etag);
        values.put("expire_days", model.expireDays);
        return values;
    }

    /**
     * Serializes a {@link MailFolder} as a {@link ContentValues}.
     *
     * @param model
     *         {@link MailFolder} which gets serialized.
     *
     * @return {@link ContentValues} containing all folder columns
     */
    public static ContentValues parseToContentValues(MailFolder model) {
        // Must stay in step with toContentValues and with both row readers. A key written here
        // without a matching read is lost on a round trip.
        ContentValues values = new ContentValues();
        values.put("_id", model.id);
        values.put("uid", model.uid);
        values.put("account_id", model.accountId);
        values.put("name", model.name);
        values.put("path", model.path);
        values.put("unread_count", model.unreadCount);
        values.put("starred_count", model.starredCount);
        values.put("message_count", model.messageCount);
        values.put("type", model.type);
        values.put("is_sync_enabled", model.isSyncEnabled);
        values.put("parent_folder_id", model.parentFolderId);
        values.put("last_synced", model.lastSynced);
        values.put("depth", model.depth);
        values.put("currently_refreshing", model.currentlyRefreshing);
        values.put("sorting_path", model.sortingPath);
        values.put("etag", model.etag);
        values.put("expire_days", model.expireDays);
        return values;
    }

    /**
     * Read the integer in the given column.
     *
     * @param cursor
     *         Current cursor.
     *
     * @param columnName
     *         The name of the column where the int value is stored.
     *
     * @return The int value inside the given column. {@code 0} if getColumnIndex returned negativ value.
     */
    public static int readInt(Cursor cursor, String columnName) {
        // getColumnIndex returns -1 for a name the cursor does not have. The primitive readers
        // turn that into 0, which cannot be told apart from a stored 0; they also do not check for
        // NULL, so the result then depends on Cursor.getInt.
        int columnIndex = cursor.getColumnIndex(columnName);
        if (columnIndex >= 0) {
            return cursor.getInt(columnIndex);
        } else {
            return 0;
        }
    }

    /**
     * Read the float in the given column.
     *
     * @param cursor
     *         Current cursor.
     *
     * @param columnName
     *         The name of the column where the float value is stored.
     *
     * @return The float value inside the given column. {@code 0} if getColumnIndex returned negativ value.
     */
    public static float readFloat(Cursor cursor, String columnName) {
        // Same fallback rule as readInt: a missing column gives 0.
        int columnIndex = cursor.getColumnIndex(columnName);
        if (columnIndex >= 0) {
            return cursor.getFloat(columnIndex);
        } else {
            return 0;
        }
    }

    /**
     * Read the double in the given column.
     *
     * @param cursor
     *         Current cursor.
     *
     * @param columnName
     *         The name of the column where the double value is stored.
     *
     * @return The double value inside the given column. {@code 0} if getColumnIndex returned negativ value.
     */
    public static double readDouble(Cursor cursor, String columnName) {
        // Same fallback rule as readInt: a missing column gives 0.
        int columnIndex = cursor.getColumnIndex(columnName);
        if (columnIndex >= 0) {
            return cursor.getDouble(columnIndex);
        } else {
            return 0;
        }
    }

    /**
     * Read the short in the given column.
     *
     * @param cursor
     *         Current cursor.
     *
     * @param columnName
     *         The name of the column where the short value is stored.
     *
     * @return The short value inside the given column. {@code 0} if getColumnIndex returned negativ value.
     */
    public static short readShort(Cursor cursor, String columnName) {
        // Same fallback rule as readInt: a missing column gives 0.
        int columnIndex = cursor.getColumnIndex(columnName);
        if (columnIndex >= 0) {
            return cursor.getShort(columnIndex);
        } else {
            return 0;
        }
    }

    /**
     * Read the long in the given column.
     *
     * @param cursor
     *         Current cursor.
     *
     * @param columnName
     *         The name of the column where the long value is stored.
     *
     * @return The long value inside the given column. {@code 0} if getColumnIndex returned negativ value.
     */
    public static long readLong(Cursor cursor, String columnName) {
        // Used for ids, so a missing "_id" column gives id 0 rather than an error.
        int columnIndex = cursor.getColumnIndex(columnName);
        if (columnIndex >= 0) {
            return cursor.getLong(columnIndex);
        } else {
            return 0;
        }
    }

    /**
     * Read the boolean in the given column.
     *
     * @param cursor
     *         Current cursor.
     *
     * @param columnName
     *         The name of the column where the boolean value is stored.
     *
     * @return The boolean value inside the given column. {@code false} if getColumnIndex returned negativ value.
     */
    public static boolean readBoolean(Cursor cursor, String columnName) {
        int columnIndex = cursor.getColumnIndex(columnName);
        if (columnIndex >= 0) {
            // Treats exactly 1 as true. A stored 2 or -1 gives false, as does a missing column.
            return cursor.getInt(columnIndex) == 1;
        } else {
            return false;
        }
    }

    /**
     * Read the boxed integer in the given column.
     *
     * @param cursor
     *         Current cursor.
     *
     * @param columnName
     *         The name of the column where the boxed int value is stored.
     *
     * @return The boxed int value inside the given column. {@code null} if getColumnIndex returned negativ value.
     */
    public static Integer readBoxedInt(Cursor cursor, String columnName) {
        // The boxed readers separate "no such column" from "column present but NULL", yet both
        // return null, so callers cannot tell a schema mismatch from a missing value.
        int columnIndex = cursor.getColumnIndex(columnName);
        if (columnIndex >= 0) {
            // isNull has to be checked before getInt, because getInt on a NULL field does not
            // return null.
            if (!cursor.isNull(columnIndex)) {
                return cursor.getInt(columnIndex);
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Read the boxed float in the given column.
     *
     * @param cursor
     *         Current cursor.
     *
     * @param columnName
     *         The name of the column where the boxed float value is stored.
     *
     * @return The boxed float value inside the given column. {@code null} if getColumnIndex returned negativ value.
     */
    public static Float readBoxedFloat(Cursor cursor, String columnName) {
        int columnIndex = cursor.getColumnIndex(columnName);
        if (columnIndex >= 0) {
            if (!cursor.isNull(columnIndex)) {
                return cursor.getFloat(columnIndex);
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Read the boxed double in the given column.
     *
     * @param cursor
     *         Current cursor.
     *
     * @param columnName
     *         The name of the column where the boxed double value is stored.
     *
     * @return The boxed double value inside the given column. {@code null} if getColumnIndex returned negativ value.
     */
    public static Double readBoxedDouble(Cursor cursor, String columnName) {
        int columnIndex = cursor.getColumnIndex(columnName);
        if (columnIndex >= 0) {
            if (!cursor.isNull(columnIndex)) {
                return cursor.getDouble(columnIndex);
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Read the boxed short in the given column.
     *
     * @param cursor
     *         Current cursor.
     *
     * @param columnName
     *         The name of the column where the boxed short value is stored.
     *
     * @return The boxed short value inside the given column. {@code null} if getColumnIndex returned negativ value.
     */
    public static Short readBoxedShort(Cursor cursor, String columnName) {
        int columnIndex = cursor.getColumnIndex(columnName);
        if (columnIndex >= 0) {
            if (!cursor.isNull(columnIndex)) {
                return cursor.getShort(columnIndex);
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Read the boxed long in the given column.
     *
     * @param cursor
     *         Current cursor.
     *
     * @param columnName
     *         The name of the column where the boxed long value is stored.
     *
     * @return The boxed long value inside the given column. {@code null} if getColumnIndex returned negativ value.
     */
    public static Long readBoxedLong(Cursor cursor, String columnName) {
        int columnIndex = cursor.getColumnIndex(columnName);
        if (columnIndex >= 0) {
            if (!cursor.isNull(columnIndex)) {
                return cursor.getLong(columnIndex);
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Read the boxed boolean in the given column.
     *
     * @param cursor
     *         Current cursor.
     *
     * @param columnName
     *         The name of the column where the boxed boolean value is stored.
     *
     * @return The boxed boolean value inside the given column. {@code null} if getColumnIndex returned negativ value.
     */
    public static Boolean readBoxedBoolean(Cursor cursor, String columnName) {
        int columnIndex = cursor.getColumnIndex(columnName);
        if (columnIndex >= 0) {
            if (!cursor.isNull(columnIndex)) {
                // As in readBoolean, only 1 maps to true. NULL maps to null rather than false.
                return cursor.getInt(columnIndex) == 1;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Read the string in the given column.
     *
     * @param cursor
     *         Current cursor.
     *
     * @param columnName
     *         The name of the column where the string value is stored.
     *
     * @return The string value inside the given column. {@code null} if getColumnIndex returned negativ value.
     */
    public static String readString(Cursor cursor, String columnName) {
        // An empty string stored in the column comes back as an empty string; only NULL or a
        // missing column gives null.
        int columnIndex = cursor.getColumnIndex(columnName);
        if (columnIndex >= 0) {
            if (!cursor.isNull(columnIndex)) {
                return cursor.getString(columnIndex);
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Read the blob array in the given column.
     *
     * @param cursor
     *         Current cursor.
     *
     * @param columnName
     *         The name of the column where the blob value is stored.
     *
     * @return The blob value inside the given column. {@code null} if getColumnIndex returned negativ value.
     */
    public static byte[] readBlob(Cursor cursor, String columnName) {
        // Returns whatever array the cursor hands back for the field, or null for a NULL value or
        // a missing column.
        int columnIndex = cursor.getColumnIndex(columnName);
        if (columnIndex >= 0) {
            if (!cursor.isNull(columnIndex)) {
                return cursor.getBlob(columnIndex);
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

}
