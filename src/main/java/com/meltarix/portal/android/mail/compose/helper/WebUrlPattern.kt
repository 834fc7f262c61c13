/*
 * Hands out Android's WEB_URL regex; HtmlMailBuilder matches it to find links to wrap.
 */
package com.meltarix.portal.android.mail.compose.helper

import android.util.Patterns

import java.util.regex.Pattern

import javax.inject.Inject

class WebUrlPattern @Inject constructor() {

    fun getWebUrlMatcher(): Pattern {
        return Patterns.WEB_URL
    }
}
