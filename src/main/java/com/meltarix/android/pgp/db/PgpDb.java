/*
 * Defines and creates the SQLite schema of the key store when the database is first opened. Keys
 * and user ids point to their key ring through key_ring_id, and key_ring_view joins them back so
 * one query returns a key with its ring's account, master key id and user id. The changelog,
 * key_etags and changelog_modified tables stand apart from the rings, each keyed by account_id.
 */
package com.meltarix.android.pgp.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The key database behind {@link PgpProvider}: key rings per account with their keys and user ids,
 * the keyring changelog, the ETags of the public key directory and the changelog's modified flag.
 * The key material itself lives in files that the key rows name (key_uri).
 */
public class PgpDb extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "pgpprovider_db";
    /**
     * SQLiteOpenHelper calls onCreate only when no database file exists yet, so any schema change
     * also needs a higher version and matching steps in onUpgrade.
     */
    private static final int DATABASE_VERSION = 1;

    public PgpDb(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE key_ring (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_id INTEGER NOT NULL, "
                + "master_key_id INTEGER NOT NULL, pwd BLOB)");
        // Flags such as revoked, is_encrypt, is_signing and is_master are stored as INTEGER, since
        // SQLite has no boolean type.
        db.execSQL("CREATE TABLE keys (_id INTEGER PRIMARY KEY AUTOINCREMENT, key_ring_id INTEGER NOT NULL, "
                + "key_id INTEGER NOT NULL, type TEXT, fingerprint TEXT, algorithm INTEGER, revoked INTEGER, "
                + "expires_at INTEGER, created_at INTEGER, is_encrypt INTEGER, is_signing INTEGER, is_master INTEGER, "
                + "key_uri TEXT)");
        db.execSQL("CREATE TABLE user (_id INTEGER PRIMARY KEY AUTOINCREMENT, key_ring_id INTEGER NOT NULL, "
                + "raw_user_id TEXT, user_name TEXT, user_email TEXT)");
        // The LEFT JOIN on user gives one row for each pair of a key and a user id of its ring.
        // For example, a ring with two keys and three user ids gives six rows, and those rows
        // repeat the same _id values. A ring without user rows still returns its keys, with null
        // user columns.
        db.execSQL("CREATE VIEW key_ring_view AS SELECT keys._id AS _id, key_ring.master_key_id AS master_key_id, "
                + "key_ring.account_id AS account_id, key_ring.pwd AS pwd, keys.key_ring_id AS key_ring_id, "
                + "keys.key_id AS key_id, keys.type AS type, keys.fingerprint AS fingerprint, keys.algorithm AS algorithm, "
                + "keys.revoked AS revoked, keys.expires_at AS expires_at, keys.created_at AS created_at, "
                + "keys.is_encrypt AS is_encrypt, keys.is_signing AS is_signing, keys.is_master AS is_master, "
                + "keys.key_uri AS key_uri, user.raw_user_id AS raw_user_id, user.user_name AS user_name, "
                + "user.user_email AS user_email "
                + "FROM keys JOIN key_ring ON keys.key_ring_id = key_ring._id LEFT JOIN user ON user.key_ring_id = key_ring._id");
        // operation 0 = inserted key, 1 = deleted key; executed = applied to the local keyring
        db.execSQL("CREATE TABLE changelog (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_id INTEGER NOT NULL, "
                + "fingerprint TEXT NOT NULL, operation INTEGER NOT NULL, timestamp INTEGER NOT NULL, key_file TEXT, "
                + "executed INTEGER NOT NULL DEFAULT 0)");
        db.execSQL("CREATE TABLE key_etags (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_id INTEGER NOT NULL, "
                + "email TEXT, fingerprint TEXT, etag TEXT)");
        // The UNIQUE account_id allows only one modified-flag row per account, so a second insert
        // for the same account is rejected rather than adding a row.
        db.execSQL("CREATE TABLE changelog_modified (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_id INTEGER NOT NULL UNIQUE, "
                + "modified INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // version 1 is the first schema
    }
}
