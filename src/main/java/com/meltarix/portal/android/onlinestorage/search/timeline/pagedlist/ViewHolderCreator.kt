/*
 * Builds a view holder of type V inside a parent, hiding how cells are made.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist

import android.view.ViewGroup

interface ViewHolderCreator<V> {
    fun create(parent: ViewGroup): V
}
