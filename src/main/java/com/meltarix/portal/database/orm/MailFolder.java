/*
 * Holds one folder row as package-private fields that MailFolderConverter sets directly, with
 * getters for code in other packages. Counts, type, flags, parent id, sync time, depth and expiry
 * are boxed, so each can report a missing value. isEmpty derives a single yes-or-no answer from
 * the message count.
 */
package com.meltarix.portal.database.orm;

/**
 * One row of the folder table, filled by {@link MailFolderConverter}. The boxed fields are null
 * when the column holds NULL.
 */
public class MailFolder {

    /**
     * id and accountId are primitives, so unlike the boxed fields they cannot express a missing
     * value.
     */
    long id;
    String uid;
    long accountId;
    String name;
    String path;
    Long unreadCount;
    Long starredCount;
    Long messageCount;
    Integer type;
    Boolean isSyncEnabled;
    Long parentFolderId;
    Long lastSynced;
    Long depth;
    Boolean currentlyRefreshing;
    String sortingPath;
    String etag;
    Integer expireDays;

    public long getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public long getAccountId() {
        return accountId;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public Long getUnreadCount() {
        return unreadCount;
    }

    public Long getStarredCount() {
        return starredCount;
    }

    public Long getMessageCount() {
        return messageCount;
    }

    public Integer getType() {
        return type;
    }

    public Boolean isSyncEnabled() {
        return isSyncEnabled;
    }

    public Long getParentFolderId() {
        return parentFolderId;
    }

    public Long getLastSynced() {
        return lastSynced;
    }

    public Long getDepth() {
        return depth;
    }

    public Boolean isCurrentlyRefreshing() {
        return currentlyRefreshing;
    }

    public String getSortingPath() {
        return sortingPath;
    }

    public String getEtag() {
        return etag;
    }

    public Integer getExpireDays() {
        return expireDays;
    }

    /**
     * A folder without a known message count counts as empty.
     */
    public boolean isEmpty() {
        // The null check runs first, so the unboxing in the comparison never meets null. For
        // example, null gives true, 0 gives true and 5 gives false.
        return messageCount == null || messageCount == 0;
    }
}
