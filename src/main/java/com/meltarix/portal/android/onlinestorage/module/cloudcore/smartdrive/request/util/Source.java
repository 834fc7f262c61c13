/*
 * Value object for one upload source, made in one of two forms. The plain form holds a uri and an
 * optional resource key to overwrite. The media form holds a uri plus a media store id, date taken
 * and file type, and no key. fromUris turns a list of uris into plain sources without keys. All
 * fields are final and only read through getters.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.util;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * A file to upload: where its content is read from and, for a name conflict, the resource it
 * replaces; for auto upload also the media store entry it comes from.
 */
public class Source {

    /**
     * File type of a media store entry: 1 image, 0 video; -1 for other files.
     */
    public static final int TYPE_NONE = -1;

    /**
     * The content uri to read from.
     */
    private final Uri url;
    /**
     * Null unless the upload replaces an existing resource.
     */
    private final String resKey;
    /**
     * -1 when the source is not from the media store.
     */
    private final long mediaId;
    private final long dateTaken;
    private final int fileType;

    public Source(Uri url, String resKey) {
        // A plain source: -1 for id and date, and TYPE_NONE for the type.
        this(url, resKey, -1, -1, TYPE_NONE);
    }

    public Source(Uri url, long mediaId, long dateTaken, int fileType) {
        // No resource key, so a media source never names a resource to replace.
        this(url, null, mediaId, dateTaken, fileType);
    }

    private Source(Uri url, String resKey, long mediaId, long dateTaken, int fileType) {
        this.url = url;
        this.resKey = resKey;
        this.mediaId = mediaId;
        this.dateTaken = dateTaken;
        this.fileType = fileType;
    }

    public static List<Source> fromUris(List<Uri> uris) {
        // Sized to the input list: one source per uri, in the same order.
        List<Source> sources = new ArrayList<>(uris.size());
        for (Uri uri : uris) {
            // Null resource key, so none of these sources replaces a resource.
            sources.add(new Source(uri, null));
        }
        return sources;
    }

    public Uri getUrl() {
        return url;
    }

    public String getResKey() {
        return resKey;
    }

    public long getMediaId() {
        return mediaId;
    }

    public long getDateTaken() {
        return dateTaken;
    }

    public int getFileType() {
        return fileType;
    }
}
