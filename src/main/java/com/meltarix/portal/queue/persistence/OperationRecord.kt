package com.meltarix.portal.queue.persistence

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A queued operation as stored: its type, its data as JSON and how often it was retried.
 */
@Entity(tableName = "operations")
data class OperationRecord(
    @PrimaryKey(autoGenerate = true) val id: Long,
    val type: String,
    val data: String,
    val retries: Int
)
