/*
 * Builds SharingPickerViewModel instances from dependencies injected into the factory.
 */
package com.meltarix.portal.android.onlinestorage.shares.picker

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.meltarix.portal.android.onlinestorage.shares.ShareExpirityDecider
import com.meltarix.portal.android.onlinestorage.shares.SharesRepository
import javax.inject.Inject

class SharingPickerViewModelFactory @Inject constructor(
    private val compatibleAppsRetriever: CompatibleAppsRetriever,
    private val sharesRepository: SharesRepository,
    private val shareExpirityDecider: ShareExpirityDecider
) : ViewModelProvider.Factory {
    /**
     * Ignores modelClass and always returns a new SharingPickerViewModel, cast unchecked to T, so
     * it fits only requests for that class.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return SharingPickerViewModel(compatibleAppsRetriever, sharesRepository, shareExpirityDecider) as T
    }
}
