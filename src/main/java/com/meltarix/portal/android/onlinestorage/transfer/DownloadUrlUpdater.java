/*
 * Fetches a resource's metadata from RestFS and returns its download URL, also storing a fresh URL
 * on the resource. When the server gives none, it falls back to the stored URL, and it fails only
 * if neither exists.
 */
package com.meltarix.portal.android.onlinestorage.transfer;

import android.text.TextUtils;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.RestFSClient;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseInfo;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException;

/**
 * Asks RestFS for a current download URL of a file: the download URLs that it hands out expire.
 */
public class DownloadUrlUpdater {

    /**
     * Blocking network call.
     *
     * @return the server's download URL, or the known one when the server sent none
     * @throws SmartDriveException when the server fails or no URL is known
     */
    public String updateDownloadUrl(RestFSClient restFSClient, Resource resource) throws SmartDriveException {
        // Nothing here catches what this call throws; it passes to the caller.
        ResponseInfo responseInfo = restFSClient.performResourceSync(resource.getParentResourceId(),
                resource.getResourceId(), null);
        if (responseInfo != null && responseInfo.meta != null && !TextUtils.isEmpty(responseInfo.meta.downloadURI)) {
            // Stored on the resource as well, so the caller's Resource carries the new URL
            // afterwards.
            resource.setDownloadUri(responseInfo.meta.downloadURI);
            return responseInfo.meta.downloadURI;
        }
        // A null response, a missing meta or an empty URL all lead here; for example, meta with an
        // empty URL and a stored URL returns the stored one.
        if (!TextUtils.isEmpty(resource.getDownloadUri())) {
            return resource.getDownloadUri();
        }
        throw new SmartDriveException(ErrorType.DATA_INCONSISTENT, "No download URL for " + resource.getName());
    }
}
