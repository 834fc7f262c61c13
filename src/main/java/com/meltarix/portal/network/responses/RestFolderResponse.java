/*
 * Maps one folder node of the folder tree reply. Subfolders nest through Folders, which holds more
 * RestFolderResponse objects, so a caller walks the tree recursively to reach every folder.
 * Attribute, Quota and Folders start as empty instances, so their getters return objects unless
 * the reply sends an explicit null. Numbers the reply omits read 0.
 */
package com.meltarix.portal.network.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * One folder of the server: its id, attributes, counters and subfolders.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RestFolderResponse {

    /**
     * This is the only field without a default, so it is null when the reply omits it.
     */
    @JsonProperty("folderIdentifier")
    private String folderIdentifier;
    @JsonProperty("attribute")
    private Attribute attribute = new Attribute();
    @JsonProperty("quota")
    private Quota quota = new Quota();
    @JsonProperty("folders")
    private Folders folders = new Folders();

    public String getFolderIdentifier() {
        return folderIdentifier;
    }

    public Attribute getAttribute() {
        return attribute;
    }

    public Quota getQuota() {
        return quota;
    }

    public Folders getFolders() {
        return folders;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Attribute {
        @JsonProperty("folderName")
        private String folderName;
        /**
         * Full path, parts separated by "/".
         */
        @JsonProperty("folderFullname")
        private String folderFullname;
        /**
         * INBOX, DRAFTS, SENT, TRASH, SPAM, OUTBOX, ARCHIV, SPAM_UNKNOWN or USER_DEFINED.
         */
        @JsonProperty("folderType")
        private String folderType;
        /**
         * Reads 0 both when the reply omits it and when the server sends 0, since an int has no
         * null.
         */
        @JsonProperty("expireDays")
        private int expireDays;

        public String getFolderName() {
            return folderName;
        }

        public String getFolderFullname() {
            return folderFullname;
        }

        public String getFolderType() {
            return folderType;
        }

        public int getExpireDays() {
            return expireDays;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Quota {
        /**
         * Both counters read 0 when missing. Unread is a separate count, not derived from total,
         * so nothing here keeps it at or below totalMessages.
         */
        @JsonProperty("totalMessages")
        private int totalMessages;
        @JsonProperty("unreadMessages")
        private int unreadMessages;

        public int getTotalMessages() {
            return totalMessages;
        }

        public int getUnreadMessages() {
            return unreadMessages;
        }
    }

    /**
     * The server wraps the child list in an object with a folder array, the same shape as
     * RestFolderListResponse, hence this extra level. A leaf folder has an empty list.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Folders {
        @JsonProperty("folder")
        private List<RestFolderResponse> folder = new ArrayList<>();

        public List<RestFolderResponse> getFolder() {
            return folder;
        }
    }
}
