/*
 * Renders suggestion cursor rows as list items. newView inflates the row layout, and bindView
 * fills it from the queryString and suggestionType columns. Type 0 is a regular recent search, and
 * any other type is shown as a paid search.
 */
package com.meltarix.portal.ui.search

import android.content.Context
import android.database.Cursor
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.cursoradapter.widget.CursorAdapter
import com.meltarix.portal.ui.search.database.RecentSearchSuggestion.Companion.KEY_QUERY_STRING
import com.meltarix.portal.ui.search.database.RecentSearchSuggestion.Companion.KEY_SUGGESTION_TYPE
import com.meltarix.portal.ui.search.database.RecentSearchSuggestion.Companion.TYPE_REGULAR_SUGGESTION
import de.melvovel.mobile.android.mail.R

class SuggestionsCursorAdapter(context: Context, cursor: Cursor) : CursorAdapter(context, cursor, 0) {

    override fun newView(context: Context?, cursor: Cursor?, parent: ViewGroup?): View {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.row_suggestion_item, parent, false)
        return view
    }

    override fun bindView(view: View, context: Context, cursor: Cursor) {
        val textView: TextView = view.findViewById(R.id.text_suggestion)
        val iconMenu: ImageView = view.findViewById(R.id.image_icon)

        // Both columns are looked up with getColumnIndexOrThrow, so a cursor that lacks either
        // column throws here.
        var phrase = cursor.getString(cursor.getColumnIndexOrThrow(KEY_QUERY_STRING))
        @DrawableRes val iconRes: Int
        @ColorRes val textColorRes: Int

        val suggestionType = cursor.getInt(cursor.getColumnIndexOrThrow(KEY_SUGGESTION_TYPE))
        // Only TYPE_REGULAR_SUGGESTION gets the history icon and the regular colour. Every other
        // value falls through to the paid styling.
        if (suggestionType == TYPE_REGULAR_SUGGESTION) {
            iconRes = R.drawable.ic_history
            textColorRes = R.color.suggestion_regular_text_color
        } else {
            iconRes = R.drawable.ic_search
            textColorRes = R.color.suggestion_paid_text_color

            // The raw phrase is put into the paid-search string resource, so a paid row for
            // "shoes" shows that formatted text and not "shoes" alone.
            phrase = context.getString(R.string.search_suggestion_paid_search_text, phrase)
        }

        textView.setTextColor(ContextCompat.getColor(context, textColorRes))
        iconMenu.setImageResource(iconRes)
        textView.text = phrase
    }
}
