/*
 * Shows one cell of the timeline grid. It is a RecyclerView holder that binds either a resource
 * thumbnail or a placeholder and toggles the selection overlays. create inflates the cell and
 * hands it to the private constructor, which caches the child views and installs a click listener.
 * The adapter then calls bind for each position, getItemDetails for selection tracking, and
 * recycle when the holder is reused, so that Glide stops loading into its image.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.meltarix.portal.android.onlinestorage.glide.TimelineRequestBuilderProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ThumbnailUtils;
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.selection.TimelineItemDetails;

public class TimelineViewHolder extends RecyclerView.ViewHolder {

    private ImageView preview;
    private ImageView playIcon;
    private View selectionOverlay1;
    private View selectionOverlay2;

    private TimelineRequestBuilderProvider requestBuilderProvider;

    private TimelineItem timelineItem;

    public static TimelineViewHolder create(
            ViewGroup viewGroup,
            TimelineRequestBuilderProvider requestBuilderProvider,
            OnItemClickListener onClickListener) {

        // Inflates with attachToRoot false because RecyclerView adds the item view itself. The
        // parent is still passed so the cell layout's layout params apply.
        View view = LayoutInflater
                .from(viewGroup.getContext())
                .inflate(R.layout.cloud_item_timeline_cell, viewGroup, false);
        return new TimelineViewHolder(view, requestBuilderProvider, onClickListener);
    }

    private TimelineViewHolder(View itemView, TimelineRequestBuilderProvider requestBuilderProvider, OnItemClickListener listener) {
        super(itemView);
        initViews(itemView);
        this.requestBuilderProvider = requestBuilderProvider;
        // The listener reads the item stored by the latest bind, so a click before any bind does
        // nothing. NO_POSITION is skipped because the holder may be mid-removal, and non-resource
        // items are never reported.
        itemView.setOnClickListener(view -> {
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION && timelineItem instanceof TimelineItem.Resource) {
                listener.onItemClicked(position, timelineItem);
            }
        });
    }

    private void initViews(View itemView) {
        preview = itemView.findViewById(R.id.file_entry_preview);
        playIcon = itemView.findViewById(R.id.cloud_item_imageview_play_icon);
        selectionOverlay1 = itemView.findViewById(R.id.selection_overlay_1);
        selectionOverlay2 = itemView.findViewById(R.id.selection_overlay_2);
    }

    /**
     * A resource gets its thumbnail loaded and an accessibility name. Any other item shows the
     * placeholder drawable with no description and no play icon, which clears state left from a
     * previous binding. Both overlays always follow isSelected together.
     */
    public void bind(TimelineItem timelineItem, boolean isSelected) {
        this.timelineItem = timelineItem;
        if (timelineItem instanceof TimelineItem.Resource) {
            Resource resource = ((TimelineItem.Resource) timelineItem).getResource();
            setupThumbnail(resource);
            setContentDescription(resource);
        } else {
            preview.setContentDescription("");
            playIcon.setVisibility(View.GONE);
            preview.setImageResource(requestBuilderProvider.getPlaceholderResId());
        }
        selectionOverlay1.setVisibility(isSelected ? View.VISIBLE : View.GONE);
        selectionOverlay2.setVisibility(isSelected ? View.VISIBLE : View.GONE);
    }

    private void setContentDescription(Resource resource) {
        // Containers get an empty description; files use their name.
        if (resource.isContainer()) {
            preview.setContentDescription("");
        } else {
            preview.setContentDescription(resource.getName());
        }
    }

    private void setupThumbnail(Resource resource) {
        // Requests a square thumbnail because the desired size is used for both width and height.
        // For example, a size of 256 asks for a 256 by 256 image.
        if (!TextUtils.isEmpty(resource.getThumbnailUri())) {
            String url = ThumbnailUtils.buildThumbnailUrl(
                    resource,
                    requestBuilderProvider.getThumbnailDesiredSize(),
                    requestBuilderProvider.getThumbnailDesiredSize()
            );
            loadThumbnail(resource, url);
        } else {
            playIcon.setVisibility(View.GONE);
        }
    }

    private void loadThumbnail(Resource resource, String url) {
        // Hidden first so a recycled cell that showed a video does not keep the icon when the new
        // URL is empty or the file is not a video.
        playIcon.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(url)) {
            String mimeType = resource.getMimeType();

            requestBuilderProvider.provideTimelineRequestBuilder(url)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(preview);

            // Show video play icon for video file
            if (mimeType.contains("video")) {
                playIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    public TimelineItemDetails getItemDetails() {
        // Uses the current adapter position, which is NO_POSITION when the holder is not bound to
        // a live position.
        return new TimelineItemDetails(getAdapterPosition(), timelineItem);
    }

    public void recycle() {
        // Clearing the preview cancels any pending Glide request for it. This stops a slow load
        // from landing in the image after the holder shows another item.
        RequestManager glide = requestBuilderProvider.getRequestManager();
        glide.clear(preview);
    }

    public interface OnItemClickListener {

        void onItemClicked(int position, TimelineItem timelineItem);
    }
}
