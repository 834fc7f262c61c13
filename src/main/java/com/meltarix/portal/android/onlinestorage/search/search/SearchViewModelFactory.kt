/*
 * Builds a SearchViewModel from the injected repository, search events and download delegate, with
 * the RxJava computation scheduler for background work.
 */
package com.meltarix.portal.android.onlinestorage.search.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.meltarix.portal.android.onlinestorage.search.SearchEvents
import com.meltarix.portal.android.onlinestorage.search.SearchRepository
import com.meltarix.portal.android.onlinestorage.transfer.downloadmanager.DownloadManagerDelegate
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class SearchViewModelFactory @Inject constructor(
    private val searchRepository: SearchRepository,
    private val searchEvents: SearchEvents,
    private val downloadManagerHelper: DownloadManagerDelegate
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The requested modelClass is never checked: every call returns a SearchViewModel. This
        // factory must therefore only be asked for SearchViewModel, or the caller gets a
        // ClassCastException.
        @Suppress("UNCHECKED_CAST")
        return SearchViewModel(
            searchRepository,
            searchEvents,
            Schedulers.computation(),
            downloadManagerHelper
        ) as T
    }
}
