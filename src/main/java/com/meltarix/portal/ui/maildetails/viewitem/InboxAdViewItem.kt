/*
 * Immutable data for an inbox ad mail; its seal URL may be absent because it is wrapped in
 * Optional.
 */
package com.meltarix.portal.ui.maildetails.viewitem

import com.meltarix.portal.android.lib.util.Optional

data class InboxAdViewItem(
    val mailId: Long,
    val folderId: Long,
    val subject: String,
    val hasAttachment: Boolean,
    val promoText: String,
    val sender: String,
    val sealUrl: Optional<String>,
    val bodyUri: String
)
