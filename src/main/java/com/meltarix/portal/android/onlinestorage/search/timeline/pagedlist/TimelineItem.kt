/*
 * Models the rows of the timeline list: placeholders and section headers carry a timestamp, and
 * resource rows wrap a loaded resource.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist

sealed class TimelineItem {

    data class Placeholder(val timestamp: Long) : TimelineItem()

    data class Section(val timestamp: Long) : TimelineItem()

    data class Resource(val resource: com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource) : TimelineItem()
}
