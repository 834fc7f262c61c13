/*
 * Tells DiffUtil how two Resource lists relate: rows match by resource id, and a matched row
 * counts as unchanged only when its displayed attributes agree. Both lists are kept as given and
 * only read.
 */
package com.meltarix.portal.android.onlinestorage.adapter;

import androidx.recyclerview.widget.DiffUtil;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;

import java.util.List;
import java.util.Objects;

class ResourceDiff extends DiffUtil.Callback {

    private final List<Resource> oldList;
    private final List<Resource> newList;

    ResourceDiff(List<Resource> oldList, List<Resource> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    /**
     * Identity is the resource id alone, so a renamed item stays the same row and is reported as
     * changed instead of removed and reinserted.
     */
    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        Resource newResource = newList.get(newItemPosition);
        Resource oldResource = oldList.get(oldItemPosition);

        return oldResource.getResourceId().equals(newResource.getResourceId());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        Resource newResource = newList.get(newItemPosition);
        Resource oldResource = oldList.get(oldItemPosition);

        // Objects.equals lets an attribute be null on both sides without throwing, and two nulls
        // count as equal.
        boolean isTheSame = Objects.equals(newResource.getName(), oldResource.getName())
                                && Objects.equals(newResource.getSystemFolder(), oldResource.getSystemFolder())
                                && Objects.equals(newResource.getThumbnailUri(), oldResource.getThumbnailUri())
                                && Objects.equals(newResource.getETag(), oldResource.getETag())
                                && Objects.equals(newResource.isKeepOffline(), oldResource.isKeepOffline())
                                && Objects.equals(newResource.isFile(), oldResource.isFile())
                                && Objects.equals(newResource.isContainer(), oldResource.isContainer())
                                && Objects.equals(newResource.isShared(), oldResource.isShared())
                                && Objects.equals(newResource.hasSharePin(), oldResource.hasSharePin())
                                && Objects.equals(newResource.getShareExpirationDateMillis(),
                                                    oldResource.getShareExpirationDateMillis());

        //this in case of folder we compare only above things,
        //for in case of file we compare things here which change frequently for file but not frequently for folder
        isTheSame = isTheSame && (newResource.isContainer() ||
                (Objects.equals(newResource.getCreationMillis(), oldResource.getCreationMillis())
                        && Objects.equals(newResource.getSize(), oldResource.getSize())));

        // Example: a file whose size grows from 10 to 12 with everything else equal gives false
        // and is rebound; a container with the same change gives true, because creation time and
        // size count only for non-containers.
        return isTheSame;
    }
}
