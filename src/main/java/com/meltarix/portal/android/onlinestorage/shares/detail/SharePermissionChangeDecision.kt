package com.meltarix.portal.android.onlinestorage.shares.detail

/**
 * What leaving the share detail screen does with the permission and PIN on screen.
 */
enum class SharePermissionChangeDecision {
    /** The changed permission cannot be saved as it is; the user is asked how to go on. */
    CHANGE_REQURES_CONFIRMATION_DIALOG,
    /** The changed permission is saved before the screen closes. */
    CHANGE_REQUIRES_PERMISSIONS_UPDATE,
    /** Nothing changed: the screen just closes. */
    NO_CHANGE
}
