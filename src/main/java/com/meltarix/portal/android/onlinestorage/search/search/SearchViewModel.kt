/*
 * Runs a search screen over stored resources. Calls to search place queries on a processor, and
 * subscribeToSearch turns them into throttled network searches. Each result is folded into a
 * SearchState, and only the parts that changed are pushed to the LiveData fields the UI watches.
 * Trash and rename actions run on the io scheduler and redo the last query when they succeed, so
 * the list refreshes. subscribeToSearch has to be called before queries are offered, because a
 * PublishProcessor does not replay earlier items to a later subscriber.
 */
package com.meltarix.portal.android.onlinestorage.search.search

import android.content.Intent
import androidx.annotation.StringRes
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.meltarix.portal.android.lib.architecture.SingleLiveData
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.SmartDriveCommunicator
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.Result
import com.meltarix.portal.android.onlinestorage.search.LoadingState
import com.meltarix.portal.android.onlinestorage.search.RenameDialogFragment
import com.meltarix.portal.android.onlinestorage.search.SearchEvents
import com.meltarix.portal.android.onlinestorage.search.SearchRepository
import com.meltarix.portal.android.onlinestorage.search.SearchState
import com.meltarix.portal.android.onlinestorage.transfer.downloadmanager.DownloadManagerDelegate
import com.meltarix.portal.android.onlinestorage.utils.ErrorHelper
import com.meltarix.portal.android.onlinestorage.utils.Unique
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.processors.PublishProcessor
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import timber.log.Timber

