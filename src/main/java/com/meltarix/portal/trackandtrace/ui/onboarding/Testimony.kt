/*
 * Holds one testimonial's optional name, text and photo, where an empty string or -1 marks that
 * part absent.
 */
package com.meltarix.portal.trackandtrace.ui.onboarding

import androidx.annotation.DrawableRes

data class Testimony(
    val name: String = "",
    val text: String = "",
    @DrawableRes val photoRes: Int = -1
) {
    val hasName = name.isNotEmpty()
    val hasText = text.isNotEmpty()
    val hasPhoto = photoRes != -1
}
