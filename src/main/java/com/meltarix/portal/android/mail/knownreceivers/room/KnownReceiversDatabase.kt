/*
 * Room database at schema version 2 with the single KnownReceiverEntity table. MigrationOneToTwo
 * brings version 1 up to this schema.
 */
package com.meltarix.portal.android.mail.knownreceivers.room

import androidx.room.Database
import androidx.room.RoomDatabase

/**
 * The receivers the user has written to, and whether a sender's external images are shown.
 */
@Database(entities = [KnownReceiverEntity::class], version = 2)
abstract class KnownReceiversDatabase : RoomDatabase() {

    abstract fun knownReceiversDao(): KnownReceiversDao
}
