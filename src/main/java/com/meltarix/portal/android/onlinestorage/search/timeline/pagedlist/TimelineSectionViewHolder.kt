/*
 * ViewHolder for a month header: create inflates the row without attaching it, and bind fills it
 * from the section's millisecond timestamp.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist

import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.meltarix.portal.android.onlinestorage.module.R
import java.util.Date

/**
 * The header row of one month of the timeline, e.g. "March 2021".
 */
class TimelineSectionViewHolder private constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val title: TextView = itemView.findViewById(R.id.tv_title)

    fun bind(section: TimelineItem.Section) {
        // android.text.format.DateFormat gives the full month name in the device locale and a
        // four-digit year, for the timestamp in the default time zone.
        title.text = DateFormat.format("MMMM yyyy", Date(section.timestamp))
    }

    companion object {
        fun create(parent: ViewGroup): TimelineSectionViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.cloud_item_timeline_section, parent, false)
            return TimelineSectionViewHolder(view)
        }
    }
}
