/*
 * Serves the timeline to a generic paged source. loadInitial fetches the monthly counts, builds
 * the layout of headers and placeholders, publishes the year legend and loads the first page.
 * loadRange then swaps a page's placeholders for photos and videos fetched by offset and count.
 * The layout is shared between the two and replaced on each initial load, which also drops the
 * page cache.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist

import androidx.lifecycle.MutableLiveData
import com.meltarix.portal.android.onlinestorage.search.SearchRepository
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.genericpaging.InitialLoadResult
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.genericpaging.PagedDataSource
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.scrollbar.LegendState
import com.meltarix.portal.android.onlinestorage.utils.Predicate
import java.util.concurrent.ConcurrentHashMap

/**
 * The photo timeline as a paged list. The monthly counts of the server lay out the whole list
 * (month headers and placeholders); a page then fetches the photos and videos that stand in place
 * of its placeholders, counted from the newest one.
 */
class TimelineDataSource(
    private val searchRepository: SearchRepository,
    private val monthlyAggregationConverter: MonthlyAggregationConverter
) : PagedDataSource<TimelineItem>(PAGE_SIZE, SCROLL_REACTION_INTERVAL_MILLIS, Predicate { it !is TimelineItem.Resource }) {

    val legendState = MutableLiveData<LegendState>()

    // Volatile, so a layout written by loadInitial is seen by later loadRange calls at once;
    // loadRange copies the reference once, so each page is built from a single layout.
    @Volatile
    private var layout: List<TimelineItem> = emptyList()

    /**
     * Pages already loaded, by their start: a page that begins with a month header counts as not
     * loaded for the paged list, so it is asked for again and answered from here.
     */
    private val loadedPages = ConcurrentHashMap<Int, MutableList<TimelineItem>>()

    override fun loadInitial(requestedStartPosition: Int, pageSize: Int): InitialLoadResult<TimelineItem> {
        val monthlyCounts = searchRepository.getPhotoTimelineMonthlyAggregation()
        val placeholders = monthlyAggregationConverter.convertToPlaceholders(monthlyCounts)
        layout = placeholders
        // Pages cached for an older layout would no longer match its positions.
        loadedPages.clear()
        legendState.postValue(monthlyAggregationConverter.createLegendState(placeholders))
        val firstPage = loadRange(requestedStartPosition, pageSize)
        return InitialLoadResult(placeholders.size, placeholders, firstPage)
    }

    override fun loadRange(startPosition: Int, loadSize: Int): MutableList<TimelineItem> {
        // A copy is returned so changes made by the caller cannot reach the cached page.
        loadedPages[startPosition]?.let { return ArrayList(it) }
        val currentLayout = layout
        val end = Math.min(startPosition + loadSize, currentLayout.size)
        if (startPosition >= end) {
            return ArrayList()
        }
        val page = currentLayout.subList(startPosition, end)
        // The offset counts only the placeholders before the page, that is, the items newer than
        // it. Example: for the layout Section, P, P, Section, P, a page from 3 of size 2 gives
        // offset 2 and wanted 1, so one item is fetched from index 2 on.
        val offset = currentLayout.subList(0, startPosition).count { it is TimelineItem.Placeholder }
        val wanted = page.count { it is TimelineItem.Placeholder }
        val resources = if (wanted > 0) searchRepository.getPhotoTimeline(offset, wanted).resources else emptyList()

        val items = ArrayList<TimelineItem>(page.size)
        var next = 0
        for (item in page) {
            // If the server sends fewer items than were asked for, the remaining placeholders stay
            // in the page.
            if (item is TimelineItem.Placeholder && next < resources.size) {
                items.add(TimelineItem.Resource(resources[next++]))
            } else {
                items.add(item)
            }
        }
        loadedPages[startPosition] = items
        return ArrayList(items)
    }

    companion object {
        const val PAGE_SIZE = 50
        const val SCROLL_REACTION_INTERVAL_MILLIS = 300
    }
}
