/*
 * Stored by name and restored with valueOf; renaming a constant makes its stored records
 * unreadable, and they are dropped.
 */
package com.meltarix.portal.queue

/**
 * Kind of a queued operation; it is stored with the operation's data so that the operation can be
 * created again after a restart.
 */
enum class OperationType {
    SET_FLAG,
    MOVE,
    DELETE,
    SET_SPAM,
    EMPTY_FOLDER,
    LIST_FOLDERS,
    REFRESH_FOLDER,
    UPLOAD_DRAFT
}
