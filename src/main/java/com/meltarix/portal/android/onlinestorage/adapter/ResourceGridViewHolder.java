/*
 * Shows one Resource as a grid tile with its name, a thumbnail or type icon, share and offline
 * badges, and a selection overlay. The constructor injects the tracker, share-expiry decider and
 * Picasso instance, looks up the child views, and only then builds the share icon that needs both.
 * bind runs on every reuse and sets each view it touches, so state from the previously bound
 * resource does not linger. Thumbnails load asynchronously through Picasso, with the type icon
 * shown until the image arrives or when loading fails.
 */
package com.meltarix.portal.android.onlinestorage.adapter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ThumbnailUtils;
import com.meltarix.portal.android.onlinestorage.shares.ShareExpirityDecider;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection;
import com.meltarix.portal.android.onlinestorage.utils.IconHelper;

import javax.inject.Inject;

import timber.log.Timber;

public class ResourceGridViewHolder extends AbstractResourceViewHolder<Resource> {

    private final PowerMultiSelector multiSelector;
    private final ViewHolderHelper holderHelper;
    private final ShareStatusIcon shareStatusIcon;
    private final int desiredThumbSize;

    private ImageView shareStatus;
    private ImageView availableOffline;
    private ImageView icon;
    private ImageView preview;
    private View iconLayout;
    private TextView name;
    private View nameContainer;
    private View selectionOverlay;

    @Inject
    Tracker tracker;
    @Inject
    ShareExpirityDecider shareExpirityDecider;
    @Inject
    Picasso cachedPicasso;

    public ResourceGridViewHolder(
            View view,
            PowerMultiSelector selector,
            AccountId accountId,
            OnItemClickListener clickListener) {
        super(view, selector, clickListener);
        // Injection has to come first because shareStatusIcon is built from the injected
        // shareExpirityDecider further down.
        ComponentProvider.getApplicationComponent().inject(this);

        this.multiSelector = selector;
        clipCorners(view);
        // Views are looked up before shareStatusIcon is created, since it receives the shareStatus
        // view.
        bindView(view);
        Context context = view.getContext();
        holderHelper = new ViewHolderHelper(accountId);

        // Used as both width and height of the requested thumbnail, giving a square.
        desiredThumbSize = context.getResources().getDimensionPixelSize(R.dimen.file_grid_thumb_size);

        shareStatusIcon = new ShareStatusIcon(shareExpirityDecider, shareStatus);
    }

