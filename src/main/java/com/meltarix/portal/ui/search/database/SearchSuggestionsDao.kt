/*
 * Room DAO over the SearchSuggestions table. It stores a search and reads the newest ones as a raw
 * Cursor, which the caller must close.
 */
package com.meltarix.portal.ui.search.database

import android.database.Cursor
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * Recent searches, newest first, for the search screen's suggestion list.
 */
@Dao
interface SearchSuggestionsDao {

    /**
     * A row whose key clashes is replaced rather than rejected. Returns the row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(recentSearchSuggestion: RecentSearchSuggestion): Long

    /**
     * Uses query as a LIKE pattern exactly as given, so the caller supplies any % wildcards.
     * Returns at most five rows.
     */
    @Query("SELECT * FROM SearchSuggestions WHERE queryString LIKE :query ORDER BY timestamp DESC LIMIT 5")
    fun getRecentSuggestions(query: String): Cursor

    @Query("SELECT * FROM SearchSuggestions ORDER BY timestamp DESC LIMIT 2")
    fun getRecentSuggestions(): Cursor
}
