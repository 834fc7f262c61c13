/*
 * One result per check; each error value names the field the compose screen marks.
 */
package com.meltarix.portal.android.mail.compose

/**
 * The outcome of checking the recipients: the field with an invalid address, none at all, or valid.
 */
enum class RecipientsValidation {
    ERROR_TO,
    ERROR_CC,
    ERROR_BCC,
    EMPTY_RECIPIENTS,
    VALID
}
