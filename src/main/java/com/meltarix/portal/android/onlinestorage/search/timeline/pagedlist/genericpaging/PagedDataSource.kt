/*
 * Runs page loads on io threads and hands copies of the whole list to the main thread through
 * LiveData, while debounced scroll handling runs on the computation scheduler. initialize must
 * come first: it starts the page-0 request, which replaces sourcePagedList with a list sized to
 * the reported total, and it subscribes to scroll events. runningRequests and lastFailedPages are
 * shared by io, computation and main threads, so both are concurrent or synchronized collections.
 * onCleared disposes the scroll subscription and pending requests and empties the list; invalidate
 * does that and then starts over from page 0.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.genericpaging

import androidx.lifecycle.MutableLiveData
import com.google.common.collect.EvictingQueue
import com.google.common.collect.Queues
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException
import com.meltarix.portal.android.onlinestorage.search.LoadingState
import com.meltarix.portal.android.onlinestorage.utils.Predicate
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.processors.PublishProcessor
import io.reactivex.schedulers.Schedulers
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo
import timber.log.Timber
import java.io.InterruptedIOException
import java.text.ParseException
import java.util.Queue
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

/**
 * Placeholder based paging source.
 *
 * The initial page is loaded with [loadInitial]; all remaining pages are then filled with the placeholders
 * delivered by the initial load. On (debounced) scroll events the page of the scrolled-to position and the
 * next one are loaded with [loadRange] if they still contain placeholders, and requests for all other pages
 * are cancelled.
 *
 * After each load a snapshot of the whole list is published to [pagedList] on the main thread.
 * Pages that failed with a [SmartDriveException] are remembered and can be reloaded with [retryLastFailedPages].
 */
