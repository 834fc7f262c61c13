/*
 * Decides per message whether a promo message may appear on the screen passed in at construction.
 * The base class receives Filter::class.java and maps each message's filter onto Filter through
 * its Jackson property names; isValid then checks the location and the count.
 */
package com.meltarix.portal.android.onlinestorage.pcl

import com.fasterxml.jackson.annotation.JsonProperty
import com.meltarix.android.pcl.validation.DisplayFilterValidator

/**
 * Lets a promo message through on a cloud screen when its filter names that screen and it was
 * shown fewer times than it may be. A filter without a location belongs to the mail app.
 */
class PCLDisplayFilterValidator(private val pclLocation: PclLocation) :
        DisplayFilterValidator<PCLDisplayFilterValidator.Filter>(Filter::class.java) {

    data class Filter(
            @JsonProperty("location") val location: String?,
            @JsonProperty("maxDisplayCount") val maxDisplayCount: Int?
    )

    override fun isValid(filter: Filter, displayCount: Int): Boolean {
        /**
         * A null location rejects the message outright. Otherwise "TIMELINE, RESOURCE_LIST"
         * becomes ["TIMELINE", "RESOURCE_LIST"] after trimming, so spaces around the commas do not
         * matter.
         */
        val locations = filter.location?.split(",")?.map { it.trim() } ?: return false
        val maxDisplayCount = filter.maxDisplayCount
        /**
         * The match is exact and case-sensitive. With maxDisplayCount 1 a message passes at
         * displayCount 0 and is refused from 1 on; a null maximum sets no limit.
         */
        return locations.contains(pclLocation.locationName) && (maxDisplayCount == null || maxDisplayCount > displayCount)
    }
}
