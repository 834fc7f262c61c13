/*
 * Turns a resource into the URL of its share. hasSharableLink answers, without a request, whether
 * that is possible, and queryUrl asks the repository for the share detail and builds the URL from
 * its share id.
 */
package com.meltarix.portal.android.onlinestorage.shares;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ContainerHelper;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection;

import io.reactivex.Single;

/**
 * The public link of a resource: the existing one of a shared resource, or a new one that is
 * created for it.
 */
public class ShareLink {

    private final ShareUrlConstructor shareUrlConstructor;
    private final SharesRepository sharesRepository;
    private final Tracker tracker;

    public ShareLink(ShareUrlConstructor shareUrlConstructor, SharesRepository sharesRepository, Tracker tracker) {
        this.shareUrlConstructor = shareUrlConstructor;
        this.sharesRepository = sharesRepository;
        this.tracker = tracker;
    }

    /**
     * Whether the resource has a link or can get one from queryUrl: every resource but the system
     * folders (alias containers) that are not shared.
     */
    public boolean hasSharableLink(Resource resource) {
        // A shared resource always qualifies; of the unshared ones, only alias containers are
        // excluded.
        return resource.isShared() || !ContainerHelper.isAliasContainer(resource.getResourceType());
    }

    /**
     * Blocking work; the caller chooses the scheduler.
     */
    public Single<String> queryUrl(Resource resource) {
        // Read before the request, so it reflects whether the share existed when the call was
        // made.
        boolean isNewShare = !resource.isShared();
        return sharesRepository.eitherCreateOrQueryShareDetail(resource)
                .map(shareDetail -> {
                    if (isNewShare) {
                        // Counted only for a share that was new, and only once the detail has
                        // arrived; a failed request tracks nothing.
                        tracker.callTracker(TrackerSection.ITEM_SHARE);
                    }
                    return shareUrlConstructor.constructShareUrl(shareDetail.getShareId());
                });
    }
}
