package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.genericpaging

/**
 * The first page of a paged source: the number of all items, one placeholder per item (the
 * other pages show them until they are loaded) and the loaded items of the first page.
 */
data class InitialLoadResult<T>(
    val totalCount: Int,
    val placeholders: List<T>,
    val list: List<T>
)
