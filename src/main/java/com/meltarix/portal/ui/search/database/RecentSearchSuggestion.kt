/*
 * Describes a stored recent search, with the cursor column names and type codes that the view
 * model and adapter use.
 */
package com.meltarix.portal.ui.search.database

data class RecentSearchSuggestion(
    val id: Long,
    val query: String,
    val timestamp: Long,
    val suggestionType: Int
) {
    companion object {
        const val KEY_ID = "_id"
        const val KEY_TIMESTAMP = "timestamp"
        const val KEY_QUERY_STRING = "queryString"
        const val KEY_SUGGESTION_TYPE = "suggestionType"

        const val TYPE_REGULAR_SUGGESTION = 0
        /**
         * This is the value the view model writes into the paid row it puts in front of the other
         * suggestions.
         */
        const val TYPE_PAID_SUGGESTION = 1
    }
}
