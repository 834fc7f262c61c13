/*
 * Turns the server's per-month counts into the full timeline layout, then derives the year legend
 * from that layout; createLegendState is fed the list that convertToPlaceholders returns.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist

import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.scrollbar.LegendState
import java.util.Calendar
import java.util.Date

/**
 * Lays out the timeline before its items are loaded: per month, newest first, a section header
 * followed by one placeholder per photo or video of that month.
 */
class MonthlyAggregationConverter {

    /**
     * Months are ordered newest first, and a month with a count of zero or less gets no header.
     * Example: March 2021 with 2, January 2021 with 0 and December 2020 with 1 give Section,
     * Placeholder, Placeholder, Section, Placeholder.
     */
    fun convertToPlaceholders(monthlyCounts: Map<Date, Int>): List<TimelineItem> {
        val items = ArrayList<TimelineItem>()
        monthlyCounts.entries
            .sortedByDescending { it.key }
            .filter { it.value > 0 }
            .forEach { (month, count) ->
                items.add(TimelineItem.Section(month.time))
                for (i in 0 until count) {
                    items.add(TimelineItem.Placeholder(month.time))
                }
            }
        return items
    }

    /**
     * Where each year starts in the laid out list, as a fraction of its length.
     */
    fun createLegendState(items: List<TimelineItem>): LegendState {
        val positionToYear = LinkedHashMap<String, Float>()
        val calendar = Calendar.getInstance()
        items.forEachIndexed { index, item ->
            if (item is TimelineItem.Section) {
                calendar.timeInMillis = item.timestamp
                val year = calendar.get(Calendar.YEAR).toString()
                // Only the first header of a year, its newest month, sets the start. With the five
                // items above, 2021 maps to 0/5 = 0.0 and 2020 to 3/5 = 0.6; the LinkedHashMap
                // keeps them newest first.
                if (!positionToYear.containsKey(year)) {
                    positionToYear[year] = index.toFloat() / items.size
                }
            }
        }
        return LegendState(positionToYear)
    }
}
