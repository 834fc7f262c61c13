/*
 * Resolves a relative path against the folder that holds a URI's path, using Commons IO filename
 * helpers, and returns the result with forward slashes.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils;

import android.net.Uri;

import org.apache.commons.io.FilenameUtils;

/**
 * Util class for uri helper methods.
 */
public class UriHelper {

    private UriHelper() {
    }

    public static String mergeRelativePath(final String baseUriString, final String postfix) {
        final String basePathString = Uri.parse(baseUriString).getPath();
        // remove filename part of baseUri
        final String pathString = FilenameUtils.getPath(basePathString);
        final String finalPathString = FilenameUtils.concat(pathString, postfix);
        // FilenameUtils.getPath also drops the leading root, so base "/a/b/c.txt" with postfix
        // "../d.txt" gives "a/d.txt"; a null path here means the ".." steps climbed above the
        // start.
        final String normalizedPath = FilenameUtils.normalize(finalPathString, false);
        if (normalizedPath == null) {
            throw new IllegalArgumentException("relative path could not be resolved");
        }
        return FilenameUtils.separatorsToUnix(normalizedPath);
    }
}
