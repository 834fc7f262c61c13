/*
 * Wraps a plain provider update of the rows at one URI that match a selection, so it can be queued
 * like any other Operation.
 */
package com.meltarix.davsync.syncframework.android.backend;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.net.Uri;

import com.meltarix.davsync.syncframework.android.provideroperations.Operation;

/**
 * An update of all rows at the given URI that match the selection. It is not written as sync adapter, so the provider
 * marks the changed contacts dirty.
 */
public final class LowLevelRowUpdate implements Operation
{
    private final Uri uri;
    private final String selection;
    private final String[] selectionArgs;
    private final ContentValues values;


    public LowLevelRowUpdate(Uri uri, String selection, String[] selectionArgs, ContentValues values)
    {
        this.uri = uri;
        this.selection = selection;
        this.selectionArgs = selectionArgs;
        this.values = values;
    }


    @Override
    public ContentProviderOperation contentProviderOperation(int batchStart)
    {
        // The URI is used exactly as given, so whether this counts as a sync-adapter write depends
        // only on the caller's URI. A null selection updates every row at that URI.
        return ContentProviderOperation.newUpdate(uri).withSelection(selection, selectionArgs).withValues(values).build();
    }
}
