/*
 * Maps one download queue entry between three forms: plain fields, a database cursor row and
 * ContentValues for writing. A new entry starts from a Resource through createDownloadQueueRow. A
 * stored entry is read back with the cursor constructor, and toContentValues writes it with the
 * same column names, so both sides must change together.
 */
package com.meltarix.portal.android.onlinestorage.transfer.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.Status;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;

/**
 * One row of the download queue (table download_queue): a file or folder to be made available
 * offline, and how far its download got.
 */
public class DownloadQueueRow {

    /**
     * Not final: only the cursor constructor sets it, so rows built from fields have a null id
     * until read back from the table.
     */
    private String id;
    private final AccountId account;
    private final String parentKey;
    private final String failureType;
    private final int failureCounter;
    private final String name;
    private final String resourceKey;
    private final long size;
    private final boolean isDirectory;
    private final int status;
    private final String downloadUrl;
    private final String etag;

    public DownloadQueueRow(AccountId account, String parentKey, String failureType, int failureCounter, String name,
            String resourceKey, long size, boolean isDirectory, int status, String downloadUrl, String etag) {
        this.account = account;
        this.parentKey = parentKey;
        this.failureType = failureType;
        this.failureCounter = failureCounter;
        this.name = name;
        this.resourceKey = resourceKey;
        this.size = size;
        this.isDirectory = isDirectory;
        this.status = status;
        this.downloadUrl = downloadUrl;
        this.etag = etag;
    }

    /**
     * The cursor must already sit on a row; getColumnIndexOrThrow throws IllegalArgumentException
     * for a missing column, so a renamed column fails here at once rather than reading wrong data.
     */
    public DownloadQueueRow(Cursor cursor) {
        // Arguments follow the field constructor's order; isDirectory is stored as an integer, and
        // only 1 reads as true, so 0 or any other number means a file.
        this(new AccountId(getString(cursor, "account")),
                getString(cursor, "parentKey"),
                getString(cursor, "failureType"),
                cursor.getInt(cursor.getColumnIndexOrThrow("failureCounter")),
                getString(cursor, "name"),
                getString(cursor, "resourceKey"),
                cursor.getLong(cursor.getColumnIndexOrThrow("size")),
                cursor.getInt(cursor.getColumnIndexOrThrow("isDirectory")) == 1,
                cursor.getInt(cursor.getColumnIndexOrThrow("status")),
                getString(cursor, "downloadUrl"),
                getString(cursor, "etag"));
        // Read after the call to this(...), which Java requires to come first, so the id cannot be
        // passed through the field constructor.
        id = getString(cursor, "_id");
    }

    /**
     * A new row for a resource to be downloaded, not yet started.
     */
    public static DownloadQueueRow createDownloadQueueRow(AccountId account, Resource resource) {
        // Starts clean, with no failure type, counter 0 and status PENDING; isDirectory comes from
        // isContainer, and the current download URL and ETag are copied as they are.
        return new DownloadQueueRow(account, resource.getParentResourceId(), null, 0, resource.getName(),
                resource.getResourceId(), resource.getSize(), resource.isContainer(), Status.PENDING.getValue(),
                resource.getDownloadUri(), resource.getETag());
    }

    private static String getString(Cursor cursor, String column) {
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    /**
     * Leaves out _id, so an insert lets the database assign it and an update keeps the existing
     * one.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        // Written as AccountId.getValue(), which the cursor constructor turns back into an
        // AccountId.
        values.put("account", account.getValue());
        values.put("parentKey", parentKey);
        values.put("failureType", failureType);
        values.put("failureCounter", failureCounter);
        values.put("name", name);
        values.put("resourceKey", resourceKey);
        values.put("size", size);
        values.put("isDirectory", isDirectory ? 1 : 0);
        values.put("status", status);
        values.put("downloadUrl", downloadUrl);
        values.put("etag", etag);
        return values;
    }

    public String getId() {
        return id;
    }

    public AccountId getAccount() {
        return account;
    }

    public String getParentKey() {
        return parentKey;
    }

    public String getFailureType() {
        return failureType;
    }

    public int getFailureCounter() {
        return failureCounter;
    }

    public String getName() {
        return name;
    }

    public String getResourceKey() {
        return resourceKey;
    }

    public long getSize() {
        return size;
    }

    public boolean isDirectory() {
        return isDirectory;
    }

    public int getStatus() {
        return status;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getEtag() {
        return etag;
    }
}
