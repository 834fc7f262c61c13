/*
 * Reads and inserts mail rows through the content resolver, using URIs that MailProvider builds
 * from the context. Reads pass each cursor to CursorUtilsKt.toListAndClose with
 * EntityConverter::toMailEntity to get a list of MailEntity objects. Inserts turn the entity into
 * ContentValues and return the row id taken from the URI that the provider hands back.
 */
package com.meltarix.portal.android.database.dao;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.meltarix.portal.android.database.MailProvider;
import com.meltarix.portal.android.database.converter.CursorUtilsKt;
import com.meltarix.portal.android.database.converter.EntityConverter;
import com.meltarix.portal.android.database.entities.MailEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access object for mails. It goes through {@link MailProvider}, so every change reaches the
 * provider's observers.
 */
public class MailDao {

    /**
     * Kept because MailProvider needs the context to build its URIs on every call.
     */
    private final Context context;
    private final ContentResolver contentResolver;

    public MailDao(Context context) {
        this.context = context;
        this.contentResolver = context.getContentResolver();
    }

    /**
     * @return the mail with this id, or null if there is none.
     */
    public MailEntity getMail(long mailId) {
        // The id inside the URI picks the row, so there are no selection, arguments or sort order.
        // An empty result list yields null; otherwise the first element is returned.
        final Cursor cursor = contentResolver.query(MailProvider.getSingleMailUri(context, mailId),
                null, null, null, null);
        final List<MailEntity> mails = CursorUtilsKt.toListAndClose(cursor, EntityConverter::toMailEntity);
        return mails.isEmpty() ? null : mails.get(0);
    }

    /**
     * The mails of the account whose uid is one of the given ones, newest first.
     */
    public List<MailEntity> getMailsByUuids(long accountId, List<String> uuids) {
        // The account id goes in front because it fills the first placeholder. For account 7 and
        // uids a and b, the arguments are 7, a, b and the selection reads account_id=? AND uid IN
        // (?,?).
        final List<String> selectionArgs = new ArrayList<>(uuids);
        selectionArgs.add(0, String.valueOf(accountId));
        final StringBuilder selection = new StringBuilder("account_id=? AND uid IN (");
        for (int i = 0; i < uuids.size(); i++) {
            selection.append(i == 0 ? "?" : ",?");
        }
        selection.append(')');
        final Cursor cursor = contentResolver.query(MailProvider.getMailUri(context), null, selection.toString(),
                selectionArgs.toArray(new String[0]), "internal_date DESC");
        return CursorUtilsKt.toListAndClose(cursor, EntityConverter::toMailEntity);
    }

    /**
     * @return the id of the new mail.
     * @throws InsertFailedException if the provider did not insert it.
     */
    public long insert(MailEntity mail) throws InsertFailedException {
        // A null URI from the provider means no row was added. Otherwise parseId reads the new id
        // from the URI's last path segment.
        final Uri uri = contentResolver.insert(MailProvider.getMailUri(context), EntityConverter.toContentValues(mail));
        if (uri == null) {
            throw new InsertFailedException("Mail " + mail.getUid() + " was not inserted", null);
        }
        return ContentUris.parseId(uri);
    }
}
