/*
 * Builds SearchActivityViewModel instances for ViewModelProvider, passing along its injected DAO,
 * command executor and tracker, because the ViewModel's constructor takes arguments. Asking for
 * any class that SearchActivityViewModel cannot be assigned to throws IllegalArgumentException.
 */
package com.meltarix.portal.ui.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.meltarix.portal.android.lib.commands.RxCommandExecutor
import com.meltarix.portal.tracking.Tracker
import com.meltarix.portal.ui.search.database.SearchSuggestionsDao
import javax.inject.Inject

class SearchActivityViewModelFactory @Inject constructor(
    private val searchSuggestionsDao: SearchSuggestionsDao,
    private val rxCommandExecutor: RxCommandExecutor,
    private val trackerHelper: Tracker
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(SearchActivityViewModel::class.java))
            // The unchecked cast holds because the check above guarantees T is a supertype of
            // SearchActivityViewModel.
            return SearchActivityViewModel(searchSuggestionsDao, rxCommandExecutor, trackerHelper) as T

        throw IllegalArgumentException("Only SearchActivityViewModel can be created by this factory")
    }

}
