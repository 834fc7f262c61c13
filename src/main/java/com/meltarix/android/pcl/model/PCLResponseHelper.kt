/*
 * Chooses which localized content of a PCL response to show and converts its date strings to epoch
 * seconds.
 */
package com.meltarix.android.pcl.model

import java.text.SimpleDateFormat
import java.util.Locale

class PCLResponseHelper {

    /**
     * Takes the first entry matching requestedLanguage ignoring case, else the first null-language
     * entry, else null; e.g. languages [null, "de", "EN"] with "en" yield the "EN" entry.
     */
    fun findContentForLanguage(pclResponse: Response, requestedLanguage: String): Content? {
        var candidate: Content? = null
        for (content in pclResponse.content) {
            if (content.language == null) {
                if (candidate == null)
                    candidate = content
                continue
            }
            if (content.language.equals(requestedLanguage, ignoreCase = true)) {
                candidate = content
                break
            }
        }
        return candidate
    }

    fun getValidFromAsTimeStamp(pclResponse: Response): Long {
        return parseDateTime(pclResponse.validFrom) / 1000
    }

    fun getValidUntilAsTimeStamp(pclResponse: Response): Long {
        return parseDateTime(pclResponse.validUntil) / 1000
    }

    /**
     * Input needs milliseconds and an offset like +0100; parse throws ParseException on other
     * input.
     */
    private fun parseDateTime(dateTime: String): Long {
        val pattern = "yyyy-MM-dd'T'HH:mm:ss.SSSZ"
        val simpleDateFormat = SimpleDateFormat(pattern, Locale.US)
        return simpleDateFormat.parse(dateTime).time
    }
}
