/*
 * String resource ids that together describe an error message, plus how many items it affects.
 */
package com.meltarix.portal.event.stream

import androidx.annotation.StringRes

data class ErrorAppMessageTemplate(
    val numberOfAffected: Int = 1,
    @StringRes val subject: Int,
    @StringRes val operation: Int,
    @StringRes val error: Int,
    @StringRes val userAction: Int
)
