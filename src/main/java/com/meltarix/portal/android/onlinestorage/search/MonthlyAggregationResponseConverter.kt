/*
 * Parses the month keys of the response into dates and keeps their counts in a map sorted newest
 * first.
 */
package com.meltarix.portal.android.onlinestorage.search

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseMonthlyAggregation
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.TreeMap

/**
 * Reads the server's photo and video counts per month ("yyyy-MM") into dates, newest month first.
 */
class MonthlyAggregationResponseConverter {

    @Throws(ParseException::class)
    fun convertResponseToMonthlyAggregation(response: ResponseMonthlyAggregation): MutableMap<Date, Int> {
        // Locale.US makes parsing independent of the device locale. A new format on each call
        // means SimpleDateFormat's mutable state is never shared between calls.
        val format = SimpleDateFormat("yyyy-MM", Locale.US)
        // The reversed comparator makes the latest month the map's first key.
        val months = TreeMap<Date, Int>(Collections.reverseOrder())
        // Each month parses to its first day at midnight in the default time zone. A malformed key
        // throws ParseException out of the whole call, and two keys for the same month keep the
        // count put last.
        response.monthlyCounts.forEach { (month, count) -> months[format.parse(month)] = count }
        return months
    }
}
