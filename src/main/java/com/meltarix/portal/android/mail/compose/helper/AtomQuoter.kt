/*
 * Leaves a name as is when it holds only letters, digits, spaces and RFC 822 atom symbols; any
 * other character wraps the whole name in double quotes.
 */
package com.meltarix.portal.android.mail.compose.helper

import javax.inject.Inject

/**
 * Quotes a display name for an address header if it holds characters that RFC 822 atoms don't
 * allow, e.g. Doe, John becomes "Doe, John".
 */
class AtomQuoter @Inject constructor() {

    fun quoteAtom(text: String): String =
        if (text.all { it.isLetterOrDigit() || it == ' ' || it in ATOM_CHARACTERS }) {
            text
        } else {
            "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\""
        }

    companion object {
        private const val ATOM_CHARACTERS = "!#$%&'*+-/=?^_`{|}~"
    }
}
