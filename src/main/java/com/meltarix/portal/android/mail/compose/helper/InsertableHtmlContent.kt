/*
 * Keeps the quote and the user's text apart and joins them into one HTML document on each toString
 * call, with the user's text before the quote unless insertionLocation says otherwise.
 */
package com.meltarix.portal.android.mail.compose.helper

/**
 * The quoted mail as HTML, into which the user's text is inserted before or after the quote.
 */
class InsertableHtmlContent(private val quotedContent: String) {

    enum class InsertionLocation {
        BEFORE_QUOTE,
        AFTER_QUOTE
    }

    var insertionLocation = InsertionLocation.BEFORE_QUOTE
    var userContent = ""

    /**
     * Built fresh on every call, so changes to userContent or insertionLocation show in the next
     * string.
     */
    override fun toString(): String {
        val content = if (insertionLocation == InsertionLocation.BEFORE_QUOTE) {
            userContent + quotedContent
        } else {
            quotedContent + userContent
        }
        return "<html><body>$content</body></html>"
    }
}
