/*
 * Models the single empty-folder row: any two instances are equal, and all share the fixed id -33,
 * so their hash codes agree too.
 */
package com.meltarix.portal.ui.maillist.data

/**
 * The "empty this folder" row shown on top of the trash and spam folders.
 */
class MailListEmptyFolderItem : MailListItem(-33L, false) {
    override fun equals(other: Any?): Boolean = other is MailListEmptyFolderItem

    override fun hashCode(): Int = id.hashCode()
}
