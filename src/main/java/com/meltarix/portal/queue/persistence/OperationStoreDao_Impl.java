/*
 * Implements the operation queue DAO on a Room database. Inserts go through an insertion adapter,
 * deletes and retry increments through reusable prepared statements, and reads through pooled
 * queries mapped by column name. Each write runs in its own transaction, which commits only when
 * setTransactionSuccessful is reached, so a thrown error rolls the write back. Every acquired
 * statement, query and cursor is given back in a finally block, so a failing call leaves nothing
 * held for the next one.
 */
package com.meltarix.portal.queue.persistence;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class OperationStoreDao_Impl implements OperationStoreDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<OperationRecord> __insertionAdapterOfOperationRecord;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfIncreaseRetries;

  public OperationStoreDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOperationRecord = new EntityInsertionAdapter<OperationRecord>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so a new record built with id 0 gets the next
        // AUTOINCREMENT id, for example 8 after rows 1 to 7. Any other id is inserted as given,
        // and OR ABORT makes a duplicate id fail the insert.
        return "INSERT OR ABORT INTO `operations` (`id`,`type`,`data`,`retries`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OperationRecord value) {
        // Bind indexes follow the column order of the query above, starting at 1.
        stmt.bindLong(1, value.getId());
        stmt.bindString(2, value.getType());
        stmt.bindString(3, value.getData());
        stmt.bindLong(4, value.getRetries());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM operations WHERE id = ?";
      }
    };
    this.__preparedStmtOfIncreaseRetries = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE operations SET retries = retries + 1 WHERE id = ?";
      }
    };
  }

  @Override
  public long insert(final OperationRecord record) {
    __db.beginTransaction();
    try {
      // Returns the row id SQLite assigned, which is the value getAll later reads back as id.
      long _result = __insertionAdapterOfOperationRecord.insertAndReturnId(record);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final long id) {
    // The compiled statement is shared: it is bound before the transaction and released only after
    // the transaction ends, so the next caller can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    _stmt.bindLong(1, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public void increaseRetries(final long id) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfIncreaseRetries.acquire();
    _stmt.bindLong(1, id);
    __db.beginTransaction();
    try {
      // An id with no row updates nothing and raises no error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfIncreaseRetries.release(_stmt);
    }
  }

  @Override
  public List<OperationRecord> getAll() {
    final String _sql = "SELECT * FROM operations ORDER BY id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfData = _cursor.getColumnIndexOrThrow("data");
      final int _cursorIndexOfRetries = _cursor.getColumnIndexOrThrow("retries");
      // The list is presized from the row count; an empty table gives an empty list.
      final List<OperationRecord> _result = new ArrayList<OperationRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(new OperationRecord(_cursor.getLong(_cursorIndexOfId), _cursor.getString(_cursorIndexOfType),
            _cursor.getString(_cursorIndexOfData), _cursor.getInt(_cursorIndexOfRetries)));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getRetries(final long id) {
    final String _sql = "SELECT retries FROM operations WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      // A missing row yields 0, the same value as a row that was never retried.
      return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
