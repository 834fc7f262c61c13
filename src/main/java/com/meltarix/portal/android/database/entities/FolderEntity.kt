/*
 * Mutable data class describing a folder, with value equality and copy generated over all its
 * fields.
 */
package com.meltarix.portal.android.database.entities

/**
 * Only id, uid, accountId, name, path and sortingPath are non-null, so readers must handle missing
 * counts, flags and timestamps.
 */
data class FolderEntity(
        var id: Long,
        var uid: String,
        var accountId: Long,
        var name: String,
        var path: String,
        var unreadCount: Long?,
        var starredCount: Long?,
        var messageCount: Long?,
        var type: Int?,
        var isSyncEnabled: Boolean?,
        var parentFolderId: Long?,
        var lastSynced: Long?,
        var depth: Long?,
        var currentlyRefreshing: Boolean?,
        var sortingPath: String,
        var etag: String?,
        var expireDays: Int?)
