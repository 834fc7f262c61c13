/*
 * Represents one media-store bucket as a row of the backup folder table: its display name, bucket
 * id, directory path, the last photo and video ids recorded for it, and the enabled and
 * include-subfolders flags. An instance is built either from explicit values or from a database
 * cursor that MicroOrm maps through the @Column names. toContentValues maps it back to a row with
 * the same names, so those annotations are what keep reading and writing in step. equals and
 * hashCode cover every field, so two objects for the same bucket that differ only in a flag or a
 * last id are treated as different, for example in a HashSet.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup;

import android.content.ContentValues;
import android.database.Cursor;

import org.chalup.microorm.MicroOrm;
import org.chalup.microorm.annotations.Column;

public class BackupFolder {
    @Column("name")
    private String bucketName;
    @Column("id")
    private long bucketID;
    @Column("path")
    private String path;
    /**
     * BackupFolderHelperTools builds new folders with -1 here and in lastVideoId.
     */
    @Column("last_photo_id")
    private long lastPhotoId;
    @Column("last_video_id")
    private long lastVideoId;
    @Column("is_enabled")
    private boolean isEnabled;
    /**
     * When true, folders whose path starts with this folder's path are not added as separate
     * folders on later syncs.
     */
    @Column("include_subfolders")
    private boolean includeSubfolders;

    public BackupFolder(String bucketName, long id, String path, long lastPhotoId, long lastVideoId, boolean isEnabled, boolean includeSubfolders) {
        this.bucketName = bucketName;
        bucketID = id;
        this.path = path;
        this.lastPhotoId = lastPhotoId;
        this.lastVideoId  = lastVideoId;
        this.isEnabled = isEnabled;
        this.includeSubfolders = includeSubfolders;
    }

    public BackupFolder(Cursor backupFolderCursor) {
        new MicroOrm().fromCursor(backupFolderCursor, this);
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public long getBucketID() {
        return bucketID;
    }

    public void setBucketID(long bucketID) {
        this.bucketID = bucketID;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getLastVideoId() {
        return lastVideoId;
    }

    public void setLastVideoId(long lastVideoId) {
        this.lastVideoId = lastVideoId;
    }

    public long getLastPhotoId() {
        return lastPhotoId;
    }

    public void setLastPhotoId(long lastPhotoId) {
        this.lastPhotoId = lastPhotoId;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public void setEnabled(boolean enabled) {
        this.isEnabled = enabled;
    }

    public boolean includeSubfolders() {
        return includeSubfolders;
    }

    public void setIncludeSubfolders(boolean includeSubfolders) {
        this.includeSubfolders = includeSubfolders;
    }

    public ContentValues toContentValues() {
        return new MicroOrm().toContentValues(this);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        BackupFolder that = (BackupFolder) o;

        // Primitive fields are compared first and the nullable strings last, where two nulls count
        // as equal.
        if (bucketID != that.bucketID) {
            return false;
        }
        if (lastPhotoId != that.lastPhotoId) {
            return false;
        }
        if (lastVideoId != that.lastVideoId) {
            return false;
        }
        if (isEnabled != that.isEnabled) {
            return false;
        }
        if (includeSubfolders != that.includeSubfolders) {
            return false;
        }
        if (bucketName != null ? !bucketName.equals(that.bucketName) : that.bucketName != null) {
            return false;
        }
        return path != null ? path.equals(that.path) : that.path == null;
    }

    @Override
    public int hashCode() {
        int result = bucketName != null ? bucketName.hashCode() : 0;
        // Each long is folded with its upper 32 bits, e.g. a bucketID of (1L << 32) | 5
        // contributes 1 ^ 5 = 4.
        result = 31 * result + (int) (bucketID ^ (bucketID >>> 32));
        result = 31 * result + (path != null ? path.hashCode() : 0);
        result = 31 * result + (int) (lastPhotoId ^ (lastPhotoId >>> 32));
        result = 31 * result + (int) (lastVideoId ^ (lastVideoId >>> 32));
        result = 31 * result + (isEnabled ? 1 : 0);
        result = 31 * result + (includeSubfolders ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "BackupFolder{" +
                "bucketName='" + bucketName + '\'' +
                ", bucketID=" + bucketID +
                ", path='" + path + '\'' +
                ", lastPhotoId=" + lastPhotoId +
                ", lastVideoId=" + lastVideoId +
                ", isEnabled=" + isEnabled +
                ", includeSubfolders=" + includeSubfolders +
                '}';
    }
}
