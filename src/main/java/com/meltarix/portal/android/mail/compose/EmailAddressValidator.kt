/*
 * Checks one trimmed address against Android's built-in email address pattern.
 */
package com.meltarix.portal.android.mail.compose

import android.util.Patterns
import javax.inject.Inject

class EmailAddressValidator @Inject constructor() {

    fun isValid(address: String): Boolean = Patterns.EMAIL_ADDRESS.matcher(address.trim()).matches()
}
