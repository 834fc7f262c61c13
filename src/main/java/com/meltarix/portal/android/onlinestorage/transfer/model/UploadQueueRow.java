/*
 * Maps one upload queue entry between plain fields, a database cursor row and ContentValues.
 * Besides names and keys, it tracks the source data URI, the conflict rule, the upload URL and
 * progress, and media details such as mediaId, dateTaken and file type. createUploadQueueRow
 * starts a fresh upload. The cursor constructor reads a stored one back, and toContentValues
 * writes it with the same column names, so both must change together.
 */
package com.meltarix.portal.android.onlinestorage.transfer.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.ConflictResolution;

/**
 * One row of the upload queue (table upload_queue): what to upload from where to which folder,
 * and how far it got.
 */
public class UploadQueueRow {

    /**
     * Not final: only the cursor constructor sets it, so rows built from fields carry a null id.
     */
    private String id;
    private final AccountId account;
    private final String cacheResourceUri;
    private final int conflictResolution;
    private final String failureType;
    private final int failureCounter;
    private final String name;
    private final String parentResourceKey;
    private final String resourceKey;
    private final String dataUri;
    private final long size;
    private final int status;
    private final String uploadUrl;
    /**
     * Boxed, like dateTaken, so a row can hold no value at all, which is written and read as NULL.
     */
    private final Integer progress;
    private final boolean isNewFile;
    private final long mediaId;
    private final Long dateTaken;
    /**
     * Field filetype maps to column file_type and mediaId to media_id; these snake_case names must
     * stay the same in the cursor constructor and toContentValues.
     */
    private final int filetype;

    public UploadQueueRow(AccountId account, String cacheResourceUri, int conflictResolution, String failureType,
            int failureCounter, String name, String parentResourceKey, String resourceKey, String dataUri, long size,
            int status, String uploadUrl, Integer progress, boolean isNewFile, long mediaId, Long dateTaken, int filetype) {
        this.account = account;
        this.cacheResourceUri = cacheResourceUri;
        this.conflictResolution = conflictResolution;
        this.failureType = failureType;
        this.failureCounter = failureCounter;
        this.name = name;
        this.parentResourceKey = parentResourceKey;
        this.resourceKey = resourceKey;
        this.dataUri = dataUri;
        this.size = size;
        this.status = status;
        this.uploadUrl = uploadUrl;
        this.progress = progress;
        this.isNewFile = isNewFile;
        this.mediaId = mediaId;
        this.dateTaken = dateTaken;
        this.filetype = filetype;
    }

    /**
     * The cursor must sit on a row; a missing column throws IllegalArgumentException from
     * getColumnIndexOrThrow.
     */
    public UploadQueueRow(Cursor cursor) {
        // progress and dateTaken go through isNull first, because getInt and getLong return
        // primitives that cannot report NULL; a NULL column stays null rather than becoming a
        // number. Only an isNewFile value of 1 reads as true.
        this(new AccountId(getString(cursor, "account")),
                getString(cursor, "cacheResourceUri"),
                cursor.getInt(cursor.getColumnIndexOrThrow("conflictResolution")),
                getString(cursor, "failureType"),
                cursor.getInt(cursor.getColumnIndexOrThrow("failureCounter")),
                getString(cursor, "name"),
                getString(cursor, "parentResourceKey"),
                getString(cursor, "resourceKey"),
                getString(cursor, "dataUri"),
                cursor.getLong(cursor.getColumnIndexOrThrow("size")),
                cursor.getInt(cursor.getColumnIndexOrThrow("status")),
                getString(cursor, "uploadUrl"),
                cursor.isNull(cursor.getColumnIndexOrThrow("progress")) ? null : cursor.getInt(cursor.getColumnIndexOrThrow("progress")),
                cursor.getInt(cursor.getColumnIndexOrThrow("isNewFile")) == 1,
                cursor.getLong(cursor.getColumnIndexOrThrow("media_id")),
                cursor.isNull(cursor.getColumnIndexOrThrow("dateTaken")) ? null : cursor.getLong(cursor.getColumnIndexOrThrow("dateTaken")),
                cursor.getInt(cursor.getColumnIndexOrThrow("file_type")));
        // Read after this(...), which Java requires to come first.
        id = getString(cursor, "_id");
    }

    /**
     * A new row: a file (dataUri) to be uploaded into the folder (parent), not yet started; a name
     * taken meanwhile is resolved by renaming.
     */
    public static UploadQueueRow createUploadQueueRow(AccountId account, String parentResourceKey, Uri dataUri,
            String resourceKey, String name, long size, int status, long mediaId, long dateTaken, int fileType) {
        // Fixed starting values are no cache URI, no failure, counter 0, no upload URL or
        // progress, and isNewFile true; status, unlike these, comes from the caller. A null
        // dataUri is stored as null, and since dateTaken arrives as a long, a new row never has a
        // null dateTaken.
        return new UploadQueueRow(account, null, ConflictResolution.RENAME.getValue(), null, 0, name, parentResourceKey, resourceKey,
                dataUri != null ? dataUri.toString() : null, size, status, null, null, true, mediaId, dateTaken, fileType);
    }

    private static String getString(Cursor cursor, String column) {
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    /**
     * Leaves out _id, so an insert gets a new one from the database and an update keeps the old
     * one.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("account", account.getValue());
        values.put("cacheResourceUri", cacheResourceUri);
        values.put("conflictResolution", conflictResolution);
        values.put("failureType", failureType);
        values.put("failureCounter", failureCounter);
        values.put("name", name);
        values.put("parentResourceKey", parentResourceKey);
        values.put("resourceKey", resourceKey);
        values.put("dataUri", dataUri);
        values.put("size", size);
        values.put("status", status);
        values.put("uploadUrl", uploadUrl);
        // A null progress or dateTaken is put as a null value, so it is written as NULL and read
        // back as null by the cursor constructor.
        values.put("progress", progress);
        values.put("isNewFile", isNewFile ? 1 : 0);
        values.put("media_id", mediaId);
        values.put("dateTaken", dateTaken);
        values.put("file_type", filetype);
        return values;
    }

    public String getId() {
        return id;
    }

    public AccountId getAccount() {
        return account;
    }

    public String getCacheResourceUri() {
        return cacheResourceUri;
    }

    public int getConflictResolution() {
        return conflictResolution;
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

    public String getParentResourceKey() {
        return parentResourceKey;
    }

    public String getResourceKey() {
        return resourceKey;
    }

    public String getDataUri() {
        return dataUri;
    }

    public long getSize() {
        return size;
    }

    public int getStatus() {
        return status;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public Integer getProgress() {
        return progress;
    }

    public boolean isNewFile() {
        return isNewFile;
    }

    public long getMediaId() {
        return mediaId;
    }

    public Long getDateTaken() {
        return dateTaken;
    }

    public int getFiletype() {
        return filetype;
    }
}
