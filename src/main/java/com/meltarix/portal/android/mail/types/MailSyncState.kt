/*
 * The order of the entries is persisted, so inserting or reordering entries changes what already
 * stored ordinals mean.
 */
package com.meltarix.portal.android.mail.types

/**
 * Sync state of a mail, stored by ordinal in the sync_status column. SYNCED must stay first:
 * the mail list shows its sync icon for every state other than 0.
 */
enum class MailSyncState {
    SYNCED,
    MESSAGE_TOO_BIG,
    ATTACHMENTS_LOST
}
