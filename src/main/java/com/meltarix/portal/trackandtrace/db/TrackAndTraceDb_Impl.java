/*
 * Room's concrete TrackAndTraceDb. createOpenHelper creates both tables on first open, checks
 * after a migration that their columns and keys match the entities, and records Room's identity
 * hash. onOpen keeps the opened database and starts invalidation tracking for both tables.
 * ordersDao lazily builds one OrdersDao_Impl shared by all callers, and clearAllTables empties
 * both tables.
 */
package com.meltarix.portal.trackandtrace.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TrackAndTraceDb_Impl extends TrackAndTraceDb {
  // volatile, so a DAO created under the lock is seen fully built by threads that read the field
  // without the lock.
  private volatile OrdersDao _ordersDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The primary keys match the entities, (accountId, orderId) and (accountId, mailUuid,
        // orderId), and orderDate is the only nullable column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `orders` (`accountId` INTEGER NOT NULL, `orderId` TEXT NOT NULL, `state` TEXT NOT NULL, `orderDate` TEXT, `orderJson` TEXT NOT NULL, PRIMARY KEY(`accountId`, `orderId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `order_mails` (`accountId` INTEGER NOT NULL, `mailUuid` TEXT NOT NULL, `orderId` TEXT NOT NULL, PRIMARY KEY(`accountId`, `mailUuid`, `orderId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The stored hash must equal the two passed to RoomOpenHelper below, since Room compares
        // them when it opens the database.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"465dd293949a3e16cb021a029bbb6db2\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `orders`");
        _db.execSQL("DROP TABLE IF EXISTS `order_mails`");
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
        // The open database is stored first, so the invalidation tracker and the registered
        // callbacks that follow can use it.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Checks each table against the expected columns after a migration. The last argument of
      // TableInfo.Column is the column's position in the primary key, or 0 when it is not part of
      // the key.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsOrders = new HashMap<String, TableInfo.Column>(5);
        _columnsOrders.put("accountId", new TableInfo.Column("accountId", "INTEGER", true, 1));
        _columnsOrders.put("orderId", new TableInfo.Column("orderId", "TEXT", true, 2));
        _columnsOrders.put("state", new TableInfo.Column("state", "TEXT", true, 0));
        _columnsOrders.put("orderDate", new TableInfo.Column("orderDate", "TEXT", false, 0));
        _columnsOrders.put("orderJson", new TableInfo.Column("orderJson", "TEXT", true, 0));
        final TableInfo _infoOrders = new TableInfo("orders", _columnsOrders, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingOrders = TableInfo.read(_db, "orders");
        // A mismatch throws IllegalStateException listing both layouts, so the open stops rather
        // than running on a schema the queries do not expect.
        if (! _infoOrders.equals(_existingOrders)) {
          throw new IllegalStateException("Migration didn't properly handle orders(com.meltarix.portal.trackandtrace.db.OrderEntity).\n"
                  + " Expected:\n" + _infoOrders + "\n"
                  + " Found:\n" + _existingOrders);
        }
        final HashMap<String, TableInfo.Column> _columnsOrderMails = new HashMap<String, TableInfo.Column>(3);
        _columnsOrderMails.put("accountId", new TableInfo.Column("accountId", "INTEGER", true, 1));
        _columnsOrderMails.put("mailUuid", new TableInfo.Column("mailUuid", "TEXT", true, 2));
        _columnsOrderMails.put("orderId", new TableInfo.Column("orderId", "TEXT", true, 3));
        final TableInfo _infoOrderMails = new TableInfo("order_mails", _columnsOrderMails, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingOrderMails = TableInfo.read(_db, "order_mails");
        if (! _infoOrderMails.equals(_existingOrderMails)) {
          throw new IllegalStateException("Migration didn't properly handle order_mails(com.meltarix.portal.trackandtrace.db.OrderMailEntity).\n"
                  + " Expected:\n" + _infoOrderMails + "\n"
                  + " Found:\n" + _existingOrderMails);
        }
      }
    }, "465dd293949a3e16cb021a029bbb6db2", "465dd293949a3e16cb021a029bbb6db2");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Names the tables whose changes are reported to observers.
    return new InvalidationTracker(this, "orders", "order_mails");
  }

  @Override
  public void clearAllTables() {
    // Fails on the main thread, because deleting and vacuuming block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `orders`");
      _db.execSQL("DELETE FROM `order_mails`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, the checkpoint copies the WAL back into the main file. VACUUM,
      // which SQLite refuses inside a transaction, then runs only when none is open and shrinks
      // the file.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public OrdersDao ordersDao() {
    // Double-checked locking: the common path reads the volatile field without locking. Only early
    // calls synchronize, and the second null check inside the lock stops two threads from each
    // creating a DAO.
    if (_ordersDao != null) {
      return _ordersDao;
    } else {
      synchronized(this) {
        if(_ordersDao == null) {
          _ordersDao = new OrdersDao_Impl(this);
        }
        return _ordersDao;
      }
    }
  }
}
