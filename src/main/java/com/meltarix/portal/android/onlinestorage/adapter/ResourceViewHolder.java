/*
 * Shows one stored resource as a list row: its name, a folder icon or a file thumbnail loaded
 * through Picasso, a date-and-size line for files, a share-status badge and an offline marker. The
 * constructor injects dependencies, looks up the child views and builds the helper objects. After
 * that, bind refreshes every view for whichever resource the reused holder now shows. Tapping the
 * icon or long-pressing the row toggles the holder in the shared multi-selector, except for system
 * folders that can't be selected in action mode.
 */
package com.meltarix.portal.android.onlinestorage.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.onlinestorage.adapter.multiselector.MultiSelector;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.file.FileSizeFormatter;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.DateFormatUtils;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ThumbnailUtils;
import com.meltarix.portal.android.onlinestorage.shares.ShareExpirityDecider;
import com.meltarix.portal.android.onlinestorage.utils.IconHelper;

import javax.inject.Inject;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

public class ResourceViewHolder extends AbstractResourceViewHolder<Resource> {

    @Inject
    Picasso cachedPicasso;

    @Inject
    ShareExpirityDecider shareExpirityDecider;

    /**
     * Kept so that tapSelection can report this holder to the same selector passed to the base
     * class.
     */
    private final MultiSelector multiSelector;
    private final int desiredThumbSize;
    private final ViewHolderHelper holderHelper;
    private final ShareStatusIcon shareStatusIcon;
    /**
     * Built once per holder and reused for every thumbnail load, so binding doesn't allocate a new
     * transformation each time.
     */
    private final RoundedCornersTransformation roundedCornersTransformation;

    private TextView name;
    private ImageView icon;
    private TextView info;
    private ImageView shareStatus;
    private ImageView availableOffline;

    /**
     * Both listeners are created once and then attached or detached in bind, depending on whether
     * the current resource may be selected.
     */
    private final View.OnClickListener onClickListener = v -> tapSelection();
    private final View.OnLongClickListener longClickListener = v -> {
        tapSelection();
        return true;
    };

    public ResourceViewHolder(View itemView, MultiSelector multiSelector, AccountId accountId, OnItemClickListener onItemClickListener) {
        super(itemView, multiSelector, onItemClickListener);
        // Injection must run before ShareStatusIcon is built below, or it would receive a null
        // shareExpirityDecider. bindView must likewise run before icon and shareStatus are read.
        ComponentProvider.getApplicationComponent().inject(this);
        bindView(itemView);

        Context context = itemView.getContext();
        this.multiSelector = multiSelector;
        this.holderHelper = new ViewHolderHelper(accountId);
        this.desiredThumbSize = context.getResources().getDimensionPixelSize(R.dimen.file_thumb_size);
        // The radius is cast from a float dimension to whole pixels and used with a zero margin,
        // so only the thumbnail's corners are rounded.
        int cornerRadius = (int) icon.getContext().getResources().getDimension(R.dimen.cloud_listitem_grid_radius);
        roundedCornersTransformation = new RoundedCornersTransformation(cornerRadius, 0);
        this.shareStatusIcon = new ShareStatusIcon(shareExpirityDecider, shareStatus);
    }

    private void bindView(View itemView) {
        availableOffline = itemView.findViewById(R.id.sync_icon);
        icon = itemView.findViewById(R.id.file_entry_icon);
        name = itemView.findViewById(R.id.file_entry_name);
        info = itemView.findViewById(R.id.file_entry_info);
        shareStatus = itemView.findViewById(R.id.file_share_status);
    }

    @Override
    public void bind(Resource resource) {
        // Cancels any thumbnail load still running for the resource this recycled holder showed
        // before, so a late image can't overwrite the new row's icon.
        cachedPicasso.cancelRequest(icon);

        Contract.SystemFolder systemFolder = resource.getSystemFolder();
        name.setText(resource.getName());
        shareStatusIcon.update(resource);

        // Folders show no info line; files show a thumbnail and their creation date and size.
        if (resource.isContainer()) {
            icon.setImageResource(holderHelper.getFolderIcon(systemFolder, true));
            info.setVisibility(View.GONE);
        } else {
            setupThumbnail(resource);
            info.setVisibility(View.VISIBLE);
            info.setText(getFileInfo(resource.getCreationMillis(), resource.getSize()));
        }

        setContentDescription(resource);

        // A null system folder means an ordinary resource, which is always selectable. Listeners
        // are cleared explicitly in the other case because a recycled holder may still carry them
        // from an earlier, selectable resource.
        if (systemFolder == null || systemFolder.isSelectableInActionMode()) {
            itemView.setOnLongClickListener(longClickListener);
            icon.setOnClickListener(onClickListener);
        } else {
            itemView.setOnLongClickListener(null);
            icon.setOnClickListener(null);
        }

        // Set on every bind, so a recycled row never keeps the marker of a previous resource.
        int availableOfflineVisibility = holderHelper.isAvailableOffline(resource) ? View.VISIBLE : View.GONE;
        availableOffline.setVisibility(availableOfflineVisibility);
    }

    /**
     * Joins the formatted creation date and the formatted size with a single space, date first.
     */
    private String getFileInfo(long timestamp, long size) {
        String fileInfo = String.format("%s %s", DateFormatUtils.formatDate(timestamp), FileSizeFormatter.formatSize(size));
        return fileInfo;
    }

    /**
     * The type-based file icon is shown while the thumbnail loads and again if loading fails. It
     * is also shown directly when there is no thumbnail URI, or when the built URL comes out
     * empty. Loaded images are resized to the thumbnail dimension, center-cropped and given
     * rounded corners.
     */
    private void setupThumbnail(Resource resource) {
        Drawable fileIcon = AppCompatResources.getDrawable(getItemView().getContext(), IconHelper.getFileIconRes(resource.getName(), resource.getMimeType()));
        if (!StringUtils.isEmpty(resource.getThumbnailUri())) {
            String thumbnailUrl = ThumbnailUtils.buildThumbnailUrl(resource, desiredThumbSize, desiredThumbSize);
            if (!TextUtils.isEmpty(thumbnailUrl)) {
                cachedPicasso.load(thumbnailUrl)
                    .placeholder(fileIcon)
                    .transform(roundedCornersTransformation)
                    .error(fileIcon)
                    .resizeDimen(R.dimen.file_thumb_size, R.dimen.file_thumb_size)
                    .centerCrop()
                    .into(icon);
            } else {

                icon.setImageDrawable(fileIcon);
            }
        } else {

            icon.setImageDrawable(fileIcon);
        }
    }

    private void setContentDescription(Resource resource) {
        if (resource.isContainer()) {
            name.setContentDescription(getContentDescriptionForFolder(resource));
        } else {
            name.setContentDescription(resource.getName());
        }
    }

    /**
     * Skips the toggle while the holder has no adapter position, for example after its item was
     * removed, so the selector never gets a stale position.
     */
    private void tapSelection() {
        if (this.getAdapterPosition() != RecyclerView.NO_POSITION) {
            multiSelector.tapSelection(this);
        }
    }

    /**
     * Also marks the icon as selected, so its drawable state follows the row's activated state.
     */
    @Override
    public void setActivated(boolean isActivated) {
        super.setActivated(isActivated);
        icon.setSelected(isActivated);
    }
}
