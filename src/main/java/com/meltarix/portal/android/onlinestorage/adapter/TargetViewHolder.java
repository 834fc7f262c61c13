/*
 * Shows one resource as a row in a target picker and enables the row only when the resource can be
 * chosen. bind sets the name, a folder icon or a file thumbnail loaded through Picasso, the text
 * color and the enabled state, and it always hides the info line. A row is enabled only if the
 * resource id counts as writable, the resource is not a file unless files are allowed, and its id
 * does not match any entry in the exclude list.
 */
package com.meltarix.portal.android.onlinestorage.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import com.squareup.picasso.Picasso;
import com.meltarix.portal.android.onlinestorage.adapter.multiselector.MultiSelector;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ThumbnailUtils;
import com.meltarix.portal.android.onlinestorage.utils.IconHelper;

import java.util.List;

import javax.inject.Inject;

public class TargetViewHolder extends AbstractResourceViewHolder<Resource> {

    @Inject
    Picasso cachedPicasso;

    private final boolean allowSelectingFiles;
    /**
     * Resources listed here are shown but disabled, matched by resource id.
     */
    private final List<Resource> excludeList;
    private final int desiredThumbSize;

    private TextView name;
    private ImageView icon;
    private TextView info;

    public TargetViewHolder(View itemView, MultiSelector multiSelector, boolean allowSelectingFiles, List<Resource> excludedItems, OnItemClickListener onItemClickListener) {
        super(itemView, multiSelector, onItemClickListener);
        bindView(itemView);
        // Runs after bindView; only cachedPicasso is injected, and it is first used in bind.
        ComponentProvider.getApplicationComponent().inject(this);
        this.allowSelectingFiles = allowSelectingFiles;
        this.excludeList = excludedItems;
        this.desiredThumbSize = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.file_thumb_size);
    }

    private void bindView(View itemView) {
        name = itemView.findViewById(R.id.file_entry_name);
        icon = itemView.findViewById(R.id.file_entry_icon);
        info = itemView.findViewById(R.id.file_entry_info);
    }

    @Override
    public void bind(Resource resource) {
        // Cancels any pending thumbnail load for the previous resource of this recycled holder, so
        // a late image can't replace the new icon.
        cachedPicasso.cancelRequest(icon);

        Contract.SystemFolder systemFolder = resource.getSystemFolder();
        name.setText(resource.getName());

        if (!resource.isContainer()) {
            // The type-based file icon serves both as the placeholder while loading and as the
            // fallback when the load fails.
            Drawable fileIcon = AppCompatResources.getDrawable(getItemView().getContext(), IconHelper.getFileIconRes(resource.getName(), resource.getMimeType()));
            if (!TextUtils.isEmpty(resource.getThumbnailUri())) {
                String thumbnailUrl = ThumbnailUtils.buildThumbnailUrl(resource, desiredThumbSize, desiredThumbSize);
                cachedPicasso.load(thumbnailUrl)
                    .placeholder(fileIcon)
                    .error(fileIcon)
                    .resizeDimen(R.dimen.file_thumb_size, R.dimen.file_thumb_size)
                    .centerCrop()
                    .into(icon);
            } else {
                icon.setImageDrawable(fileIcon);
            }
        } else {
            int folderIconRes = IconHelper.getFolderIconRes(systemFolder, false);
            icon.setImageResource(folderIconRes);
        }

        boolean isEnabled = isEnabled(resource);
        // Disabled rows get light gray text and a disabled item view. Both branches set these
        // values, so a recycled row never keeps the state of its previous resource.
        if (isEnabled) {
            name.setTextColor(Color.BLACK);
            itemView.setEnabled(true);
        } else {
            name.setTextColor(Color.LTGRAY);
            itemView.setEnabled(false);
        }
        setContentDescription(resource);

        info.setVisibility(View.GONE);
    }

    private void setContentDescription(Resource resource) {
        if (resource.isContainer()) {
            name.setContentDescription(getContentDescriptionForFolder(resource));
        } else {
            name.setContentDescription(resource.getName());
        }
    }

    /**
     * Example: with allowSelectingFiles false, a file in a writable location is disabled, while a
     * writable folder that isn't excluded is enabled.
     */
    private boolean isEnabled(Resource resource) {
        return Contract.SystemFolder.isResourceWritable(resource.getResourceId())
            && (!resource.isFile() || allowSelectingFiles)
            && isItemNotInExcludeList(resource);
    }

    /**
     * Linear scan comparing resource ids with TextUtils.equals, which also matches two null ids.
     * An empty list leaves every resource enabled.
     */
    private boolean isItemNotInExcludeList(Resource resource) {
        for (Resource resourceFromList : excludeList) {
            if (TextUtils.equals(resourceFromList.getResourceId(), resource.getResourceId())) {
                return false;
            }
        }
        return true;
    }

}