abstract class PagedDataSource<T>
(private val pageSize: Int, private val scrollbarReactionIntervalMillis: Int, private val isPlaceholderPredicate: Predicate<T>) {
    val pagedList: MutableLiveData<List<T>> = MutableLiveData()
    val initialPageLoadingState: MutableLiveData<LoadingState> = MutableLiveData()
    /**
     * Starts with zero items and zero pages, so the scroll filter rejects every position until the
     * initial load swaps in a sized list.
     */
    private var sourcePagedList: PagedList<T> = PagedList(0, pageSize, isPlaceholderPredicate)

    /**
     * Page id to the subscription loading it; an entry exists from subscription until the
     * main-thread success callback removes it, and its presence stops the same page from being
     * requested twice.
     */
    private val runningRequests: ConcurrentHashMap<Int, Disposable> = ConcurrentHashMap()
    private val scrollEventsEmitter: PublishProcessor<Scroll> = PublishProcessor.create()
    /**
     * Holds at most the two most recent failed page ids, so failures on pages 3, 4 and 5 leave
     * only 4 and 5; it is synchronized because io threads add to it and the main thread drains it.
     */
    private var lastFailedPages: Queue<Int> = Queues.synchronizedQueue(EvictingQueue.create<Int>(2))
    /**
     * Only the scroll subscription goes in here; page requests are tracked and disposed through
     * runningRequests instead.
     */
    private val disposables = CompositeDisposable()

    fun initialize() {
        loadInitialPage()
        loadPagesBasedOnScrollEvents()
    }

    private fun loadPagesBasedOnScrollEvents() {
        // With a 300 ms interval, scrolls at 0, 100 and 200 ms emit only the 200 ms one, at 500
        // ms; positions outside 1 until size, including 0, are dropped, and any error ends the
        // stream after being logged and reported.
        disposables.add(scrollEventsEmitter
                .subscribeOn(Schedulers.computation())
                .debounce(scrollbarReactionIntervalMillis.toLong(), TimeUnit.MILLISECONDS)
                .filter { scroll -> scroll.toPosition < sourcePagedList.size && scroll.toPosition > 0 }
                .doOnNext { scroll ->
                    val pageId = sourcePagedList.getPageId(scroll.toPosition)
                    // Loading comes before cancelling because the cancel step keeps only pageId
                    // and pageId + 1, so the requests just started survive it.
                    load2PagesIfNeeded(pageId)
                    cancelRequestOtherThanForThisAndNextPage(pageId)
                }.subscribe(Consumer<Scroll> { },
                        Consumer { e ->
                            Timber.e(e, "Error while observing scroll Events")
                            CrashInfo.submitHandledCrash(e, "Error while observing scroll Events")
                        }))
    }

    /**
     * With pageSize 20, a scroll to position 45 gives page 2, so pages 2 and 3 are requested if
     * they still need it.
     */
    private fun load2PagesIfNeeded(pageId: Int) {
        val nextPageId = pageId + 1
        if (shouldLoadPage(pageId)) {
            loadPage(pageId)
        }
        if (shouldLoadNextPage(nextPageId)) {
            loadPage(nextPageId)
        }
    }

    private fun shouldLoadPage(pageId: Int) = !runningRequests.containsKey(pageId) && !sourcePagedList.isPageSet(pageId)

    /**
     * The bound check runs first and short-circuits, which matters because isPageSet throws for
     * ids at or beyond the page count.
     */
    private fun shouldLoadNextPage(nextPageId: Int) = nextPageId < sourcePagedList.numberOfPages && !runningRequests.containsKey(nextPageId) && !sourcePagedList.isPageSet(nextPageId)

    private fun cancelRequests() {
        cancelRequestOtherThanForThisAndNextPage(-2)
    }

    /**
     * Removal through the entry iterator is allowed on a ConcurrentHashMap; once an entry is gone,
     * shouldLoadPage can request that page again.
     */
    private fun cancelRequestOtherThanForThisAndNextPage(pageId: Int) {
        val iterator = runningRequests.entries.iterator()
        while (iterator.hasNext()) {
            val runningRequest = iterator.next()
            val runningPageId = runningRequest.key
            val request = runningRequest.value
            // Passing -2 spares only -2 and -1, which are never page ids, so every running request is cancelled.
            if (runningPageId != pageId && runningPageId != pageId + 1) {
                if (!request.isDisposed) {
                    request.dispose()
                }
                iterator.remove()
            }
        }
    }

    private fun loadInitialPage() {
        // Page 0 is registered like any other request, so scroll handling never starts a second
        // load of it while this one runs.
        runningRequests[0] = Single.fromCallable {
            try {
                initialPageLoadingState.postValue(LoadingState.LOADING)

                val initialLoad = loadInitial(0, pageSize)
                // On SmartDriveException the old list stays in place and its snapshot is still
                // published; other exceptions skip publishing and reach the error consumer.
                sourcePagedList = createPagedListWithFirstPageLoaded(initialLoad)
                if (sourcePagedList.isEmpty()) {
                    initialPageLoadingState.postValue(LoadingState.EMPTY)
                } else {
                    initialPageLoadingState.postValue(LoadingState.DONE)
                }

            } catch (e: SmartDriveException) {
                lastFailedPages.add(0)
                initialPageLoadingState.postValue(LoadingState.Error(e))
            }
        }.map { sourcePagedList.snapshot() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { contents ->
                    Timber.d("Publishing new list for page 0")
                    // Setting value directly is only valid on the main thread, which observeOn
                    // guarantees here.
                    pagedList.value = contents
                    runningRequests.remove(0)
                }, Consumer { e ->
                    Timber.e(e, "Error while loading initial page")
                    CrashInfo.submitHandledCrash(e, "Error while loading initial page")
                })

    }

    @Throws(SmartDriveException::class, InterruptedIOException::class, ParseException::class)
    abstract fun loadInitial(requestedStartPosition: Int,
                             pageSize: Int): InitialLoadResult<T>

    /**
     * With totalCount 45 and pageSize 20 there are 3 pages: page 0 takes the loaded items, page 1
     * placeholders 20 until 40, page 2 placeholders 40 until 45; if fewer than 45 placeholders
     * arrived, page 2 keeps its null entries.
     */
    private fun createPagedListWithFirstPageLoaded(initialLoad: InitialLoadResult<T>): PagedList<T> {
        val newList = PagedList(initialLoad.totalCount, pageSize, isPlaceholderPredicate)
        // A total of zero yields a list with no pages, which loadInitialPage reports as EMPTY.
        if (initialLoad.totalCount > 0) {
            newList.setPage(0, initialLoad.list)
            for (pageId in 1 until newList.numberOfPages) {
                val placeholderRangeStart = pageSize * pageId
                val placeholderRangeEnd = Math.min(pageSize * (pageId + 1), initialLoad.totalCount)
                if (placeholderRangeEnd <= initialLoad.placeholders.size) {
                    val placeholders = initialLoad.placeholders.subList(placeholderRangeStart, placeholderRangeEnd)
                    newList.setPage(pageId, placeholders)
                } else {
                    Timber.e("Placeholders list smaller than expected")
                }
            }

        }
        return newList
    }

    @Throws(SmartDriveException::class, InterruptedIOException::class)
    abstract fun loadRange(startPosition: Int, loadSize: Int): MutableList<T>

    /**
     * The start position is absolute, so page 3 with pageSize 20 asks for items 60 to 79.
     */
    private fun loadPage(pageId: Int) {
        Timber.d("Loading page with Id: " + pageId)
        val pageStartPosition = pageSize * pageId
        runningRequests[pageId] = Single.fromCallable {
            try {
                val items = loadRange(pageStartPosition, pageSize)
                sourcePagedList.setPage(pageId, items)
                // Any successful page load forgets all remembered failures, including a failed
                // page 0.
                lastFailedPages.clear()
            } catch (e: Exception) {
                // SmartDriveException and InterruptedIOException are both absorbed, so a snapshot
                // is still published; any other exception is rethrown to the error consumer.
                if (e is SmartDriveException) {
                    lastFailedPages.add(pageId)
                } else if (e is InterruptedIOException) {
                    Timber.i("Interrupted page loading")
                } else {
                    throw e
                }
            }
        }.map { sourcePagedList.snapshot() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { contents ->
                    Timber.d("Publishing new list for page " + pageId)
                    pagedList.value = contents
                    runningRequests.remove(pageId)
                }, Consumer { e ->
                    Timber.e(e, "Error while loading page: " + pageId)
                    CrashInfo.submitHandledCrash(e, "Error while loading page: " + pageId)
                })
    }

    /**
     * PublishProcessor does not replay, so scrolls offered before initialize has subscribed are
     * lost.
     */
    fun onListScrolled(toPosition: Int, scrollSpeed: Int) {
        scrollEventsEmitter.offer(Scroll(toPosition, scrollSpeed))
    }

    /**
     * The queue is copied and cleared first so that failures during the retry are recorded afresh;
     * a queue of 0 and 3 reruns the full initial load, replacing the whole list, then loads page
     * 3.
     */
    fun retryLastFailedPages() {
        val failedPages = lastFailedPages.toMutableList()
        lastFailedPages.clear()
        for (failedPage in failedPages) {
            if (failedPage != 0) {
                loadPage(failedPage)
            }
            else {
                loadInitialPage()
            }
        }
    }

    /**
     * The initial page is reloaded, so every page except page 0 starts again as placeholders.
     */
    fun invalidate() {
        onCleared()
        initialize()
    }

    /**
     * clear rather than dispose keeps the composite usable, which lets invalidate add a new scroll
     * subscription afterwards.
     */
    fun onCleared() {
        disposables.clear()
        cancelRequests()
        sourcePagedList.clear()
        lastFailedPages.clear()
    }
}
