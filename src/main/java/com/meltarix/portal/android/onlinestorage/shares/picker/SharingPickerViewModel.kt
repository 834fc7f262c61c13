/*
 * Loads a share's details and the apps that accept plain-text send intents, and publishes both to
 * LiveData for a picker screen. initialize stores the resource once and starts the load, and
 * onShareEdited repeats it. Both sources are zipped on an io thread, and the results are delivered
 * on the main thread. onCleared drops any work still pending.
 */
package com.meltarix.portal.android.onlinestorage.shares.picker

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.meltarix.portal.android.lib.architecture.SingleLiveData
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ShareDetail
import com.meltarix.portal.android.onlinestorage.shares.ShareExpirityDecider
import com.meltarix.portal.android.onlinestorage.shares.SharesRepository
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class SharingPickerViewModel(
    private val compatibleAppsRetriever: CompatibleAppsRetriever,
    private val sharesRepository: SharesRepository,
    private val shareExpirityDecider: ShareExpirityDecider
) : ViewModel() {

    private val disposables = CompositeDisposable()
    val compatibleAppsLiveData = MutableLiveData<List<PickerItem>>()
    val openShareDetailsLiveData = SingleLiveData<Resource>()
    val shareDetailsLiveData = MutableLiveData<ShareDetailModel>()
    val showSharePermissionLiveData = MutableLiveData<Boolean>()
    /**
     * This is a deferred call, so the retriever is queried for ACTION_SEND with text/plain on
     * every fetch rather than once at construction.
     */
    private val compatibleApps = Single.fromCallable {
        compatibleAppsRetriever.getListOfCompatibleApps(Intent.ACTION_SEND, "text/plain")
    }

    /**
     * Makes later initialize calls no-ops, so they neither restart the fetch nor replace resource.
     */
    private var initialized: Boolean = false
    /**
     * Set by initialize and by refreshResource. Because it is lateinit, reading it before
     * initialize throws.
     */
    private lateinit var resource: Resource

    fun initialize(res: Resource) {
        if (initialized) {
            return
        }
        initialized = true
        resource = res
        fetchShareDetails()
    }

    private fun fetchShareDetails() {
        // zipWith waits for both the share detail and the app list and emits them as one pair. If
        // either one fails, only the error handler runs and no LiveData changes.
        disposables.add(sharesRepository.getShareDetail(resource.resourceId)
            .zipWith(compatibleApps, BiFunction<ShareDetail, List<PickerItem>, Pair<ShareDetail, List<PickerItem>>> { shareDetail, pickerItems ->
                return@BiFunction shareDetail to pickerItems
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { (first, second) ->
                    refreshResource()
                    showSharePermissionLiveData.value = resource.isContainer
                    // The expiry is worked out once, from the share's expiration date, and feeds
                    // both the model and the choice of app list.
                    val isExpired = shareExpirityDecider.isExpired(first.expirationDate)
                    shareDetailsLiveData.value = ShareDetailModel(resource.name, first.writable, first.pin, first.expirationDate, isExpired)
                    // an expired share offers no apps to share with
                    if (isExpired) {
                        compatibleAppsLiveData.value = emptyList()
                    } else {
                        compatibleAppsLiveData.value = second
                    }
                },
                {
                    Timber.e(it)
                })
        )
    }

    private fun refreshResource() {
        // Replaces resource with the repository's copy. The assignment happens on the io thread,
        // because no observeOn is applied.
        disposables.add(sharesRepository.getResourceForId(resource.resourceId)
            .subscribeOn(Schedulers.io())
            .subscribe({
                resource = it
            }, {
                Timber.e(it)
            }))
    }

    override fun onCleared() {
        // Disposes every fetch still in flight, so no callback writes to LiveData after the view
        // model is cleared.
        disposables.clear()
    }

    fun onSettingsClicked() {
        openShareDetailsLiveData.value = resource
    }

    data class ShareDetailModel(val name: String, val writable: Boolean, val pin: String?, val expiration: Long, val isExpired: Boolean)

    /**
     * Reloads with the stored resource, so initialize must have run first.
     */
    fun onShareEdited() {
        fetchShareDetails()
    }
}
