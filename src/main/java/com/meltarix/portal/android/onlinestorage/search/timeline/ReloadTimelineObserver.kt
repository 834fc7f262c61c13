package com.meltarix.portal.android.onlinestorage.search.timeline

import androidx.lifecycle.Observer
import com.bumptech.glide.Glide

// Clears the list and the image memory cache, then reloads the photo timeline
internal class ReloadTimelineObserver(
    private val model: TimelineViewModel,
    private val fragment: TimelineFragment
) : Observer<Boolean> {
    /**
     * The emitted value is ignored; any emission triggers a full reload.
     */
    override fun onChanged(b: Boolean?) {
        // Clearing the list first keeps stale items from showing while the new timeline loads.
        fragment.adapterTimeline.submitList(null)
        // Throws if the fragment is no longer attached when the event arrives.
        val context = fragment.context!!
        Glide.get(context).clearMemory()
        model.reloadPhotoTimeline()
    }
}
