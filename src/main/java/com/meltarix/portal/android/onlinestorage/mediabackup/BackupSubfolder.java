/*
 * Immutable pair of a resource key and a name, built only through create and compared and hashed
 * on both fields, so it can serve as a set element or map key.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup;

/**
 * A folder of the backup on the storage, by its resource key and its name (e.g. "Photos 2").
 */
public final class BackupSubfolder {

    private final String resKey;
    private final String name;

    private BackupSubfolder(String resKey, String name) {
        this.resKey = resKey;
        this.name = name;
    }

    public static BackupSubfolder create(String resKey, String name) {
        return new BackupSubfolder(resKey, name);
    }

    public String getResKey() {
        return resKey;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BackupSubfolder)) {
            return false;
        }
        BackupSubfolder that = (BackupSubfolder) other;
        // Both fields are dereferenced here and in hashCode, so instances are expected to carry a
        // non-null key and name; create does not check this.
        return resKey.equals(that.resKey) && name.equals(that.name);
    }

    @Override
    public int hashCode() {
        return 31 * resKey.hashCode() + name.hashCode();
    }
}
