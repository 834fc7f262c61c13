/*
 * Backs the search screen by loading recent-search suggestions into a cursor, saving submitted
 * queries, and turning a tapped suggestion into either a search or a paid-search URL event.
 * Suggestion loads run on the computation scheduler and reach the UI through postValue on
 * suggestionsLiveData. suggestionClicked reads back whichever cursor was posted last, so positions
 * refer to that cursor's rows.
 */
package com.meltarix.portal.ui.search

import android.database.Cursor
import android.database.MatrixCursor
import android.database.MergeCursor

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.meltarix.portal.android.lib.commands.CompletableCommand
import com.meltarix.portal.android.lib.commands.RxCommandExecutor
import com.meltarix.portal.tracking.Tracker
import com.meltarix.portal.tracking.TrackerSection
import com.meltarix.portal.ui.search.database.RecentSearchSuggestion
import com.meltarix.portal.ui.search.database.SearchSuggestionsDao
import com.meltarix.portal.util.viewmodel.Event

import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

private const val CURSOR_ID = -1

class SearchActivityViewModel(
    private val searchSuggestionDao: SearchSuggestionsDao,
    private val rxCommandExecutor: RxCommandExecutor,
    private val trackHelper: Tracker
) : ViewModel() {

    /**
     * Holds the cursor the suggestion list shows; onCleared closes it.
     */
    val suggestionsLiveData = MutableLiveData<Cursor>()
    val openUrlInChromeTabLiveData = MutableLiveData<Event<String>>()
    val searchQueryLiveData = MutableLiveData<Event<String>>()

    private val disposables = CompositeDisposable()

    /**
     * Closing the posted cursor and disposing pending loads means no load can post into this
     * ViewModel after it is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        suggestionsLiveData.value?.close()
        disposables.dispose()
    }

    /**
     * The query is wrapped in % on both sides, which in a SQL LIKE pattern matches the typed text
     * anywhere in a stored query. The paid entry is then placed in front, so with "shoes" and two
     * stored matches the posted cursor has three rows, the paid one at position 0.
     */
    fun requestSuggestions(query: String) {
        disposables.addAll(
            Single.just("%$query%")
                .subscribeOn(Schedulers.computation())
                .map { searchQuery -> searchSuggestionDao.getRecentSuggestions(searchQuery) }
                .map { recentSuggestionsCursor -> getMergedCursorWithQuery(recentSuggestionsCursor, query) }
                .subscribe(
                    { cursor -> suggestionsLiveData.postValue(cursor) },
                    { }
                )
        )
    }

    fun saveQuery(query: String) {
        // Blank input is never stored; other input is trimmed and saved as type 0, a regular
        // suggestion.
        if (query.isBlank()) {
            return
        }

        rxCommandExecutor.execute(object : CompletableCommand {
            override fun doCommand() {
                searchSuggestionDao.insert(
                    RecentSearchSuggestion(
                        0L,
                        query.trim(),
                        System.currentTimeMillis(),
                        0
                    )
                )
            }
        })
    }

    /**
     * Loads without a filter or a paid entry, so the initial list holds only stored suggestions.
     */
    fun requestInitialSuggestions() {
        disposables.addAll(
            Single.fromCallable { searchSuggestionDao.getRecentSuggestions() }
                .subscribeOn(Schedulers.computation())
                .subscribe(
                    { cursor -> suggestionsLiveData.postValue(cursor) },
                    { }
                )
        )
    }

    // Prepends a paid search entry for the typed term to the recent suggestions
    private fun getMergedCursorWithQuery(cursor: Cursor, paidSearchTerm: String): Cursor {
        // The column names match RecentSearchSuggestion's KEY_ constants, which the adapter reads
        // with getColumnIndexOrThrow. "_id" is also needed by CursorAdapter. Type 1 marks the row
        // as paid.
        val paidSearchEntryCursor = MatrixCursor(arrayOf("_id", "queryString", "timestamp", "suggestionType"))
        paidSearchEntryCursor.addRow(
            arrayOf(
                -1,
                paidSearchTerm,
                System.currentTimeMillis(),
                1
            )
        )
        return MergeCursor(arrayOf(paidSearchEntryCursor, cursor))
    }

    /**
     * Position 0 of a merged cursor is the paid row, so tapping it tracks the click and posts its
     * text to the URL-opening LiveData. Other rows post their query as a search event. Negative
     * positions and a missing cursor do nothing.
     */
    fun suggestionClicked(position: Int) {
        val cursor = suggestionsLiveData.value
        cursor?.let {
            if (position >= 0) {
                cursor.moveToPosition(position)
                val suggestionType = cursor.getInt(cursor.getColumnIndexOrThrow("suggestionType"))
                val suggestionQuery = cursor.getString(cursor.getColumnIndexOrThrow("queryString"))
                if (suggestionType == 1) {
                    trackHelper.callTracker(TrackerSection.PAID_SEARCH_SUGGESTION_CLICKED)
                    openUrlInChromeTabLiveData.postValue(Event(suggestionQuery))
                } else {
                    searchQueryLiveData.postValue(Event(suggestionQuery))
                }
            }
        }
    }
}
