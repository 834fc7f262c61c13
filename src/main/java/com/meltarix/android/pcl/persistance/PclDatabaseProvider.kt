/*
 * A process-wide singleton that maps each database name to one PCLSQLiteDatabase, opened on first
 * request.
 */
package com.meltarix.android.pcl.persistance

import android.content.Context

/**
 * Hands out one database per name, so that every part of the app that stores or shows messages
 * under that name works on the same instance.
 */
class PclDatabaseProvider private constructor() {

    /**
     * Read and written only inside the synchronized getPclDatabase, so two threads asking for a
     * new name at once still get one instance.
     */
    private val databases = mutableMapOf<String, PCLDatabase>()

    /**
     * The context is needed only when the database is opened first; later calls may pass null.
     */
    @Synchronized
    fun getPclDatabase(context: Context?, databaseName: String): PCLDatabase =
        databases.getOrPut(databaseName) { PCLSQLiteDatabase(context?.applicationContext, databaseName) }

    companion object {
        private val INSTANCE = PclDatabaseProvider()

        @JvmStatic
        fun getInstance(): PclDatabaseProvider = INSTANCE
    }
}
