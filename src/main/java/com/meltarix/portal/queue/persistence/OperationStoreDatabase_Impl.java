/*
 * Builds the Room database behind the operation queue. The open helper creates the operations
 * table on first open, checks it after a migration, and wires the invalidation tracker and the
 * registered callbacks when the file opens. The DAO is created once per database instance and
 * shared, and clearAllTables wipes the queue off the main thread.
 */
package com.meltarix.portal.queue.persistence;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

public final class OperationStoreDatabase_Impl extends OperationStoreDatabase {
  /**
   * Volatile, so the double-checked creation in commandStoreDao publishes a fully built DAO to
   * other threads.
   */
  private volatile OperationStoreDao _operationStoreDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The column types and NOT NULL flags here must stay equal to those checked in
        // validateMigration, or an upgraded database fails that check.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `operations` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT NOT NULL, `data` TEXT NOT NULL, `retries` INTEGER NOT NULL)");
        // The master table stores the schema identity hash, which the open helper compares on open
        // to detect a schema that changed without a version change.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"136d710d22a39c150f9abf27fe2b6860\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `operations`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored and the tracker initialised before the callbacks run, so a
        // callback can already query through this instance.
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
        // Expected shape of the operations table: id is the only primary-key column (position 1),
        // all four columns are NOT NULL, and there are no foreign keys or indices.
        final HashMap<String, TableInfo.Column> _columnsOperations = new HashMap<String, TableInfo.Column>(4);
        _columnsOperations.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsOperations.put("type", new TableInfo.Column("type", "TEXT", true, 0));
        _columnsOperations.put("data", new TableInfo.Column("data", "TEXT", true, 0));
        _columnsOperations.put("retries", new TableInfo.Column("retries", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOperations = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOperations = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOperations = new TableInfo("operations", _columnsOperations, _foreignKeysOperations, _indicesOperations);
        final TableInfo _existingOperations = TableInfo.read(_db, "operations");
        // Any difference, such as an extra column or a nullable type, aborts the open with both
        // shapes in the message instead of running on a mismatched table.
        if (! _infoOperations.equals(_existingOperations)) {
          throw new IllegalStateException("Migration didn't properly handle operations(com.meltarix.portal.queue.persistence.OperationRecord).\n"
                  + " Expected:\n" + _infoOperations + "\n"
                  + " Found:\n" + _existingOperations);
        }
      }
    }, "136d710d22a39c150f9abf27fe2b6860", "e0bbb74d0cad3c1389937a204d49eb14");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only the operations table is observed for changes.
    return new InvalidationTracker(this, "operations");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, since the delete, the checkpoint and VACUUM all block
    // on disk.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `operations`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint writes the write-ahead log back into the file, and VACUUM then shrinks the
      // file. VACUUM runs only outside a transaction, because SQLite refuses it inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public OperationStoreDao commandStoreDao() {
    // Fast path without locking once the DAO exists; the second null check inside the lock stops
    // two threads from both creating one.
    if (_operationStoreDao != null) {
      return _operationStoreDao;
    } else {
      synchronized(this) {
        if(_operationStoreDao == null) {
          _operationStoreDao = new OperationStoreDao_Impl(this);
        }
        return _operationStoreDao;
      }
    }
  }
}
