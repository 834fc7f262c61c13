/*
 * Base class for mail list rows: the adapter calls bind with the item, folder update and optional
 * badge animation details, and calls disposeResources to release pending work.
 */
package com.meltarix.portal.ui.maillist.view.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.meltarix.portal.ui.contactview.ContactBadgeAnimationDetails;
import com.meltarix.portal.ui.maillist.data.MailListMailItem;

public abstract class MailListViewHolder extends RecyclerView.ViewHolder {

    public MailListViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public abstract void bind(@NonNull MailListMailItem mailListMailItem,
                              @NonNull MailListAdapterFolderUpdate adapterFolderUpdate,
                              @Nullable ContactBadgeAnimationDetails contactBadgeAnimationDetails);

    /**
     * Does nothing by default; MailListMailViewHolder overrides it to cancel its lookup and image
     * loads.
     */
    public void disposeResources() {

    }
}
