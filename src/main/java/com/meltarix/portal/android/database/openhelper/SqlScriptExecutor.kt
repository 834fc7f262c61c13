/*
 * Runs a SQL script from the app's assets against the given database. The public method opens
 * prefix plus name (for example "sql/" + "update.sql"), wraps it in a reader and passes it to the
 * private overload, which splits the text into statements and runs each one. Read errors are
 * logged, not thrown.
 */
package com.meltarix.portal.android.database.openhelper

import android.content.res.AssetManager
import android.database.sqlite.SQLiteDatabase

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

import kotlin.io.use
import kotlin.text.endsWith
import kotlin.text.isBlank

import timber.log.Timber

class SqlScriptExecutor @JvmOverloads constructor(
    private val database: SQLiteDatabase,
    private val assetManager: AssetManager,
    private val fileNamePrefix: String = "sql/"
) {

    fun executeSqlScript(fileName: String) {
        if (fileName.isBlank()) {
            Timber.d("SQL script file name is empty")
            return
        }
        try {
            // An IOException from a missing asset or a failed read is caught below; SQL errors
            // from execSQL are not caught here.
            val fileInputStream = assetManager.open(fileNamePrefix + fileName)
            BufferedReader(InputStreamReader(fileInputStream)).use { reader ->
                executeSqlScript(database, reader)
            }
        } catch (e: IOException) {
            Timber.e(e, "Exception while reading sql update script")
        }
    }

    // Collects lines until one ends with ';', then executes the collected statement
    private fun executeSqlScript(db: SQLiteDatabase, reader: BufferedReader) {
        reader.lineSequence().fold(StringBuilder()) { acc, line ->
            acc.append(line).appendLine().also {
                // Trailing whitespace after ';' keeps the statement open, and any text after the
                // last such line is never run.
                if (line.endsWith(";")) {
                    db.execSQL(acc.toString())
                    acc.setLength(0)
                }
            }
        }
    }
}
