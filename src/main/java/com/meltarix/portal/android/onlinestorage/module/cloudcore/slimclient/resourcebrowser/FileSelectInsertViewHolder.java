/*
 * Binds one cursor row of a resource listing to a row view: the name, an enabled or greyed-out
 * look, and an icon. The icon is a tinted folder drawable for containers, or a Picasso-loaded
 * thumbnail with a placeholder for other resources. Clicks report the adapter position to the
 * listener given in the constructor. Whether a row is enabled depends on writability, browsability
 * and the allowSelectFiles flag fixed at construction.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.slimclient.resourcebrowser;

import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResourceType;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseResourceInfo;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ContainerHelper;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ThumbnailUtils;

import org.chalup.microorm.MicroOrm;

class FileSelectInsertViewHolder extends RecyclerView.ViewHolder {

    /**
     * Maps the current cursor row to ResponseResourceInfo in update.
     */
    private final MicroOrm microOrm = new MicroOrm();

    /**
     * Pixel size of R.dimen.file_thumb_size, used as both the width and the height in the
     * thumbnail URL.
     */
    private final int thumbnailSize;

    private final boolean allowSelectFiles;
    private final int colorFolderIcon;
    protected final TextView name;

    protected final ImageView icon;

    FileSelectInsertViewHolder(View view, final FileSelectInsertViewHolder.OnItemClickListener clickListener, boolean allowSelectFiles, int colorFolderIcon) {
        super(view);

        this.allowSelectFiles = allowSelectFiles;
        this.colorFolderIcon = colorFolderIcon;

        view.setOnClickListener(v -> {
            // The position is read at click time, not at bind time, so the listener gets the row's
            // current place in the adapter.
            final int position = getAdapterPosition();
            clickListener.onItemClicked(position);
        });

        name = (TextView) view.findViewById(R.id.file_entry_name);
        icon = (ImageView) view.findViewById(R.id.file_entry_icon);

        thumbnailSize = view.getResources().getDimensionPixelSize(R.dimen.file_thumb_size);
    }

    public void update(Cursor cursorResponseResourceInfo) {

        final ResponseResourceInfo responseResourceInfo =
                microOrm.fromCursor(cursorResponseResourceInfo, ResponseResourceInfo.class);
        // The same cursor row is read twice: through MicroOrm for the name and type fields, and as
        // a Resource for building the thumbnail URL.
        final Resource resource = new Resource(cursorResponseResourceInfo);

        final String thumbnailLink =
                ThumbnailUtils.buildThumbnailUrl(resource, thumbnailSize, thumbnailSize);

        name.setText(responseResourceInfo.name);
        // Disabled rows are drawn light grey, and the item view is disabled so it no longer
        // performs clicks.
        name.setTextColor(isEnabled(responseResourceInfo) ? Color.BLACK : Color.LTGRAY);
        itemView.setEnabled(isEnabled(responseResourceInfo));

        final Picasso imageLoader = Picasso.get();
        final Drawable imagePlaceholder =
                AppCompatResources.getDrawable(itemView.getContext(), R.drawable.ic_file_dialog);
        // Holders are recycled, so a pending load for a previous row is cancelled before this row
        // sets its icon.
        imageLoader.cancelRequest(icon);

        if (!responseResourceInfo.isContainer()) {
            if (!TextUtils.isEmpty(thumbnailLink)) {
                imageLoader.load(thumbnailLink)
                        .placeholder(imagePlaceholder)
                        .error(imagePlaceholder)
                        .resizeDimen(R.dimen.file_thumb_size, R.dimen.file_thumb_size)
                        .centerCrop()
                        .into(icon);
            } else {
                icon.setImageDrawable(imagePlaceholder);
            }
            // Clears any tint left over from when this holder last showed a folder.
            icon.setColorFilter(null);
        } else {
            Drawable drawable = AppCompatResources.getDrawable(itemView.getContext(), R.drawable.ic_folder_dialog);
            icon.setImageDrawable(drawable);
            icon.setColorFilter(colorFolderIcon);
        }
    }

    private boolean isEnabled(ResponseResourceInfo info) {
        final boolean isFile = ResourceType.FILE.getValue().equals(info.resourceType);
        final boolean isWritableResource = Contract.SystemFolder.isResourceWritable(info.resourceUri);
        final boolean isBrowsable = ContainerHelper.isBrowsable(ResourceType.getEnum(info.resourceType), info.resourceUri);

        // Example: with allowSelectFiles false, a writable file row is disabled while a writable
        // browsable folder row is enabled. With it true, any writable row is enabled. A row that
        // is not writable is always disabled.
        return isWritableResource && (allowSelectFiles || (isBrowsable && !isFile));
    }

    /**
     * Receives the adapter position of a clicked row.
     */
    public interface OnItemClickListener {
        void onItemClicked(int position);
    }
}
