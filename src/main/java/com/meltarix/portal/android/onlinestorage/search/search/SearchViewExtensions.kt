/*
 * Extension helpers on the AppCompat SearchView: both colour setters reach its inner query
 * TextView by the library id search_src_text. The property wraps the view's own getter and setter
 * for the collapsed-to-icon default.
 */
package com.meltarix.portal.android.onlinestorage.search.search

import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat

/**
 * The colours of the search field's text and hint, from colour resources.
 */
fun SearchView.setTextColor(@ColorRes colorRes: Int) {
    // When no child has that id, the safe call skips the change without error.
    findViewById<TextView>(androidx.appcompat.R.id.search_src_text)
        ?.setTextColor(ContextCompat.getColor(context, colorRes))
}

fun SearchView.setHintTextColor(@ColorRes colorRes: Int) {
    findViewById<TextView>(androidx.appcompat.R.id.search_src_text)
        ?.setHintTextColor(ContextCompat.getColor(context, colorRes))
}

/**
 * Whether the field starts collapsed to its icon (the view's own getter is named
 * isIconfiedByDefault).
 */
var SearchView.isIconifiedByDefault: Boolean
    get() = isIconfiedByDefault
    set(value) = setIconifiedByDefault(value)
