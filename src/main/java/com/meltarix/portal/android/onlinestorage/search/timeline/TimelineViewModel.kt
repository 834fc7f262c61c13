/*
 * Backs the photo timeline screen: it turns paging state, app-wide search events and repository
 * results into LiveData that the UI observes. Paged items, the loading state and the scrollbar
 * legend come straight from TimelineDataSource, and scroll, reload and retry requests go back to
 * it. Rename, account-change and connectivity events from SearchEvents are subscribed in
 * initialize(), which must run before those features react. Trash, rename, message and download
 * work runs on the io scheduler, and results are delivered on the main thread as one-shot
 * SingleLiveData events. onCleared disposes every subscription and detaches the forever observer
 * that initialize attached.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline

import android.content.Intent
import android.net.NetworkInfo

import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

import com.github.pwittchen.reactivenetwork.library.rx2.Connectivity
import com.meltarix.android.pcl.model.PCLMessage
import com.meltarix.android.pcl.persistance.PCLProvider
import com.meltarix.portal.android.lib.architecture.SingleLiveData
import com.meltarix.portal.android.lib.architecture.SingleLiveDataReactiveStreams
import com.meltarix.portal.android.lib.util.Optional
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo
import com.meltarix.portal.android.onlinestorage.fragment.DownloadProgressDialogFragment
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.Result
import com.meltarix.portal.android.onlinestorage.pcl.PCLDisplayFilterValidator
import com.meltarix.portal.android.onlinestorage.pcl.PclLocation
import com.meltarix.portal.android.onlinestorage.search.LoadingState
import com.meltarix.portal.android.onlinestorage.search.RenameDialogFragment
import com.meltarix.portal.android.onlinestorage.search.SearchEvents
import com.meltarix.portal.android.onlinestorage.search.SearchRepository
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.TimelineDataSource
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.TimelineItem
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.scrollbar.LegendState
import com.meltarix.portal.android.onlinestorage.transfer.downloadmanager.DownloadManagerDelegate
import com.meltarix.portal.android.onlinestorage.utils.ErrorHelper

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

/**
 * The data source holds the paging state; this class forwards UI calls to it and maps its results
 * and the repository's into UI events.
 */
