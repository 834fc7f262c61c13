/*
 * Declares the persisted queue of operations: insert returns the new row id, getAll reads rows in
 * id order, and increaseRetries bumps a row's retry count that getRetries reads back.
 */
package com.meltarix.portal.queue.persistence

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface OperationStoreDao {

    @Insert
    fun insert(record: OperationRecord): Long

    @Query("SELECT * FROM operations ORDER BY id")
    fun getAll(): List<OperationRecord>

    @Query("DELETE FROM operations WHERE id = :id")
    fun delete(id: Long)

    @Query("UPDATE operations SET retries = retries + 1 WHERE id = :id")
    fun increaseRetries(id: Long)

    @Query("SELECT retries FROM operations WHERE id = :id")
    fun getRetries(id: Long): Int
}
