/*
 * The Room database holding orders and their mail links. ordersDao is the only way into both
 * tables, and the database file is named by DATABASE_NAME.
 */
package com.meltarix.portal.trackandtrace.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

/**
 * Local copy of the account's orders, shown before the service answers and while offline.
 */
@Database(entities = {OrderEntity.class, OrderMailEntity.class}, version = 1)
public abstract class TrackAndTraceDb extends RoomDatabase {

    public static final String DATABASE_NAME = "track_and_trace.db";

    public abstract OrdersDao ordersDao();
}
