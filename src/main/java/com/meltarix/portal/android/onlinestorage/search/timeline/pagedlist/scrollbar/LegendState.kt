package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.scrollbar

/**
 * The years of the timeline with the place where each begins, as a fraction of the list (0 is
 * the top, 1 the bottom).
 */
data class LegendState(val positionToYear: Map<String, Float>)
