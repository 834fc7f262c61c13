package com.meltarix.portal.ui.maillist.data

/**
 * One row of the mail list. Subclasses that are data classes override both properties from their
 * own constructor.
 */
open class MailListItem(open val id: Long, open var isSelected: Boolean)
