/*
 * Pairs a mutable integer error message value with the message body string.
 */
package com.meltarix.portal.ui.maildetails.viewitem

data class DecryptionErrorViewItem(
    var errorMessage: Int,
    var messageBody: String
)
