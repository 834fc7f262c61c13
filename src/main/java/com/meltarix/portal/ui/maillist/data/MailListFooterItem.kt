package com.meltarix.portal.ui.maillist.data

/**
 * The footer row with the load-more button; it always sits last in the list.
 */
class MailListFooterItem : MailListItem(-11L, false)
