/*
 * Only VALID_PIN or no result lets a changed permission be saved without asking.
 */
package com.meltarix.portal.android.onlinestorage.shares.detail

/**
 * The outcome of checking the PIN of a share link against its permission.
 */
enum class SharePermissionPinValidity {
    VALID_PIN,
    PIN_REQUIRED,
    WRONG_LENGTH_PIN,
    NON_ALPHANUMERIC_PIN
}
