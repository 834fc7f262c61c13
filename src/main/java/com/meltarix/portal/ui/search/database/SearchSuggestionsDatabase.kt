/*
 * Room database of the RecentSearchSuggestion table, reached through searchSuggestionsDao.
 * Changing the entity needs a higher version and a migration.
 */
package com.meltarix.portal.ui.search.database

import androidx.room.Database
import androidx.room.RoomDatabase

/**
 * The recent search suggestions ("mail_search_suggestions.db").
 */
@Database(entities = [RecentSearchSuggestion::class], version = 1, exportSchema = false)
abstract class SearchSuggestionsDatabase : RoomDatabase() {

    abstract fun searchSuggestionsDao(): SearchSuggestionsDao
}
