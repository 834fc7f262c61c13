/*
 * Serves the locally stored copy of a cloud resource through content uris, read only. Every call
 * first turns the uri into a resource: the second path segment is the resource id, and the
 * AccountId is built from the whole uri. A uri with fewer than two segments, or an id that is not
 * found, gives no resource. For a resource that is found, getType reports a mime type the system
 * can handle, query returns one row of display name and size, and openFile returns a read-only
 * descriptor on the file that FileUtils maps to the account and resource. Insert, delete and
 * update always throw.
 */
package com.meltarix.portal.android.onlinestorage.utils;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Hands the downloaded copy of a cloud file to the app that opens, receives or picks it: the
 * content://&lt;package&gt;/&lt;account&gt;/&lt;resource&gt; uris that {@link FileUtils} builds, read only.
 */
public class LocalFileContentProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        // Returning true with no set-up is enough, because every call looks its resource up again
        // when it runs.
        return true;
    }

    private Resource resource(Uri uri) {
        return uri.getPathSegments().size() < 2 ? null
                : ResourceHelper.getResourceById(getContext(), uri.getPathSegments().get(1), new AccountId(uri));
    }

    @Override
    public String getType(Uri uri) {
        Resource resource = resource(uri);
        return resource != null ? FileUtils.tryGettingSystemSupportedMimeType(getContext(), resource.getMimeType(),
                resource.getName()) : null;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        Resource resource = resource(uri);
        // A missing resource and a resource without a local file both end in
        // FileNotFoundException, the only checked exception openFile may throw.
        File file = resource != null ? FileUtils.getFileForUri(new AccountId(uri), resource) : null;
        if (file == null) {
            throw new FileNotFoundException(uri.toString());
        }
        // The file is opened read only whatever mode the caller asks for, so writes through the
        // descriptor fail.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Resource resource = resource(uri);
        // The two columns are fixed whatever projection is asked for, and an unresolved uri gives
        // an empty cursor rather than null.
        MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
        if (resource != null) {
            cursor.addRow(new Object[]{resource.getName(), resource.getSize()});
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("read only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read only");
    }
}
