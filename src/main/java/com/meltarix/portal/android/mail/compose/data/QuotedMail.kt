/*
 * Pairs a quoted mail's id with its optional insertable HTML content.
 */
package com.meltarix.portal.android.mail.compose.data

import com.meltarix.portal.android.mail.compose.helper.InsertableHtmlContent

data class QuotedMail(
    val id: Long,
    var content: InsertableHtmlContent?
)
