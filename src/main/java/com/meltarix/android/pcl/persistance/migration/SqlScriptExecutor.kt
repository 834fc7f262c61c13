package com.meltarix.android.pcl.persistance.migration

import android.content.res.AssetManager
import android.database.sqlite.SQLiteDatabase
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import timber.log.Timber

/**
 * Utility to run an SQl script on the given database.
 *
 * @param database the database to execute the SQL queries.
 * @param assetManager the Android asset manager to access the script.
 * @param fileNamePrefix the assets folder where all SQL scripts are stored.
 */
class SqlScriptExecutor @JvmOverloads constructor(
    private val database: SQLiteDatabase,
    private val assetManager: AssetManager,
    private val fileNamePrefix: String = ASSETS_FOLDER
) {
    /**
     * Reads the given script from the assets and executes its statements.
     */
    fun executeSqlScript(fileName: String) {
        // Blank names are only logged, so a missing script never stops the caller.
        if (fileName.isBlank()) {
            Timber.d("SQL script file name is empty")
            return
        }
        try {
            val inputStream = assetManager.open(fileNamePrefix + fileName)
            val reader = BufferedReader(InputStreamReader(inputStream))
            // use closes the reader even when a statement throws.
            reader.use { executeSqlScript(database, it) }
        } catch (e: IOException) {
            // A read failure is logged and swallowed; statements already executed stay applied.
            Timber.e(e, "Exception while reading sql update script")
        }
    }

    companion object {
        private const val ASSETS_FOLDER = "sql/"
    }

    /**
     * A statement runs once a line ends with ";". A ";" in the middle of a line does not split it,
     * and trailing text without ";" is never executed.
     */
    private fun executeSqlScript(db: SQLiteDatabase, reader: BufferedReader) {
        var statement = StringBuilder()
        reader.lineSequence().forEach { line ->
            statement.append(line).append("\n")
            if (line.endsWith(";")) {
                db.execSQL(statement.toString())
                statement = StringBuilder()
            }
        }
    }
}
