/*
 * Opens the search-suggestions SQLite database and hands out its DAO. createOpenHelper wires a
 * RoomOpenHelper delegate that creates, drops and checks the SearchSuggestions schema at version
 * 1, then asks the configured factory for a helper under the configured name. The invalidation
 * tracker watches that same table, so observers hear of changes made through the DAO.
 * clearAllTables empties the table. searchSuggestionsDao lazily builds one DAO bound to this
 * database and returns that same object on every later call.
 */
package com.meltarix.portal.ui.search.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public final class SearchSuggestionsDatabase_Impl extends SearchSuggestionsDatabase {
  private volatile SearchSuggestionsDao _searchSuggestionsDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 is the schema version; the two hash strings passed after the delegate let Room compare
    // the identity hash stored in the file with the expected one when opening.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SearchSuggestions` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `queryString` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `suggestionType` INTEGER NOT NULL)");
        // The unique index on queryString makes the DAO's INSERT OR REPLACE overwrite the row for
        // an existing query instead of adding a duplicate.
        _db.execSQL("CREATE UNIQUE INDEX `index_SearchSuggestions_queryString` ON `SearchSuggestions` (`queryString`)");
        // The master table keeps one row with id 42 holding the identity hash, which later opens
        // read back to detect a schema mismatch.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"4543e2b0a9cd1598fc915e882f88dc8c\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `SearchSuggestions`");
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
        // mDatabase is set before the invalidation tracker is initialised and before the
        // registered callbacks run, so both see the opened database.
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
        // Builds the expected schema and compares it with what TableInfo.read finds on disk. The
        // expected schema has four non-null columns, with _id at primary-key position 1, no
        // foreign keys and one unique index on queryString. Any difference throws and prints both
        // schemas.
        final HashMap<String, TableInfo.Column> _columnsSearchSuggestions = new HashMap<String, TableInfo.Column>(4);
        _columnsSearchSuggestions.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1));
        _columnsSearchSuggestions.put("queryString", new TableInfo.Column("queryString", "TEXT", true, 0));
        _columnsSearchSuggestions.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0));
        _columnsSearchSuggestions.put("suggestionType", new TableInfo.Column("suggestionType", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSearchSuggestions = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSearchSuggestions = new HashSet<TableInfo.Index>(1);
        _indicesSearchSuggestions.add(new TableInfo.Index("index_SearchSuggestions_queryString", true, Arrays.asList("queryString")));
        final TableInfo _infoSearchSuggestions = new TableInfo("SearchSuggestions", _columnsSearchSuggestions, _foreignKeysSearchSuggestions, _indicesSearchSuggestions);
        final TableInfo _existingSearchSuggestions = TableInfo.read(_db, "SearchSuggestions");
        if (! _infoSearchSuggestions.equals(_existingSearchSuggestions)) {
          throw new IllegalStateException("Migration didn't properly handle SearchSuggestions(com.meltarix.portal.ui.search.database.RecentSearchSuggestion).\n"
                  + " Expected:\n" + _infoSearchSuggestions + "\n"
                  + " Found:\n" + _existingSearchSuggestions);
        }
      }
    }, "4543e2b0a9cd1598fc915e882f88dc8c", "573487b4ee66ab53edceb5e371bfd85a");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "SearchSuggestions");
  }

  @Override
  public void clearAllTables() {
    // Clearing runs blocking SQL, so calls from the main thread are refused.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `SearchSuggestions`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint writes the deletion into the main file.
      // VACUUM cannot run inside a transaction, so it reclaims space only when no outer
      // transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public SearchSuggestionsDao searchSuggestionsDao() {
    // The volatile field lets later calls read without locking, and the synchronized recheck
    // ensures only one DAO is built when threads race on the first call.
    if (_searchSuggestionsDao != null) {
      return _searchSuggestionsDao;
    } else {
      synchronized(this) {
        if(_searchSuggestionsDao == null) {
          _searchSuggestionsDao = new SearchSuggestionsDao_Impl(this);
        }
        return _searchSuggestionsDao;
      }
    }
  }
}
