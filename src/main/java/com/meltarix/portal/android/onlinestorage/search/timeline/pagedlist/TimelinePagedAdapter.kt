/*
 * Binds a paged list of TimelineItem rows into a RecyclerView with two view types, chosen by
 * whether a row is a Section. The same list serves the fast-scroller with month and year titles
 * and Glide's ListPreloader with thumbnail requests for resource rows. The diff callback decides
 * which rows are kept in place, changed or replaced when a new list arrives.
 * timelineSelectionChecker must be assigned before any cell is bound, because each cell bind
 * queries it.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist

import android.text.TextUtils
import android.text.format.DateFormat
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.ListPreloader
import com.bumptech.glide.RequestBuilder
import com.futuremind.recyclerviewfastscroll.SectionTitleProvider
import com.meltarix.portal.android.onlinestorage.glide.TimelineRequestBuilderProvider
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ThumbnailUtils
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.genericpaging.PagedAdapter
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.selection.TimelineSelectionChecker

import java.util.Date

import timber.log.Timber

class TimelinePagedAdapter(
    private val timelineViewHolderCreator: ViewHolderCreator<TimelineViewHolder>,
    private val requestBuilderProvider: TimelineRequestBuilderProvider
) : PagedAdapter<TimelineItem>(RESOURCE_COMPARATOR),
    ListPreloader.PreloadModelProvider<Resource>,
    SectionTitleProvider {

    // A placeholder matches any item, resources are compared by their id, everything else by equality
    companion object {
        val RESOURCE_COMPARATOR = object : DiffUtil.ItemCallback<TimelineItem>() {
            // The check is one-sided: an old placeholder matches any new row, so loaded data
            // replaces it in place rather than as a remove plus insert.
            override fun areItemsTheSame(oldItem: TimelineItem, newItem: TimelineItem) =
                when (oldItem) {
                    is TimelineItem.Placeholder -> true
                    is TimelineItem.Resource ->
                        if (newItem is TimelineItem.Resource) {
                            // Same id means same item even if other fields changed, so
                            // areContentsTheSame then reports a change instead of a move or
                            // replace.
                            oldItem.resource.resourceId == newItem.resource.resourceId
                        } else {
                            // A resource replaced by a section or placeholder is never the same
                            // item, because data classes of different types never compare equal.
                            oldItem == newItem
                        }
                    is TimelineItem.Section -> oldItem == newItem
                }

            override fun areContentsTheSame(oldItem: TimelineItem, newItem: TimelineItem): Boolean {
                return oldItem == newItem;
            }

            // A non-null payload makes the payload-taking onBindViewHolder run on the existing
            // holder, which here still does a full bind.
            override fun getChangePayload(oldItem: TimelineItem, newItem: TimelineItem): Any? {
                return newItem
            }
        }
    }

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException, so it must
     * be set before the first cell binds.
     */
    lateinit var timelineSelectionChecker: TimelineSelectionChecker

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Layout ids double as view types, so this dispatch must stay in step with getItemViewType
        // and onCreateViewHolder.
        when (getItemViewType(position)) {
            R.layout.cloud_item_timeline_cell -> bindImageViewHolder(
                holder as TimelineViewHolder,
                position
            )
            R.layout.cloud_item_timeline_section -> bindHeaderViewHolder(
                holder as TimelineSectionViewHolder,
                position
            )
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        onBindViewHolder(holder, position)
    }

    private fun bindHeaderViewHolder(holder: TimelineSectionViewHolder, position: Int) {
        holder.bind(getItem(position) as TimelineItem.Section)
    }

    private fun bindImageViewHolder(holder: TimelineViewHolder, position: Int) {
        val item = getItem(position)
        // The item is passed as it is, so a cell may receive a Placeholder or a not-yet-loaded
        // null entry as well as a Resource.
        holder.bind(item, timelineSelectionChecker.isSelected(getItem(position)))
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        // Only cell holders get recycle(); section headers go straight to the superclass.
        if (holder is TimelineViewHolder) {
            holder.recycle()
        }
        super.onViewRecycled(holder)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.cloud_item_timeline_cell -> timelineViewHolderCreator.create(parent)
            R.layout.cloud_item_timeline_section -> TimelineSectionViewHolder.create(parent)
            else -> throw IllegalArgumentException("unknown view type $viewType")
        }
    }

    /**
     * Everything that is not a Section, including placeholders and null entries, uses the cell
     * layout.
     */
    override fun getItemViewType(position: Int): Int {
        return if (getItem(position) is TimelineItem.Section) {
            R.layout.cloud_item_timeline_section
        } else {
            R.layout.cloud_item_timeline_cell
        }
    }

    /**
     * Resources take the hash of their id, while sections and placeholders take their timestamp,
     * so a section at timestamp 5 gets id 5. Null entries fall to NO_ID.
     */
    override fun getItemId(position: Int): Long {
        return when (val item = getItem(position)) {
            is TimelineItem.Resource -> item.resource.resourceId.hashCode().toLong()
            is TimelineItem.Section -> item.timestamp
            is TimelineItem.Placeholder -> item.timestamp
            else -> RecyclerView.NO_ID
        }
    }

    /**
     * This list is rebuilt on every read. It holds only the resources loaded so far, in list
     * order, without sections or placeholders, and it is empty when no list is set.
     */
    val loadedResources: List<Resource>
        get() {
        val resources = mutableListOf<Resource>()
        currentList?.let {
            it.forEach { timeLineItem ->
                if (timeLineItem is TimelineItem.Resource) {
                    resources.add(timeLineItem.resource)
                }
            }
        }
        return resources
    }

    /**
     * This is a linear scan using Resource equality. The index counts section rows too, and -1
     * means the resource is not loaded or no list is set.
     */
    fun getPosition(item: Resource): Int {
        currentList?.let {
            it.forEachIndexed { index, timelineItem ->
                if (timelineItem is TimelineItem.Resource && item == timelineItem.resource) {
                    return index
                }
            }
        }
        return -1
    }

    override fun getSectionTitle(position: Int): String {
        val item = getItem(position)
        // Resources use their creation time, while headers and placeholders use their own
        // timestamp.
        var dateMs = when (item) {
            is TimelineItem.Resource -> item.resource.creationMillis
            is TimelineItem.Section -> item.timestamp
            is TimelineItem.Placeholder -> item.timestamp
            null -> null
        }
        if (dateMs == null) {
            Timber.e("Item was == null. Cannot generate date for it")
            // A null entry falls back to now, so the scroller still shows a title instead of
            // failing.
            dateMs = System.currentTimeMillis()
        }
        // The pattern gives an abbreviated month name followed by a four-digit year.
        return DateFormat.format("MMM yyyy", Date(dateMs)).toString()
    }

    /**
     * ListPreloader calls this for positions near the scroll. A resource with a non-empty
     * thumbnailUri yields a one-item list, and every other row yields an empty list.
     */
    override fun getPreloadItems(position: Int): MutableList<Resource> {
        currentList?.let { timelineItems ->
            val item = timelineItems[position]
            if (item is TimelineItem.Resource) {
                val resource = item.resource
                item.resource.thumbnailUri?.let {
                    if (!it.isNullOrEmpty()) {
                        return mutableListOf(resource)
                    }
                }
                // This point is reached only for resources whose thumbnailUri is null or empty.
                Timber.w("Image or Video without thumbnail: %s", resource.name)
            }
        }
        return mutableListOf()
    }

    override fun getPreloadRequestBuilder(item: Resource): RequestBuilder<*> {
        // An empty thumbnail gives the request builder a null model. Otherwise the URL is built at
        // the provider's desired square size, and the !! throws if no URL comes back.
        val uri = if (TextUtils.isEmpty(item.thumbnailUri)) {
            null
        } else {
            ThumbnailUtils.buildThumbnailUrl(
                item,
                requestBuilderProvider.thumbnailDesiredSize,
                requestBuilderProvider.thumbnailDesiredSize
            )!!
        }
        return requestBuilderProvider.provideTimelineRequestBuilder(uri)
    }
}