class SearchViewModel(
        private val searchRepository: SearchRepository,
        private val searchEvents: SearchEvents,
        private val throttleScheduler: Scheduler = Schedulers.computation(),
        private val downloadManagerHelper: DownloadManagerDelegate
) : ViewModel() {

    /**
     * Set only from publishState, and only when the new resource list differs from the previous
     * one.
     */
    val resources = MutableLiveData<List<Resource>>()
    val loadingState = MutableLiveData<LoadingState>()

    /**
     * These fields carry dialog, navigation and error requests. Each method below sets one of them
     * directly from the call or from a subscription callback.
     */
    val error = SingleLiveData<Throwable>()
    val queryHint = SingleLiveData<String>()
    val snackbar = SingleLiveData<SearchViewModel.SnackbarModel>()
    val renameError = SingleLiveData<RenameDialogFragment.FilenameError>()
    val renameDialog = SingleLiveData<Resource>()
    val shareDetailsActivity = SingleLiveData<Resource>()
    val moveActivity = SingleLiveData<Collection<Resource>>()
    val copyActivity = SingleLiveData<Collection<Resource>>()
    val resourceBrowserWithScrollingActivity = SingleLiveData<Resource>()
    val resourceBrowserActivity = SingleLiveData<Resource>()
    val viewFile = SingleLiveData<Pair<Resource, List<Resource>>>()
    val exportFile = SingleLiveData<Pair<Resource, List<Resource>>>()

    /**
     * Void-typed events are fired with call() and carry no payload.
     */
    val downloadManagerMissingNotification = SingleLiveData<Void>()
    val cantGetUrlsForDownloadNotification = SingleLiveData<Void>()

    private val searchPublishProcessor: PublishProcessor<SearchViewModel.SearchQuery> = PublishProcessor.create()
    private val disposables = CompositeDisposable()
    /**
     * Holds the last published state. Both publishState, which diffs against it, and
     * searchForPhraseInFolder, which builds new states from it, read this field.
     */
    private var searchState = SearchState()

    /**
     * Volatile because search can write it on one thread while redoLastSearch reads it on another.
     * The initial query has an empty phrase, so redoing it before any search produces an EMPTY
     * state without a network call.
     */
    @Volatile
    private var lastSearchQuery = SearchQuery("", SmartDriveCommunicator.getAliases().root)

    fun search(searchPhrase: String, folderResourceId: String) {
        lastSearchQuery = SearchQuery(searchPhrase, folderResourceId)
        searchPublishProcessor.offer(lastSearchQuery)
    }

    /**
     * Re-offers the stored query, so it also passes through the 300 ms throttle before it runs.
     */
    private fun redoLastSearch() {
        searchPublishProcessor.offer(lastSearchQuery)
    }

    /**
     * Looks up the resource name off the main thread. On failure the hint is set to an empty
     * string, so observers still receive a value.
     */
    fun setQueryHint(resourceId: String) {
        disposables.add(Single.fromCallable { searchRepository.getResourceName(resourceId) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { name -> queryHint.value = name },
                        { throwable ->
                            Timber.e(throwable, "Error executing setQueryHint()")

                            queryHint.value = ""
                            Timber.d(throwable)
                        })
        )
    }

    fun subscribeToSearch() {
        // Subscribes only while the composite is empty, so repeated calls add no duplicate
        // subscriptions. Any disposable added earlier by another method also makes this call skip
        // subscribing. onCleared empties the composite again.
        if (disposables.size() == 0) {

            // throttleLast emits the newest query at the end of each 300 ms window, so typing "a",
            // "ab" and "abc" within one window runs only "abc". switchMap drops the results of an
            // older search once a newer query arrives.
            disposables.add(searchPublishProcessor.throttleLast(BETWEEN_SEARCHES_INTERVAL, TimeUnit.MILLISECONDS, throttleScheduler)
                    .observeOn(Schedulers.io())
                    .switchMap { searchForPhraseInFolder(it) }
                    .onBackpressureLatest()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            { searchState ->
                                publishState(searchState)
                            }, { search_error ->
                        Timber.d(search_error)
                    }
                    )
            )

            // A successful rename event triggers the rename call. A validation error goes straight
            // to renameError for the dialog.
            disposables.add(searchEvents.resourceRenameObservable()
                    .subscribe(
                            { result ->
                                when (result) {
                                    is Result.Success ->
                                        rename(result.data.resource, result.data.newName)
                                    is Result.Error ->
                                        renameError.value = result.error
                                }
                            }
                            ,
                            { search_error ->
                                Timber.d(search_error)
                            }
                    )
            )
        }


    }

    /**
     * Emits LOADING first and then the result state. A search error becomes an Error state through
     * onErrorReturn, which ends only this inner flowable, so the outer stream in subscribeToSearch
     * keeps running.
     */
    private fun searchForPhraseInFolder(searchQuery: SearchQuery): Flowable<SearchState> = Flowable.fromCallable<List<Resource>> {
        // The phrase must be longer than one character and not blank. For example, "a" and "  "
        // both give an empty list and an EMPTY state without calling the repository.
        if (searchQuery.searchPhrase.length > 1 && searchQuery.searchPhrase.isNotBlank()) {
            searchRepository.searchInNetwork(searchQuery.searchPhrase, searchQuery.folderResourceId)
        } else emptyList<Resource>()
    }
            .subscribeOn(Schedulers.io())
            .map { resources: List<Resource> ->
                SearchState.Builder(searchState)
                        .setResources(resources)
                        .setState(if (resources.isEmpty()) LoadingState.EMPTY else LoadingState.DONE)
                        .build()

            }
            .startWith(SearchState.Builder(searchState)
                    .setState(LoadingState.LOADING)
                    .build())
            .onErrorReturn { error ->
                Timber.w(error, "Error in search request")
                // The exception is wrapped in Unique before publishState compares it with the
                // previous state's exception.
                SearchState.Builder(searchState)
                        .setState(LoadingState.Error(error))
                        .setException(Unique(error))
                        .build()
            }

    fun openCopyActivity(resources: Collection<Resource>) {
        copyActivity.value = resources
    }

    fun openMoveActivity(resources: Collection<Resource>) {
        moveActivity.value = resources
    }

    fun openShareDetails(resource: Resource) {
        shareDetailsActivity.value = resource
    }

    /**
     * On success the last query is re-run, so trashed items drop out of the results. On failure
     * the throwable goes to error.
     */
    fun moveToTrash(resources: Collection<Resource>) {
        disposables.add(Completable.fromCallable {
            searchRepository.moveToTrash(resources)
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            Timber.d("Create share finished sucessfully")
                            redoLastSearch()
                        },
                        { throwable ->
                            Timber.w(throwable, "Error in create share")
                            error.value = throwable
                        })
        )
    }

    fun openRenameDialog(resource: Resource) {
        renameDialog.value = resource
    }

    fun openResourceBrowserActivity(resource: Resource) {
        resourceBrowserWithScrollingActivity.value = resource
    }

    /**
     * Pairs the chosen resource with the currently published result list.
     */
    fun export(resource: Resource) {
        exportFile.value = Pair(resource, searchState.resources)
    }

    /**
     * Containers open in the resource browser. Files open in the viewer together with the whole
     * current result list.
     */
    fun open(resource: Resource) {
        if (resource.isContainer) {
            resourceBrowserActivity.value = resource
        } else {
            viewFile.value = Pair(resource, searchState.resources)
        }
    }


    /**
     * Called directly and also from the rename event subscription. Success re-runs the last query
     * so the new name shows, and failure is reported through error.
     */
    fun rename(resource: Resource, newName: String) {
        disposables.add(Completable.fromCallable {
            searchRepository.rename(resource, newName)
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            Timber.d("Create share finished sucessfully")
                            redoLastSearch()
                        },
                        { throwable ->
                            Timber.w(throwable, "Error in create share")
                            error.value = throwable
                        })
        )
    }

    /**
     * Compares each part of the new state with the stored one and updates only the LiveData whose
     * part changed. This way observers are not notified again for values they already hold.
     */
    private fun publishState(newSearchState: SearchState) {
        Timber.d("publishState(): %s", newSearchState)

        val oldSearchState = searchState
        if (oldSearchState.exception != newSearchState.exception) {
            // Sets error from the unwrapped exception. When the new state carries no exception but
            // the old one did, get is not called and error is set to null.
            error.value = newSearchState.exception?.get()
        }
        if (oldSearchState.state != newSearchState.state) {

            loadingState.value = newSearchState.state
        }

        if (oldSearchState.resources != newSearchState.resources) {
            resources.value = newSearchState.resources
        }

        // Stored last, so the comparisons above still see the previous state.
        searchState = newSearchState
    }

    /**
     * Only Error results reach the UI. Success is just logged.
     */
    fun downloadFilesWithDownloadManager(selectedItems: Set<Resource>) {
        disposables.add(downloadManagerHelper.enqueueDownloads(selectedItems)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { result ->
                            when (result) {
                                is Result.Success ->
                                    Timber.d("download enqueued successfully")
                                is Result.Error -> {
                                    Timber.d(result.error.toString(), "failed to enqueue download")
                                    // NO_DOWNLOADMANAGER and CANT_SYNC_URLS fire their Void
                                    // events, NO_INTERNET shows a snackbar, and any other error
                                    // type is ignored.
                                    when (result.error!!) {
                                        DownloadManagerDelegate.ErrorType.NO_DOWNLOADMANAGER ->
                                            downloadManagerMissingNotification.call()
                                        DownloadManagerDelegate.ErrorType.CANT_SYNC_URLS ->
                                            cantGetUrlsForDownloadNotification.call()
                                        DownloadManagerDelegate.ErrorType.NO_INTERNET -> {
                                            // The snackbar is not persistent, and its settings
                                            // button opens the intent from
                                            // ErrorHelper.getWifiSettingsIntent.
                                            snackbar.value = SnackbarModel(
                                                            R.string.alert_text_connection_unsuccessful,
                                                            ErrorHelper.getWifiSettingsIntent(),
                                                            persistent = false,
                                                            buttonTitle = R.string.settings_title)

                                        }
                                        else -> {
                                            //NOP
                                        }
                                    }
                                }
                            }
                        },
                        { error -> Timber.e(error) }
                ))

    }

    /**
     * Disposes every subscription in the composite, including the search stream, when the
     * ViewModel is destroyed.
     */
    override fun onCleared() {
        disposables.clear()
    }

    /**
     * A value type, so re-offering lastSearchQuery repeats the exact phrase and folder.
     */
    private data class SearchQuery(val searchPhrase: String, val folderResourceId: String)

    /**
     * Title and button text are string resource ids, and the intent is what the button launches.
     */
    data class SnackbarModel(
            @StringRes val title:Int,
            val intent: Intent,
            val persistent: Boolean,
            @StringRes val buttonTitle: Int
    )

    companion object {
        /**
         * Length in milliseconds of each throttleLast window used in subscribeToSearch.
         */
        private const val BETWEEN_SEARCHES_INTERVAL = 300L
    }
}
