/*
 * Backs KnownReceiversDatabase through Room's open helper. On a fresh install it creates the table
 * and stores the schema identity. When an older version opens, the registered migrations run and
 * the result must then match the expected columns exactly. It also reports changes to the table to
 * observers, wipes the data on request, and lazily creates one shared DAO.
 */
package com.meltarix.portal.android.mail.knownreceivers.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class KnownReceiversDatabase_Impl extends KnownReceiversDatabase {
  // Volatile so that a DAO published under the lock is seen fully built by threads that read it
  // without the lock.
  private volatile KnownReceiversDao _knownReceiversDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 2 must match the @Database version. When the database opens, the two
    // strings after the delegate are checked against the value stored in room_master_table, and a
    // mismatch stops the open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Schema of a fresh install: showImages is created here directly, so no migration runs for
        // new databases, and AUTOINCREMENT keeps ids of deleted rows from being reused.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `KnownReceiverEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `emailAddress` TEXT NOT NULL, `displayName` TEXT, `contactedCount` INTEGER NOT NULL, `showImages` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the same identity string that is passed to RoomOpenHelper, so later opens find it
        // matching.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"b0dff3a9a6c298c40b12078c17b3cf7a\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the module's own table; room_master_table is left alone here.
        _db.execSQL("DROP TABLE IF EXISTS `KnownReceiverEntity`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Passes creation on to the callbacks added on the database builder, in the order they
        // were added.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Keeps the open database first, then starts change tracking on it, and only then tells
        // the builder callbacks.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // The expected shape after a migration: five columns, each with type, NOT NULL flag and
        // primary key position. For example, id is a nullable INTEGER at key position 1 and
        // showImages a NOT NULL INTEGER at position 0. There are no foreign keys or indices.
        final HashMap<String, TableInfo.Column> _columnsKnownReceiverEntity = new HashMap<String, TableInfo.Column>(5);
        _columnsKnownReceiverEntity.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsKnownReceiverEntity.put("emailAddress", new TableInfo.Column("emailAddress", "TEXT", true, 0));
        _columnsKnownReceiverEntity.put("displayName", new TableInfo.Column("displayName", "TEXT", false, 0));
        _columnsKnownReceiverEntity.put("contactedCount", new TableInfo.Column("contactedCount", "INTEGER", true, 0));
        _columnsKnownReceiverEntity.put("showImages", new TableInfo.Column("showImages", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysKnownReceiverEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesKnownReceiverEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoKnownReceiverEntity = new TableInfo("KnownReceiverEntity", _columnsKnownReceiverEntity, _foreignKeysKnownReceiverEntity, _indicesKnownReceiverEntity);
        final TableInfo _existingKnownReceiverEntity = TableInfo.read(_db, "KnownReceiverEntity");
        // Any difference from the table as SQLite reports it stops the open with both descriptions
        // in the message. One example is a showImages column added without NOT NULL.
        if (! _infoKnownReceiverEntity.equals(_existingKnownReceiverEntity)) {
          throw new IllegalStateException("Migration didn't properly handle KnownReceiverEntity(com.meltarix.portal.android.mail.knownreceivers.room.KnownReceiverEntity).\n"
                  + " Expected:\n" + _infoKnownReceiverEntity + "\n"
                  + " Found:\n" + _existingKnownReceiverEntity);
        }
      }
    }, "b0dff3a9a6c298c40b12078c17b3cf7a", "86b7bdcf9911d8d50c1f61286ea6cf9f");
    // The helper factory and the file name both come from the builder's configuration, and this
    // callback is attached to them.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only KnownReceiverEntity is watched, so observers are told about writes to that table alone.
    return new InvalidationTracker(this, "KnownReceiverEntity");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, because deleting, checkpointing and VACUUM all block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // The delete runs inside a transaction, so if it fails the table keeps its rows.
      _db.execSQL("DELETE FROM `KnownReceiverEntity`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint runs, then VACUUM shrinks the file.
      // VACUUM is skipped while an outer transaction is still open, since SQLite refuses to run it
      // inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public KnownReceiversDao knownReceiversDao() {
    // Double-checked lazy creation: once the DAO exists, the volatile read skips the lock. The
    // second check under the lock stops two threads from each building a DAO.
    if (_knownReceiversDao != null) {
      return _knownReceiversDao;
    } else {
      synchronized(this) {
        if(_knownReceiversDao == null) {
          _knownReceiversDao = new KnownReceiversDao_Impl(this);
        }
        return _knownReceiversDao;
      }
    }
  }
}
