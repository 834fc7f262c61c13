package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils;

import com.meltarix.portal.android.lib.string.StringHashUtils;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;

/**
 * An Util class which builds thumbnail urls.
 */
public class ThumbnailUtils {
    /**
     * Maximal thumbnail size to be requested.
     */
    public static final int MAX_SIZE = 1920;

    /**
     * Build the thumbnail url with given width and height.
     * @param resource the resource to build the thumbnail url for.
     * @param width the requested width of the thumbnail.
     * @param height the requested height of the thumbnail.
     * @return the thumbnail url as a string, or null if the resource has no thumbnail uri.
     */
    public static String buildThumbnailUrl(Resource resource, int width, int height) {
        String hash = null;
        String thumbnailURI = null;

        if (!StringUtils.isEmpty(resource.getThumbnailUri())) {
            // The hash covers the width, the height and the etag, so a new etag or size yields a
            // different fragment. For example, 200, 100 and "abc" hash the string "200100abc".
            hash = StringHashUtils.md5(String.valueOf(width) + String.valueOf(height) + resource.getETag());
            thumbnailURI = resource.getThumbnailUri()
                    + "&cmd=scale&width=" + width + "&height=" + height + "#" + hash;
        }

        return thumbnailURI;
    }
}
