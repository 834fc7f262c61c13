/*
 * Backup settings read by Jackson from a response, holding a backup folder name and its index;
 * unknown JSON properties are ignored. equals and hashCode both cover the two fields null-safely.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseBackupProperties {

    /**
     * Read from the backupfolder property.
     */
    @JsonProperty("backupfolder")
    public String backupFolder;

    /**
     * Boxed, so a missing backupfolderindex leaves this null rather than 0.
     */
    @JsonProperty("backupfolderindex")
    public Integer index;

    @Override
    public boolean equals(final Object otherObject) {
        if (this == otherObject) {
            return true;
        }

        if (!(otherObject instanceof ResponseBackupProperties)) {
            return false;
        }

        ResponseBackupProperties that = (ResponseBackupProperties) otherObject;
        if (backupFolder != null ? !backupFolder.equals(that.backupFolder) : that.backupFolder != null) {
            return false;
        }
        return index != null ? index.equals(that.index) : that.index == null;
    }

    @Override
    public int hashCode() {
        int result = backupFolder != null ? backupFolder.hashCode() : 0;
        result = 31 * result + (index != null ? index.hashCode() : 0);
        return result;
    }
}
