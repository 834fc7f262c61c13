/*
 * Lists the places where an ad can be placed and tells whether a place is a mail list banner.
 */
package com.meltarix.portal.ads

enum class AdPlacementLocation {
    LOCKSCREEN,
    MAILLIST_INTERSTITIAL,
    MAILLIST_SENT_FOLDER,
    MAILLIST_DRAFTS_FOLDER,
    MAILLIST_FAVORITES_FOLDER,
    MAILLIST_OUTBOX_FOLDER,
    MAILLIST_SPAM_FOLDER,
    MAILLIST_USER_GENERATED_FOLDER,
    MAILLIST_TRASH_FOLDER,
    MAILLIST_UNIFIED,
    MAILLIST_INBOX_FOLDER;

    /**
     * True for every folder and unified list placement; LOCKSCREEN and MAILLIST_INTERSTITIAL fall
     * to else and give false.
     */
    fun isMailListBanner() = when (this) {
        MAILLIST_SENT_FOLDER -> true
        MAILLIST_DRAFTS_FOLDER -> true
        MAILLIST_FAVORITES_FOLDER -> true
        MAILLIST_OUTBOX_FOLDER -> true
        MAILLIST_SPAM_FOLDER -> true
        MAILLIST_USER_GENERATED_FOLDER -> true
        MAILLIST_TRASH_FOLDER -> true
        MAILLIST_UNIFIED -> true
        MAILLIST_INBOX_FOLDER -> true
        else -> false
    }
}
