/*
 * Reads folders through MailProvider's folder URI with the content resolver and turns each
 * returned row into a FolderEntity with EntityConverter.
 */
package com.meltarix.portal.android.database.dao;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import com.meltarix.portal.android.database.MailProvider;
import com.meltarix.portal.android.database.converter.CursorUtilsKt;
import com.meltarix.portal.android.database.converter.EntityConverter;
import com.meltarix.portal.android.database.entities.FolderEntity;

import java.util.List;

/**
 * Data access object for folders, through {@link MailProvider}.
 */
public class FolderDao {

    private final Context context;
    /**
     * Fetched once from the context in the constructor and reused for every query.
     */
    private final ContentResolver contentResolver;

    public FolderDao(Context context) {
        this.context = context;
        this.contentResolver = context.getContentResolver();
    }

    /**
     * @return the first folder of this type in the account, or null if it has none.
     */
    public FolderEntity getFolderByType(long accountId, int type) {
        // A null projection asks for all columns; rows sort by sorting_path, so of two folders of
        // one type with paths "a" and "a/b", the "a" folder comes first.
        final Cursor cursor = contentResolver.query(MailProvider.getFolderUri(context), null,
                "account_id=? AND type=?", new String[] {String.valueOf(accountId), String.valueOf(type)},
                "sorting_path");
        final List<FolderEntity> folders = CursorUtilsKt.toListAndClose(cursor, EntityConverter::toFolderEntity);
        // An empty result gives null rather than an exception.
        return folders.isEmpty() ? null : folders.get(0);
    }
}
