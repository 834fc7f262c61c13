/*
 * Compares the canonical path of each file URI with the canonical app data directory, so only
 * resolved real paths are judged.
 */
package com.meltarix.portal.security;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import com.meltarix.portal.injection.ComponentProvider;

import java.io.File;
import java.io.IOException;
import java.util.List;

import timber.log.Timber;

/**
 * Finds file URIs that another app hands over to make this app read its own private files, for
 * example to attach them to a mail.
 */
public class SurreptitiousIntentShareDetector {

    /**
     * True when one of the URIs is a file URI whose real path lies in the app's data directory, or
     * whose path cannot be resolved.
     */
    public boolean containsSurreptitiousFileUri(List<Uri> uris) {
        Context context = ComponentProvider.getApplicationComponent().getApplicationContext();
        // If the data directory cannot be resolved, this is null, and every file URI then counts
        // as a hit below.
        String dataDir = canonicalPath(new File(context.getApplicationInfo().dataDir));
        for (Uri uri : uris) {
            // Null entries, other schemes such as content URIs, and file URIs without a path are
            // skipped; an empty list returns false.
            if (uri != null && ContentResolver.SCHEME_FILE.equals(uri.getScheme()) && uri.getPath() != null) {
                // The canonical form resolves links and .. segments, so a path that climbs with
                // ../ from elsewhere into the data directory is still caught.
                String path = canonicalPath(new File(uri.getPath()));
                if (path == null || dataDir == null || path.startsWith(dataDir)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String canonicalPath(File file) {
        try {
            return file.getCanonicalPath();
        } catch (IOException e) {
            Timber.w(e, "Could not resolve %s", file);
            return null;
        }
    }
}