    private void clipCorners(View view) {
        // Outline clipping is only available from Lollipop on; older devices keep the default
        // background and square corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.setBackgroundResource(R.drawable.cloud_outline_rectangle_grid_round_corners);
            view.setClipToOutline(true);
        }
    }

    private void bindView(View view) {
        availableOffline = view.findViewById(R.id.sync_icon);
        preview = view.findViewById(R.id.file_entry_preview);
        icon = view.findViewById(R.id.file_entry_icon);
        iconLayout = view.findViewById(R.id.file_entry_icon_layout);
        name = view.findViewById(R.id.file_entry_name);
        nameContainer = view.findViewById(R.id.file_entry_name_layout);
        selectionOverlay = view.findViewById(R.id.selection_overlay);
        shareStatus = view.findViewById(R.id.file_share_status);
    }

    @Override
    public void bind(Resource resource) {
        // Cancels any pending load into this recycled preview so an image requested for an earlier
        // resource cannot land on this one.
        cachedPicasso.cancelRequest(preview);
        name.setText(resource.getName());
        setContentDescription(resource);
        setupThumbnail(resource);
        setupSelectionState(resource);
        shareStatusIcon.update(resource);
        availableOffline.setVisibility(holderHelper.isAvailableOffline(resource) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setActivated(boolean activated) {
        super.setActivated(activated);

        // Mirrors the activated state set through the selector onto the overlay.
        if (activated) {
            selectionOverlay.setVisibility(View.VISIBLE);
        } else {
            selectionOverlay.setVisibility(View.GONE);
        }
    }

    private void setContentDescription(Resource resource) {
        // Only one of the two views carries a description: the name with the folder prefix for
        // containers, the preview with the plain name for files.
        if (resource.isContainer()) {
            name.setContentDescription(getContentDescriptionForFolder(resource));
            preview.setContentDescription("");
        } else {
            name.setContentDescription("");
            preview.setContentDescription(resource.getName());
        }
    }

    private void setupSelectionState(Resource resource) {
        boolean isSystemFolder = resource.getSystemFolder() != null;

        // System folders that are not selectable in action mode get no long-press handler and no
        // overlay.
        if (isSystemFolder && !resource.getSystemFolder().isSelectableInActionMode()) {
            itemView.setOnLongClickListener(null);
            selectionOverlay.setVisibility(View.GONE);
        } else {
            itemView.setOnLongClickListener(view -> {
                boolean isLongClicked = false;
                // Long press starts a selection only outside action mode and while the holder has
                // an adapter position; returning true consumes the event, false lets it pass on.
                if (!multiSelector.isInActionMode() && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    tracker.callTracker(TrackerSection.GALLERY_LONG_PRESS);
                    multiSelector.setSelectable(true);
                    multiSelector.setSelected(this, true);
                    isLongClicked = true;
                }
                return isLongClicked;
            });
        }
    }

    private void setupThumbnail(Resource resource) {
        cachedPicasso.cancelRequest(preview);
        final Contract.SystemFolder sysFolder = resource.getSystemFolder();
        String thumbnailUri = resource.getThumbnailUri();
        // Without a thumbnail URI the name stays visible and only the type icon is shown.
        if (!TextUtils.isEmpty(thumbnailUri)) {
            // Requests a square of desiredThumbSize pixels per side.
            final String thumbnailUrl = ThumbnailUtils.buildThumbnailUrl(resource, desiredThumbSize, desiredThumbSize);
            loadThumbnail(resource, sysFolder, thumbnailUrl);
        } else {
            nameContainer.setVisibility(View.VISIBLE);
            setupIcon(resource, sysFolder);
        }
    }

    private void loadThumbnail(final Resource resource, final Contract.SystemFolder sysFolder, String url) {
        if (!TextUtils.isEmpty(url)) {
            // Image tiles hide the name outside action mode; other types, and any tile during
            // action mode, keep it visible.
            if (resource.getMimeType().contains("image") && !multiSelector.isInActionMode()) {
                nameContainer.setVisibility(View.GONE);
            } else {
                nameContainer.setVisibility(View.VISIBLE);
            }
            // The type icon is shown first and stays as a placeholder while Picasso loads.
            setupIcon(resource, sysFolder);
            // resizeDimen uses the same dimension resource as desiredThumbSize, and centerCrop
            // fills that square.
            cachedPicasso.load(url)
                    .resizeDimen(R.dimen.file_grid_thumb_size, R.dimen.file_grid_thumb_size).centerCrop()
                    .into(preview,
                            new Callback() {
                                @Override
                                public void onSuccess() {
                                    preview.setVisibility(View.VISIBLE);
                                    // INVISIBLE keeps the icon's space in the layout while the
                                    // loaded preview covers it.
                                    iconLayout.setVisibility(View.INVISIBLE);
                                }

                                @Override
                                public void onError(Exception e) {
                                    Timber.w(e, "Picasso was not able to load the image");
                                    // On failure the preview is hidden again and the type icon
                                    // remains.
                                    setupIcon(resource, sysFolder);
                                }
                            });
        } else {
            nameContainer.setVisibility(View.VISIBLE);
            setupIcon(resource, sysFolder);
        }
    }

    private void setupIcon(Resource resource, Contract.SystemFolder sysFolder) {
        // INVISIBLE rather than GONE, so the preview keeps its size and the tile layout does not
        // shift.
        preview.setVisibility(View.INVISIBLE);
        iconLayout.setVisibility(View.VISIBLE);
        if (resource.isContainer()) {
            icon.setImageResource(holderHelper.getFolderIcon(sysFolder, false));
        } else {
            icon.setImageResource(IconHelper.getFileIconRes(resource.getName(), resource.getMimeType()));
        }
    }
}
