/*
 * One row of order_mails. Its three-part key lets one order link to many mails and one mail to
 * many orders, and inserting an existing link replaces the old row.
 */
package com.meltarix.portal.trackandtrace.db;

import androidx.annotation.NonNull;
import androidx.room.Entity;

/**
 * Links an order to a mail it was found in.
 */
@Entity(tableName = "order_mails", primaryKeys = {"accountId", "mailUuid", "orderId"})
public class OrderMailEntity {

    public final long accountId;
    @NonNull
    public final String mailUuid;
    @NonNull
    public final String orderId;

    public OrderMailEntity(long accountId, @NonNull String mailUuid, @NonNull String orderId) {
        this.accountId = accountId;
        this.mailUuid = mailUuid;
        this.orderId = orderId;
    }
}
