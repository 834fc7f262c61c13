/*
 * Adds showImages as NOT NULL with default 0, so existing rows read as false and the table passes
 * the version 2 shape check.
 */
package com.meltarix.portal.android.mail.knownreceivers.room.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Version 2 remembers per sender whether external images are shown; known receivers start without.
 */
class MigrationOneToTwo : Migration(1, 2) {

    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE `KnownReceiverEntity` ADD COLUMN `showImages` INTEGER NOT NULL DEFAULT 0")
    }
}
