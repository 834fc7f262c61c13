/*
 * Room's SQLite implementation of OrdersDao. Inserts go through insertion adapters, and the fixed
 * updates and deletes go through shared statements that are compiled once and reused. Each write
 * runs in its own transaction, and the three reads share queryOrders to turn a cursor into
 * OrderEntity rows. storeOrders and deleteAccount wrap the base-class logic in an outer
 * transaction, so the inner transactions of the calls they make nest inside it and commit or roll
 * back together. Every method runs on the calling thread and blocks it on disk I/O.
 */
package com.meltarix.portal.trackandtrace.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class OrdersDao_Impl extends OrdersDao {
  // The database that owns every statement and transaction used here.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<OrderEntity> __insertionAdapterOfOrderEntity;

  private final EntityInsertionAdapter<OrderMailEntity> __insertionAdapterOfOrderMailEntity;

  private final SharedSQLiteStatement __preparedStmtOfSetState;

  private final SharedSQLiteStatement __preparedStmtOfDeleteOrders;

  private final SharedSQLiteStatement __preparedStmtOfDeleteOrdersOfAccount;

  private final SharedSQLiteStatement __preparedStmtOfDeleteOrderMailsOfAccount;

  public OrdersDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binds the five columns in the insert's order. orderDate is bound as NULL when absent,
    // because SQLite's bindString rejects null.
    this.__insertionAdapterOfOrderEntity = new EntityInsertionAdapter<OrderEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `orders` (`accountId`,`orderId`,`state`,`orderDate`,`orderJson`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OrderEntity value) {
        stmt.bindLong(1, value.accountId);
        stmt.bindString(2, value.orderId);
        stmt.bindString(3, value.state);
        if (value.orderDate == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.orderDate);
        }
        stmt.bindString(5, value.orderJson);
      }
    };
    // Links also use INSERT OR REPLACE, so a repeated link overwrites the old row instead of
    // failing on the primary key.
    this.__insertionAdapterOfOrderMailEntity = new EntityInsertionAdapter<OrderMailEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `order_mails` (`accountId`,`mailUuid`,`orderId`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OrderMailEntity value) {
        stmt.bindLong(1, value.accountId);
        stmt.bindString(2, value.mailUuid);
        stmt.bindString(3, value.orderId);
      }
    };
    // Each shared statement hands out one compiled statement. acquire and release must pair up,
    // which executeUpdate ensures in its finally block.
    this.__preparedStmtOfSetState = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE orders SET state = ? WHERE accountId = ? AND orderId = ?";
      }
    };
    this.__preparedStmtOfDeleteOrders = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM orders WHERE accountId = ? AND state = ?";
      }
    };
    this.__preparedStmtOfDeleteOrdersOfAccount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM orders WHERE accountId = ?";
      }
    };
    this.__preparedStmtOfDeleteOrderMailsOfAccount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM order_mails WHERE accountId = ?";
      }
    };
  }

  @Override
  public List<OrderEntity> getOrders(final long accountId, final String state) {
    final String _sql = "SELECT * FROM orders WHERE accountId = ? AND state = ? ORDER BY orderDate DESC, orderId";
    // Takes a pooled query sized for 2 arguments, bound by position; queryOrders releases it when
    // done.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindLong(1, accountId);
    _statement.bindString(2, state);
    return queryOrders(_statement);
  }

  @Override
  public List<OrderEntity> getOrdersOfMail(final long accountId, final String mailUuid, final String state) {
    // orders.orderId must be qualified in ORDER BY because both tables have that column. orderDate
    // exists only in orders, so it needs no prefix.
    final String _sql = "SELECT orders.* FROM orders JOIN order_mails ON orders.accountId = order_mails.accountId"
        + " AND orders.orderId = order_mails.orderId WHERE orders.accountId = ?"
        + " AND order_mails.mailUuid = ? AND orders.state = ? ORDER BY orderDate DESC, orders.orderId";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    _statement.bindLong(1, accountId);
    _statement.bindString(2, mailUuid);
    _statement.bindString(3, state);
    return queryOrders(_statement);
  }

  @Override
  public OrderEntity getOrder(final String orderId) {
    final String _sql = "SELECT * FROM orders WHERE orderId = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, orderId);
    final List<OrderEntity> _result = queryOrders(_statement);
    // Null when no row matched; LIMIT 1 keeps the list to at most one entry.
    return _result.isEmpty() ? null : _result.get(0);
  }

  private List<OrderEntity> queryOrders(RoomSQLiteQuery _statement) {
    // Room's check that the call is not made inside a coroutine (suspending) transaction, which
    // would deadlock or misbehave.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement, null);
    try {
      // Column indices are looked up once rather than per row, and a missing column throws before
      // any row is read.
      final int _cursorIndexOfAccountId = _cursor.getColumnIndexOrThrow("accountId");
      final int _cursorIndexOfOrderId = _cursor.getColumnIndexOrThrow("orderId");
      final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
      final int _cursorIndexOfOrderDate = _cursor.getColumnIndexOrThrow("orderDate");
      final int _cursorIndexOfOrderJson = _cursor.getColumnIndexOrThrow("orderJson");
      // Sizes the list to the cursor's row count up front.
      final List<OrderEntity> _result = new ArrayList<OrderEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(new OrderEntity(_cursor.getLong(_cursorIndexOfAccountId), _cursor.getString(_cursorIndexOfOrderId),
            _cursor.getString(_cursorIndexOfState), _cursor.getString(_cursorIndexOfOrderDate),
            _cursor.getString(_cursorIndexOfOrderJson)));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertOrders(final List<OrderEntity> orders) {
    __db.assertNotSuspendingTransaction();
    // The batch insert runs in a transaction, so a list is written all or nothing. Inside
    // storeOrders, this transaction nests in the outer one.
    __db.beginTransaction();
    try {
      __insertionAdapterOfOrderEntity.insert(orders);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrderMails(final List<OrderMailEntity> orderMails) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfOrderMailEntity.insert(orderMails);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void setState(final long accountId, final String orderId, final String state) {
    // Parameters are bound in SQL order, state first and then accountId and orderId, which differs
    // from the method's argument order.
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetState.acquire();
    _stmt.bindString(1, state);
    _stmt.bindLong(2, accountId);
    _stmt.bindString(3, orderId);
    executeUpdate(__preparedStmtOfSetState, _stmt);
  }

  @Override
  public void deleteOrders(final long accountId, final String state) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOrders.acquire();
    _stmt.bindLong(1, accountId);
    _stmt.bindString(2, state);
    executeUpdate(__preparedStmtOfDeleteOrders, _stmt);
  }

  @Override
  public void deleteOrdersOfAccount(final long accountId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOrdersOfAccount.acquire();
    _stmt.bindLong(1, accountId);
    executeUpdate(__preparedStmtOfDeleteOrdersOfAccount, _stmt);
  }

  @Override
  public void deleteOrderMailsOfAccount(final long accountId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOrderMailsOfAccount.acquire();
    _stmt.bindLong(1, accountId);
    executeUpdate(__preparedStmtOfDeleteOrderMailsOfAccount, _stmt);
  }

  // Runs one bound update or delete in a transaction and always releases the statement, so the
  // shared statement can be handed out again.
  private void executeUpdate(SharedSQLiteStatement statement, SupportSQLiteStatement _stmt) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The number of affected rows is discarded, so callers cannot tell whether any row matched.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      statement.release(_stmt);
    }
  }

  // There is no suspending-transaction check here; the calls made inside super.storeOrders each
  // perform it.
  @Override
  public void storeOrders(final long accountId, final String state, final boolean replaceList,
      final List<OrderEntity> orders, final List<OrderMailEntity> orderMails) {
    __db.beginTransaction();
    try {
      // Runs the base-class steps (optional delete, then both inserts) inside this transaction. An
      // exception skips setTransactionSuccessful, so endTransaction rolls all of them back.
      super.storeOrders(accountId, state, replaceList, orders, orderMails);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAccount(final long accountId) {
    __db.beginTransaction();
    try {
      // Deletes the orders and then the links inside this transaction; a failure in either leaves
      // both tables as they were.
      super.deleteAccount(accountId);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
