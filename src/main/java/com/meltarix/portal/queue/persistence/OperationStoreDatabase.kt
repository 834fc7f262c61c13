/*
 * Room database at schema version 1 holding only the operations table; commandStoreDao returns its
 * DAO.
 */
package com.meltarix.portal.queue.persistence

import androidx.room.Database
import androidx.room.RoomDatabase

/**
 * Keeps the queued operations across restarts ("operation_store.db").
 */
@Database(entities = [OperationRecord::class], version = 1, exportSchema = false)
abstract class OperationStoreDatabase : RoomDatabase() {

    abstract fun commandStoreDao(): OperationStoreDao
}
