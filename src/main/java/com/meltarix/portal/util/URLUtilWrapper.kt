package com.meltarix.portal.util

import android.webkit.URLUtil

import javax.inject.Inject

/**
 * Wraps the static URLUtil call in an injectable instance so callers can substitute it, for
 * example in unit tests without the Android framework.
 */
class URLUtilWrapper @Inject constructor() {

    /**
     * Checks whether the given string represents a valid URL or not.
     *
     * @param url the string that might represent a URL.
     *
     * @return true if it is a valid URL, otherwise false.
     */
    fun isValidUrl(url: String): Boolean {
        return URLUtil.isValidUrl(url)
    }
}
