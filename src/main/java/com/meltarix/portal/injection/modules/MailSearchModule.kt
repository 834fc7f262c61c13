/*
 * Supplies the Room database for search suggestions and its DAO to the Dagger graph. The DAO
 * provider takes the database as a parameter, so Dagger builds the database first and the DAO
 * comes from it.
 */
package com.meltarix.portal.injection.modules

import android.content.Context
import androidx.room.Room
import com.meltarix.portal.ui.search.database.SearchSuggestionsDao
import com.meltarix.portal.ui.search.database.SearchSuggestionsDatabase
import dagger.Module
import dagger.Provides

@Module
class MailSearchModule {

    @Provides
    internal fun provideSearchSuggestionsDatabase(context: Context): SearchSuggestionsDatabase =
        Room.databaseBuilder(
            context,
            SearchSuggestionsDatabase::class.java,
            "mail_search_suggestions.db"
        ).build()

    @Provides
    internal fun provideOperationStoreDao(database: SearchSuggestionsDatabase): SearchSuggestionsDao =
        database.searchSuggestionsDao()
}
