/*
 * Supplies TimelineViewModel instances to a ViewModelProvider, passing each new model the same
 * injected repository, PCL provider, search events, download delegate and timeline data source.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.meltarix.android.pcl.persistance.PCLProvider
import com.meltarix.portal.android.onlinestorage.search.SearchEvents
import com.meltarix.portal.android.onlinestorage.search.SearchRepository
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.TimelineDataSource
import com.meltarix.portal.android.onlinestorage.transfer.downloadmanager.DownloadManagerDelegate

import javax.inject.Inject

class TimelineViewModelFactory @Inject constructor(
    private val searchRepository: SearchRepository,
    private val pclProvider: PCLProvider,
    private val searchEvents: SearchEvents,
    private val downloadManagerHelper: DownloadManagerDelegate,
    private val timelineDataSource: TimelineDataSource
) : ViewModelProvider.Factory {

    /**
     * modelClass is not consulted: every call builds a new TimelineViewModel, and the cast to T is
     * unchecked, so the result is only checked where the caller uses it as its class.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return TimelineViewModel(
            searchRepository,
            pclProvider,
            searchEvents,
            downloadManagerHelper,
            timelineDataSource
        ) as T
    }
}
