/*
 * Picks the share badge for a resource and shows it in the given ImageView, or hides the view when
 * no badge applies. The checks run in a fixed order: expired, then PIN-protected, then active. For
 * example, a share that has a PIN but has expired shows the expired icon, and an unshared resource
 * shows nothing.
 */
package com.meltarix.portal.android.onlinestorage.adapter;

import android.view.View;
import android.widget.ImageView;

import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.shares.ShareExpirityDecider;

public final class ShareStatusIcon {

    private final ShareExpirityDecider expirityDecider;
    private final ImageView imageView;

    /**
     * Starts hidden, so the view shows no badge until update is called.
     */
    public ShareStatusIcon(ShareExpirityDecider shareExpirityDecider, ImageView shareStatus) {
        this.expirityDecider = shareExpirityDecider;
        this.imageView = shareStatus;
        hideIcon();
    }

    private void hideIcon() {
        // Clears the image as well as hiding the view, so a reused view drops the previous
        // resource's drawable.
        imageView.setImageBitmap(null);
        imageView.setVisibility(View.GONE);
    }

    public void update(Resource resource) {
        if (isExpiredShared(resource)) {
            showShareIcon(R.drawable.ic_resource_share_expired);
        } else if (isPinProtectedShare(resource)) {
            showShareIcon(R.drawable.ic_resource_share_pin);
        } else if (isActiveShare(resource)) {
            showShareIcon(R.drawable.ic_resource_share);
        } else {
            hideIcon();
        }
    }

    private void showShareIcon(int drawableResId) {
        imageView.setImageResource(drawableResId);
        imageView.setVisibility(View.VISIBLE);
    }

    /**
     * All three checks first require the resource to be shared, so an unshared resource always
     * ends in hideIcon.
     */
    private boolean isExpiredShared(Resource resource) {
        return resource.isShared() && expirityDecider.isExpired(resource.getShareExpirationDateMillis());
    }

    private boolean isActiveShare(Resource resource) {
        return resource.isShared() && !expirityDecider.isExpired(resource.getShareExpirationDateMillis());
    }

    private boolean isPinProtectedShare(Resource resource) {
        return resource.isShared() && resource.hasSharePin();
    }
}
