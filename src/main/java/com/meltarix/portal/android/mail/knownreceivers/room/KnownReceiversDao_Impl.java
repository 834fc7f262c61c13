/*
 * Runs the known receivers DAO on a Room database: an insertion adapter and an update adapter
 * share one column binder, and each write runs in its own transaction. The suggestion queries
 * return a raw Cursor that the caller owns. get maps at most one row to a KnownReceiverEntity and
 * closes its own resources. The writes and get may not run while a suspending transaction is open.
 */
package com.meltarix.portal.android.mail.knownreceivers.room;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class KnownReceiversDao_Impl implements KnownReceiversDao {
  private final RoomDatabase __db;

  // Both adapters are built once in the constructor and reuse their compiled statement across
  // calls.
  private final EntityInsertionAdapter<KnownReceiverEntity> __insertionAdapterOfKnownReceiverEntity;

  private final EntityDeletionOrUpdateAdapter<KnownReceiverEntity> __updateAdapterOfKnownReceiverEntity;

  public KnownReceiversDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // OR ABORT: if the id clashes with the primary key, the insert fails instead of replacing the
    // row. A null id lets SQLite assign the next AUTOINCREMENT value.
    this.__insertionAdapterOfKnownReceiverEntity = new EntityInsertionAdapter<KnownReceiverEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `KnownReceiverEntity` (`id`,`emailAddress`,`displayName`,`contactedCount`,`showImages`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, KnownReceiverEntity value) {
        bindEntity(stmt, value);
      }
    };
    this.__updateAdapterOfKnownReceiverEntity = new EntityDeletionOrUpdateAdapter<KnownReceiverEntity>(__db) {
      @Override
      public String createQuery() {
        // Writes all five columns, id included, and matches on the entity's current id. A null id
        // binds NULL to the WHERE clause, which matches no row, so the row stays unchanged.
        return "UPDATE OR ABORT `KnownReceiverEntity` SET `id` = ?,`emailAddress` = ?,`displayName` = ?,`contactedCount` = ?,`showImages` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, KnownReceiverEntity value) {
        bindEntity(stmt, value);
        if (value.getId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getId());
        }
      }
    };
  }

  // Binds the five columns in table order to indexes 1 to 5, and both insert and update use it, so
  // their column order cannot drift apart. For example, showImages true is stored as 1.
  private static void bindEntity(SupportSQLiteStatement stmt, KnownReceiverEntity value) {
    if (value.getId() == null) {
      stmt.bindNull(1);
    } else {
      stmt.bindLong(1, value.getId());
    }
    stmt.bindString(2, value.getEmailAddress());
    if (value.getDisplayName() == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, value.getDisplayName());
    }
    stmt.bindLong(4, value.getContactedCount());
    stmt.bindLong(5, value.getShowImages() ? 1 : 0);
  }

  @Override
  public long insert(final KnownReceiverEntity knownReceiver) {
    // Room throws here if a coroutine-based transaction is open, because this call blocks.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the rowid that SQLite assigned, which in this table is the INTEGER PRIMARY KEY id.
      long _result = __insertionAdapterOfKnownReceiverEntity.insertAndReturnId(knownReceiver);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final KnownReceiverEntity... knownReceiver) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the update once per entity, all inside this one transaction, so on an exception none
      // of the updates are kept.
      __updateAdapterOfKnownReceiverEntity.handleMultiple(knownReceiver);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Cursor getByConstraint(final String constraint, final int limit) {
    // Prefix match on address or name: ? || '%' turns jo into jo%, and SQLite LIKE ignores ASCII
    // case by default. GROUP BY gives each address once with its highest contactedCount, and with
    // a lone max() SQLite takes the other bare columns from that same row.
    final String _sql = "SELECT DISTINCT id, emailAddress, displayName, max(contactedCount) AS contactedCount, showImages "
        + "FROM KnownReceiverEntity WHERE emailAddress LIKE(? || '%') OR displayName LIKE(? || '%') "
        + "GROUP BY emailAddress ORDER BY contactedCount DESC limit ?";
    // Takes a statement from Room's shared pool sized for three arguments. The constraint is bound
    // twice, once for each LIKE.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    _statement.bindString(1, constraint);
    _statement.bindString(2, constraint);
    _statement.bindLong(3, limit);
    // Returns the open Cursor without reading it; closing it is the caller's job.
    return __db.query(_statement);
  }

  @Override
  public Cursor getAll(final int limit) {
    // All receivers, most contacted first, up to limit rows; in SQLite a negative limit means no
    // cap.
    final String _sql = "SELECT * FROM KnownReceiverEntity ORDER BY contactedCount DESC limit ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, limit);
    return __db.query(_statement);
  }

  @Override
  public KnownReceiverEntity get(final String email) {
    // Exact and case-sensitive match on the address, unlike the LIKE prefix queries.
    final String _sql = "SELECT * FROM KnownReceiverEntity WHERE emailAddress=? limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, email);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement, null);
    try {
      // Columns are found by name, so the mapping holds whatever order SELECT * returns; a missing
      // column throws.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfEmailAddress = _cursor.getColumnIndexOrThrow("emailAddress");
      final int _cursorIndexOfDisplayName = _cursor.getColumnIndexOrThrow("displayName");
      final int _cursorIndexOfContactedCount = _cursor.getColumnIndexOrThrow("contactedCount");
      final int _cursorIndexOfShowImages = _cursor.getColumnIndexOrThrow("showImages");
      // Only the first row is read, and limit 1 allows no more than one anyway.
      if (_cursor.moveToFirst()) {
        // The entity's id is nullable, so a NULL column becomes null instead of the 0 that getLong
        // would give.
        final Long _tmpId = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getLong(_cursorIndexOfId);
        // showImages is stored as 0 or 1 and read back by comparing with 0; displayName may come
        // back null.
        return new KnownReceiverEntity(_tmpId, _cursor.getString(_cursorIndexOfEmailAddress),
            _cursor.getString(_cursorIndexOfDisplayName), _cursor.getInt(_cursorIndexOfContactedCount),
            _cursor.getInt(_cursorIndexOfShowImages) != 0);
      }
      return null;
    } finally {
      // Runs on every path, including the null return and exceptions: the cursor is closed and the
      // statement goes back to Room's pool.
      _cursor.close();
      _statement.release();
    }
  }
}
