package com.meltarix.portal.trackandtrace.ui.orders

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import timber.log.Timber

class VisibleItemTracker(private val callback: VisibleItemCallback) : RecyclerView.OnScrollListener() {
    /**
     * false means visible but not reported yet, and true means already reported. Ids that scroll
     * out are dropped, so they are reported again when they reappear.
     */
    private var ids: MutableMap<String, Boolean> = mutableMapOf()

    /**
     * Returns item ids that need to be tracked, while marking them as in tracking
     */
    private fun getItemIdsToTrack(): Set<String> {
        // Marks the ids as reported, so each is sent once per stretch of visibility.
        val idToTrack = ids.filterValues { !it }
        idToTrack.keys.forEach {
            ids[it] = true
        }
        return idToTrack.keys.also {
            Timber.v("idToTrack = %s", it)
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val (firstVisibleIndex, lastVisibleIndex) = getFirstAndLastVisibleItem(recyclerView)
        // The adapter must implement ItemUuidCallback and the layout manager must be a
        // LinearLayoutManager, or these casts throw ClassCastException.
        val itemUuidCallback = recyclerView.adapter as ItemUuidCallback
        val visibleItemIds = (firstVisibleIndex..lastVisibleIndex).map {
            itemUuidCallback.getItemUuid(it)
        }
        // mark any new visible items as not tracked yet
        visibleItemIds.forEach {
            if (!ids.containsKey(it)) {
                ids[it] = false
            }
        }

        // remove all items that are no longer visible from our tracking hash map
        ids = ids.filter {
            visibleItemIds.contains(it.key)
        }.toMutableMap()

        // tracks case in initial state
        if (dx == 0 && dy == 0) {
            Timber.v("initialState tracked")
            getItemIdsToTrack().forEach {
                callback.trackItem(it)
            }
        }
    }

    /**
     * Returns the indexes of the first and last visible item
     */
    private fun getFirstAndLastVisibleItem(recyclerView: RecyclerView): Pair<Int, Int> {
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        return layoutManager.findFirstVisibleItemPosition() to layoutManager.findLastVisibleItemPosition()
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // case is called when scroll position at rest
        when (newState) {
            // Items are reported only at rest, so items flung past mid-scroll are never reported.
            RecyclerView.SCROLL_STATE_IDLE -> {
                getItemIdsToTrack().forEach {
                    callback.trackItem(it)
                }
            }
        }
    }
}
