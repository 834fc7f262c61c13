/*
 * Opens the database through MailDB with the given context and runs SQLite's VACUUM, which
 * rewrites the whole database file.
 */
package com.meltarix.portal.commands.housekeeping.rest;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.meltarix.portal.android.database.openhelper.MailDB;
import com.meltarix.portal.android.lib.commands.CompletableCommand;

/**
 * Gives the space of deleted mails back to the device by compacting the mail database.
 */
public class CompressRestDbCommand implements CompletableCommand {

    private final Context context;

    public CompressRestDbCommand(Context context) {
        this.context = context;
    }

    @Override
    public void doCommand() {
        final SQLiteDatabase database = new MailDB(context).getWritableDatabase();
        // VACUUM fails while a transaction is open and can need free space of about the size of
        // the database while it runs.
        database.execSQL("VACUUM");
    }
}
