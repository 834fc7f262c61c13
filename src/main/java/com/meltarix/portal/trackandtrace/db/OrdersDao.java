/*
 * Room queries over the orders and order_mails tables, plus two transactional methods that combine
 * them. Lists are read per account and state, sorted by orderDate descending and then by order id.
 * storeOrders saves the service's answer, and deleteAccount removes an account's rows from both
 * tables. getOrdersOfMail joins on orders, so a link whose order row has been deleted returns
 * nothing.
 */
package com.meltarix.portal.trackandtrace.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import java.util.List;

@Dao
public abstract class OrdersDao {

    /**
     * SQLite ranks NULL below every other value, so with DESC the orders without an orderDate come
     * last. The orderDate text is compared as a string.
     */
    @Query("SELECT * FROM orders WHERE accountId = :accountId AND state = :state ORDER BY orderDate DESC, orderId")
    public abstract List<OrderEntity> getOrders(long accountId, String state);

    @Query("SELECT orders.* FROM orders JOIN order_mails ON orders.accountId = order_mails.accountId"
            + " AND orders.orderId = order_mails.orderId WHERE orders.accountId = :accountId"
            + " AND order_mails.mailUuid = :mailUuid AND orders.state = :state ORDER BY orderDate DESC, orders.orderId")
    public abstract List<OrderEntity> getOrdersOfMail(long accountId, String mailUuid, String state);

    /**
     * Matches the order id across all accounts and returns the first row SQLite finds, or null
     * when there is none.
     */
    @Query("SELECT * FROM orders WHERE orderId = :orderId LIMIT 1")
    public abstract OrderEntity getOrder(String orderId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertOrders(List<OrderEntity> orders);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertOrderMails(List<OrderMailEntity> orderMails);

    /**
     * Moves one order to another list; if no row matches, nothing is updated and no error is
     * raised.
     */
    @Query("UPDATE orders SET state = :state WHERE accountId = :accountId AND orderId = :orderId")
    public abstract void setState(long accountId, String orderId, String state);

    @Query("DELETE FROM orders WHERE accountId = :accountId AND state = :state")
    public abstract void deleteOrders(long accountId, String state);

    @Query("DELETE FROM orders WHERE accountId = :accountId")
    public abstract void deleteOrdersOfAccount(long accountId);

    @Query("DELETE FROM order_mails WHERE accountId = :accountId")
    public abstract void deleteOrderMailsOfAccount(long accountId);

    /**
     * Stores the orders that the service gave for a list; with {@code replaceList} the account's
     * other orders of that list are dropped first, as the service no longer has them there.
     */
    @Transaction
    public void storeOrders(long accountId, String state, boolean replaceList, List<OrderEntity> orders,
            List<OrderMailEntity> orderMails) {
        // With replaceList false, new rows are added and rows with the same key are replaced, so
        // orders the service left out stay stored.
        if (replaceList) {
            deleteOrders(accountId, state);
        }
        insertOrders(orders);
        insertOrderMails(orderMails);
    }

    /**
     * Both deletes run in one transaction, so the account's data is never left half removed.
     */
    @Transaction
    public void deleteAccount(long accountId) {
        deleteOrdersOfAccount(accountId);
        deleteOrderMailsOfAccount(accountId);
    }
}
