/*
 * Builds one ExtendedMail for each remaining cursor row. It reuses MailConverter's column mapping
 * for the mail fields and then adds the folder path column on top.
 */
package com.meltarix.portal.database.orm;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps rows of the extended mail view to {@link ExtendedMail} objects.
 */
public class ExtendedMailConverter {

    /**
     * Reads all rows from the current position on; the caller closes the cursor.
     */
    public static List<ExtendedMail> parseToList(Cursor cursor) {
        List<ExtendedMail> mails = new ArrayList<>();
        while (cursor.moveToNext()) {
            // A new object for every row, so each list entry is independent of the others.
            ExtendedMail mail = new ExtendedMail();
            MailConverter.readRow(mail, cursor);
            mail.folderPath = MailFolderConverter.readString(cursor, "path");
            mails.add(mail);
        }
        return mails;
    }
}
