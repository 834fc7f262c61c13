/*
 * Translates between the string uids and numeric row ids of accounts, mails and folders by
 * querying the injected provider clients, and hands out locale date and time formats. A lookup
 * that finds nothing returns a fixed negative id for its kind (-333 account, -444 mail, -300
 * folder), or null for a string, so callers must test for these values. The constructor injects
 * itself through the application component, so every field is set before any method runs.
 */
package com.meltarix.portal.helper;

import android.content.Context;
import android.database.Cursor;

import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.injection.ComponentProvider;

import java.text.DateFormat;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ConversionHelper {

    private final DateFormat timeFormat;

    /**
     * Each call constructs a new helper, which injects itself in its constructor.
     */
    public static ConversionHelper getInstance() {
        return new ConversionHelper();
    }

    @Inject
    public ConversionHelper() {
        // Injection must run first because it sets context, which the next line reads.
        ComponentProvider.getApplicationComponent().inject(this);
        // The time format is read once here, while getDateFormat builds a new one on every call.
        timeFormat = android.text.format.DateFormat.getTimeFormat(context);
    }

    @Inject
    MailProviderClient mailProviderClient;

    @Inject
    FolderProviderClient folderProviderClient;

    @Inject
    AccountProviderClient accountProviderClient;

    @Inject
    Context context;

    public long getAccountId(final String accountUid) {
        Cursor cursor = null;
        try {
            cursor = accountProviderClient.getAccount(accountUid);
            // A null cursor and an empty result are treated the same way and both give -333.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(cursor.getColumnIndex("_id"));
            }
            return -333L;
        } finally {
            // The cursor is closed on every path, including the early returns.
            Io.closeQuietly(cursor);
        }
    }

    public long getMailId(final String mailUid, final long folderId) {
        Cursor cursor = null;
        try {
            cursor = mailProviderClient.getMailCursor(folderId, mailUid, new String[]{"_id"});
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(cursor.getColumnIndex("_id"));
            }
            return -444L;
        } finally {
            Io.closeQuietly(cursor);
        }
    }

    /**
     * Returns null when no account row matches a real id.
     */
    public String getAccountUid(final long accountId) {
        // -100 is the id of the unified account
        if (accountId == -100L) {
            return "com.meltarix.portal.ui.database.MailProvider.unified_account";
        } else {
            Cursor cursor = null;
            try {
                cursor = accountProviderClient.getAccount(accountId);
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(cursor.getColumnIndex("uid"));
                }
                return null;
            } finally {
                Io.closeQuietly(cursor);
            }
        }
    }

    /**
     * Both overloads return the folder's row id, or -300 when the provider client finds no folder
     * for that account and server id.
     */
    public long getFolderId(final long accountId, final long folderServerId) {
        final MailFolder mailFolder = folderProviderClient.getMailFolder(accountId, folderServerId);
        return mailFolder != null ? mailFolder.getId() : -300L;
    }

    public long getFolderId(final long accountId, final String folderServerId) {
        final MailFolder mailFolder = folderProviderClient.getMailFolder(accountId, folderServerId);
        return mailFolder != null ? mailFolder.getId() : -300L;
    }

    /**
     * Returns null, not an empty string, for an unknown folder id.
     */
    public String getFolderPath(final long folderId) {
        final MailFolder mailFolder = folderProviderClient.getMailFolder(folderId);
        return mailFolder != null ? mailFolder.getPath() : null;
    }

    public DateFormat getDateFormat() {
        return android.text.format.DateFormat.getDateFormat(context);
    }

    public DateFormat getTimeFormat() {
        return timeFormat;
    }
}