class TimelineViewModel(
        private val searchRepository: SearchRepository,
        private val pclProvider: PCLProvider,
        private val searchEvents: SearchEvents,
        private val downloadManagerHelper: DownloadManagerDelegate,
        private val timelineDataSource: TimelineDataSource
) : ViewModel() {

    /**
     * Makes initialize idempotent; without it, repeated calls would stack duplicate subscriptions
     * in disposables and start the data source again.
     */
    private var initialized = false

    /**
     * Fed from two paths: loading errors are posted by httpConnectionErrorObserver, and failed
     * trash or rename calls are set on the main thread.
     */
    val error = SingleLiveData<Throwable>()
    val snackbar = SingleLiveData<SnackbarModel>()
    val renameError = SingleLiveData<RenameDialogFragment.FilenameError>()
    val renameDialog = SingleLiveData<Resource>()
    val pclMessage = SingleLiveData<Optional<PCLMessage>>()
    val moveActivity = SingleLiveData<Collection<Resource>>()
    val copyActivity = SingleLiveData<Collection<Resource>>()
    /**
     * Built from the event publisher when the object is constructed, so it delivers
     * download-finished events whether or not initialize has been called.
     */
    val downloadFinishedEvent: SingleLiveData<DownloadProgressDialogFragment.DownloadFinishedEvent> = SingleLiveDataReactiveStreams.fromPublisher(searchEvents.downloadFinishedEventObservable())
    val resourceBrowserWithScrollingActivity = SingleLiveData<Resource>()
    val resourceBrowserActivity = SingleLiveData<Resource>()
    val viewFile = SingleLiveData<Pair<Resource, List<Resource>>>()
    val exportFile = SingleLiveData<Pair<Resource, List<Resource>>>()
    val downloadManagerMissingNotification = SingleLiveData<Void>()
    val cantGetUrlsForDownloadNotification = SingleLiveData<Void>()
    val accountChanged = SingleLiveData<Boolean>()

    /**
     * The cast is unchecked, so the element type of the data source's list is not verified at
     * runtime.
     */
    @Suppress("UNCHECKED_CAST")
    val pagedResources: LiveData<List<TimelineItem>> = timelineDataSource.pagedList as LiveData<List<TimelineItem>>
    /**
     * These are the data source's own MutableLiveData instances, not copies, so values the data
     * source writes appear here directly.
     */
    val loadingState: MutableLiveData<LoadingState> = timelineDataSource.initialPageLoadingState
    val legend: MutableLiveData<LegendState> = timelineDataSource.legendState

    private val disposables = CompositeDisposable()

    /**
     * Subscriptions are set up before the data source starts loading, and the error observer is
     * attached last.
     */
    fun initialize() {
        if (!initialized) {
            initialized = true
            observeAccountChanges()
            observeRenameDialog()
            observeInternetConnectivityAndRetryFailedPagesWhenConnected()
            timelineDataSource.initialize()
            // observeForever has no lifecycle owner, so this observer stays attached until
            // onCleared removes it.
            loadingState.observeForever(httpConnectionErrorObserver)
        }
    }

    /**
     * Invalidating the data source makes it reload the timeline; trash and rename call this after
     * they succeed.
     */
    fun reloadPhotoTimeline() {
        timelineDataSource.invalidate()
    }

    /**
     * Every Error state becomes an error event; exceptions that are not SmartDriveException are
     * replaced with an HTTP_UNKNOWN_ERROR one, so this path only ever emits SmartDriveException.
     */
    private val httpConnectionErrorObserver = Observer<LoadingState> { loadingState ->
        if (loadingState is LoadingState.Error) {
            if (loadingState.exception is SmartDriveException) {
                error.postValue(loadingState.exception)
            } else {
                error.postValue(SmartDriveException(ErrorType.HTTP_UNKNOWN_ERROR))
            }
        }
    }

    /**
     * A Success result starts the rename with the chosen resource and new name, an Error result
     * forwards the filename error to the dialog, and any other result is ignored.
     */
    private fun observeRenameDialog() {
        disposables.add(
                searchEvents.resourceRenameObservable()
                        .subscribe({ result ->
                            if (result is Result.Success) rename(result.data.resource, result.data.newName) else if (result is Result.Error) renameError.setValue(result.error)
                        }, { error -> Timber.w(error, "Error in rename dialog") })

        )
    }

    /**
     * The event payload is ignored; every account change sets accountChanged to true.
     */
    private fun observeAccountChanges() {
        disposables.add(
                searchEvents.accountChangesObservable()
                        .subscribe({ event -> accountChanged.postValue(true) },
                                { error -> Timber.w(error, "Error in account changes") })
        )
    }

    /**
     * Maybe.fromCallable completes empty when the provider returns null, so pclMessage is only
     * emitted when there is a message to show.
     */
    fun displayPcl() {
        disposables.add(Maybe.fromCallable { pclProvider.getMessageToDisplay(PCLDisplayFilterValidator(PclLocation.TIMELINE)) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        pclMessage::postValue
                ) { throwable ->
                    Timber.w(throwable, "Failed to fetch the pcl to display it")
                    // Failures are both logged and reported as handled crashes; pclMessage gets no
                    // value in that case.
                    CrashInfo.submitHandledCrash(throwable, "Failed to fetch the pcl to display")
                }
        )
    }

    /**
     * The filter drops every state except CONNECTED, so each reconnect triggers one retry of the
     * pages that failed last.
     */
    private fun observeInternetConnectivityAndRetryFailedPagesWhenConnected() {
        disposables.add(
                searchEvents.internetConnectivityObservable()
                        .subscribeOn(Schedulers.io())
                        .filter { connectivity: Connectivity -> connectivity.state() == NetworkInfo.State.CONNECTED }
                        .subscribe({
                            timelineDataSource.retryLastFailedPages()
                        }, { throwable -> Timber.e(throwable) }))
    }

    /**
     * Both values are passed through unchanged; the data source decides what to do with position
     * and speed.
     */
    fun onListScrolled(toPosition: Int, scrollSpeed: Int) {
        timelineDataSource.onListScrolled(toPosition, scrollSpeed)
    }

    fun openCopyActivity(resources: Collection<Resource>) {
        copyActivity.setValue(resources)
    }

    fun openMoveActivity(resources: Collection<Resource>) {
        moveActivity.setValue(resources)
    }

    /**
     * Runs the repository call off the main thread; on success the timeline is invalidated so
     * trashed items disappear, and on failure the throwable is sent as an error event.
     */
    fun moveToTrash(resources: Collection<Resource>) {
        disposables.add(Completable.fromCallable { searchRepository.moveToTrash(resources) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            Timber.d("Create share finished successfully")
                            reloadPhotoTimeline()
                        },
                        { throwable ->
                            Timber.w(throwable, "Error in create share")
                            error.setValue(throwable)
                        }
                ))
    }

    fun openRenameDialog(resource: Resource) {
        renameDialog.setValue(resource)
    }

    fun openResourceBrowserActivity(resource: Resource) {
        resourceBrowserWithScrollingActivity.value = resource
    }

    /**
     * The resource goes out together with every resource currently loaded in the timeline.
     */
    fun export(resource: Resource) {
        exportFile.setValue(Pair(resource, getLoadedResources()))
    }

    /**
     * Containers open in the resource browser and return early; anything else is viewed along with
     * the loaded resources as its context.
     */
    fun open(resource: Resource) {
        if (resource.isContainer) {
            resourceBrowserActivity.value = resource
            return
        }
        viewFile.setValue(Pair(resource, getLoadedResources()))
    }

    /**
     * Works on a copy of the current list and keeps only TimelineItem.Resource entries. For
     * example, a list holding another item kind, then resource A, then resource B yields [A, B].
     * If the list has no value yet, the result is empty.
     */
    private fun getLoadedResources(): List<Resource> {
        val imageFiles = mutableListOf<Resource>()
        pagedResources.value?.toList()?.let { list ->
            for (photo in list) {
                if (photo is TimelineItem.Resource) {
                    imageFiles.add(photo.resource)
                }
            }
        }
        return imageFiles
    }

    /**
     * Called from observeRenameDialog; it refreshes the timeline on success and emits the failure
     * on the error event.
     */
    private fun rename(resource: Resource, newName: String) {
        disposables.add(
                Completable.fromCallable { searchRepository.rename(resource, newName) }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                {
                                    Timber.d("Create share finished successfully")
                                    reloadPhotoTimeline()
                                },
                                { throwable ->
                                    Timber.w(throwable, "Error in create share")
                                    error.setValue(throwable)
                                }
                        ))
    }

    /**
     * A Success result is only logged. Error results are mapped to UI events by error type, and a
     * throwable from the stream is only logged.
     */
    fun downloadFilesWithDownloadManager(selectedItems: Set<Resource>) {
        disposables.add(
                downloadManagerHelper.enqueueDownloads(selectedItems)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ result ->
                            if (result is Result.Success) {
                                Timber.d("download enqueued successfully")
                            } else if (result is Result.Error) {
                                Timber.d(result.error.toString(), "failed to enqueue download")
                                // The error must be non-null here; the non-null assertion throws
                                // if it is null.
                                when (result.error!!) {
                                    DownloadManagerDelegate.ErrorType.NO_DOWNLOADMANAGER -> {
                                        downloadManagerMissingNotification.call()
                                    }
                                    DownloadManagerDelegate.ErrorType.CANT_SYNC_URLS -> {
                                        cantGetUrlsForDownloadNotification.call()
                                    }
                                    DownloadManagerDelegate.ErrorType.NO_INTERNET -> {
                                        // The snackbar pairs the connection-failed text with the
                                        // Wi-Fi settings intent and a settings button, and it is
                                        // not persistent.
                                        snackbar.value = SnackbarModel(
                                                R.string.alert_text_connection_unsuccessful,
                                                ErrorHelper.getWifiSettingsIntent(),
                                                false,
                                                R.string.settings_title
                                        )
                                    }
                                    else -> {
                                        // no specific reaction for other error types
                                    }
                                }
                            }
                        }, { throwable -> Timber.e(throwable) })
        )
    }

    /**
     * Clears subscriptions, lets the data source release its resources, then detaches the forever
     * observer added in initialize.
     */
    override fun onCleared() {
        disposables.clear()
        timelineDataSource.onCleared()
        loadingState.removeObserver(httpConnectionErrorObserver)
    }

    /**
     * title and buttonTitle are string resource ids; intent belongs with the button, and
     * persistent controls whether the snackbar stays visible.
     */
    data class SnackbarModel(@StringRes @field:StringRes val title: Int, val intent: Intent, val persistent: Boolean, @StringRes @field:StringRes val buttonTitle: Int)
}
