/*
 * Formats a display name and an address into one RFC 822 address string through the platform
 * Rfc822Token, always with no comment part.
 */
package com.meltarix.portal.android.mail.compose.wrapper

import android.text.util.Rfc822Token
import javax.inject.Inject

class Rfc822TokenWrapper @Inject constructor() {

    /**
     * The header form of an address, e.g. Jane Doe <jane@example.com>.
     */
    fun createToken(name: String?, address: String): String = Rfc822Token(name, address, null).toString()
}
