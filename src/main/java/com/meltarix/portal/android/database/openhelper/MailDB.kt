/*
 * Creates and opens the SQLite mail database, builds its schema once, and enables foreign key
 * checks on each connection.
 */
package com.meltarix.portal.android.database.openhelper

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.meltarix.portal.android.database.sql.FolderTable
import com.meltarix.portal.android.database.sql.MailTable

/**
 * Open helper of the mail database "MailDB.db": folder and mail tables from their table objects,
 * account, attachment, identities and the extended mail view from the bundled script.
 * Foreign keys are switched on for every connection, so deleting an account removes its folders,
 * their mails and its identities.
 */
class MailDB(private val context: Context) : SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    /**
     * SQLiteOpenHelper calls this before onCreate, onUpgrade and onOpen on every connection. That
     * makes foreign keys enforced during schema creation and every later use; SQLite otherwise
     * ignores them.
     */
    override fun onConfigure(db: SQLiteDatabase) {
        db.setForeignKeyConstraintsEnabled(true)
    }

    /**
     * Runs only when the database has no schema yet. The tables and indexes come first and the
     * asset script last; the script is read through context.assets.
     */
    override fun onCreate(db: SQLiteDatabase) {
        val sqlScriptExecutor = SqlScriptExecutor(db, context.assets)
        db.execSQL(FolderTable.CREATE)
        db.execSQL(FolderTable.ADD_FOLDER_PATH_INDEX)
        db.execSQL(MailTable.CREATE)
        db.execSQL(MailTable.ADD_MAIL_INDEX)
        sqlScriptExecutor.executeSqlScript(CREATE_SCRIPT)
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Version 1 is the first schema; later versions add their scripts here.
    }

    companion object {
        const val DATABASE_NAME = "MailDB.db"
        /**
         * Raising this value makes SQLiteOpenHelper call onUpgrade on existing databases instead
         * of onCreate.
         */
        const val DATABASE_VERSION = 1
        private const val CREATE_SCRIPT = "mail_db_create.sql"
    }
}
