/*
 * Stores and reads recent search suggestions in the SearchSuggestions table of the RoomDatabase
 * given to the constructor. Inserts go through a prepared insertion adapter inside a transaction,
 * and both reads bind their parameters and return a raw Cursor that the caller must close.
 */
package com.meltarix.portal.ui.search.database;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class SearchSuggestionsDao_Impl implements SearchSuggestionsDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter insertionAdapter;

  public SearchSuggestionsDao_Impl(RoomDatabase db) {
    this.db = db;
    // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a fresh row id; INSERT OR REPLACE
    // replaces any row that clashes on a unique column.
    this.insertionAdapter = new EntityInsertionAdapter<RecentSearchSuggestion>(db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `SearchSuggestions`(`_id`,`queryString`,`timestamp`,`suggestionType`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecentSearchSuggestion value) {
        stmt.bindLong(1, value.getId());
        if (value.getQuery() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getQuery());
        }
        stmt.bindLong(3, value.getTimestamp());
        stmt.bindLong(4, value.getSuggestionType());
      }
    };
  }

  @Override
  public long insert(RecentSearchSuggestion recentSearchSuggestion) {
    // If insertAndReturnId throws, setTransactionSuccessful is skipped and endTransaction in
    // finally rolls the insert back.
    db.beginTransaction();
    try {
      long _result = insertionAdapter.insertAndReturnId(recentSearchSuggestion);
      db.setTransactionSuccessful();
      return _result;
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public Cursor getRecentSuggestions(String query) {
    // The query is passed to LIKE unchanged, so any % or _ wildcards must already be in it; a null
    // query binds NULL, and LIKE NULL matches no rows.
    final String _sql = "SELECT * FROM SearchSuggestions WHERE queryString LIKE ? ORDER BY timestamp DESC LIMIT 5";
    RoomSQLiteQuery requestStatement = RoomSQLiteQuery.acquire(_sql, 1);
    if (query == null) {
      requestStatement.bindNull(1);
    } else {
      requestStatement.bindString(1, query);
    }
    final Cursor _cursor = db.query(requestStatement);
    return _cursor;
  }

  @Override
  public Cursor getRecentSuggestions() {
    // Takes no filter and returns at most the two newest rows.
    final String _sql = "SELECT * FROM SearchSuggestions ORDER BY timestamp DESC LIMIT 2";
    RoomSQLiteQuery requestStatement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = db.query(requestStatement);
    return _cursor;
  }
}
