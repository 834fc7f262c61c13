/*
 * Room DAO for the Domain table. insertAll writes a list of domains with their trust flags in one
 * transaction, and isDomainTrusted reads the flag back for one domain name.
 */
package com.meltarix.portal.android.mail.emig.room;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DomainDao_Impl implements DomainDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfDomain;

  public DomainDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDomain = new EntityInsertionAdapter<Domain>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE overwrites a domain that already exists, so inserting it again updates
        // its trust flag instead of failing on the primary key.
        return "INSERT OR REPLACE INTO `Domain`(`domain`,`isTrusted`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Domain value) {
        if (value.getDomain() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getDomain());
        }
        final int _tmp;
        _tmp = value.isTrusted() ? 1 : 0;
        stmt.bindLong(2, _tmp);
      }
    };
  }

  @Override
  public void insertAll(List<Domain> domains) {
    // If any row throws, endTransaction runs without setTransactionSuccessful and the whole batch
    // is rolled back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDomain.insert(domains);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public boolean isDomainTrusted(String query) {
    final String _sql = "SELECT isTrusted FROM domain WHERE domain = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final boolean _result;
      // A domain with no row gives false, so unknown domains count as untrusted, and any nonzero
      // stored value reads as true.
      if(_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      // The cursor and the pooled query are released even when reading throws.
      _cursor.close();
      _statement.release();
    }
  }
}
