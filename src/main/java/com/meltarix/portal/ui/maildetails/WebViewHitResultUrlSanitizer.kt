package com.meltarix.portal.ui.maildetails

import javax.inject.Inject

class WebViewHitResultUrlSanitizer @Inject constructor() {

    fun sanitize(uri: String): String {
        var result = uri
        // Only local file URIs are rewritten; any other scheme is returned unchanged.
        if (result.startsWith("file://")) {
            // strip the local storage path up to the mail body or cache directory
            result = result.replace( Regex("(.+?/bodies/\\d+/|.+?/cache/)"), "")
        }
        return result
    }
}
