/*
 * Builds per-account file locations under a root the caller supplies. Each account gets a
 * subdirectory named after its account value, created on first request and memoized in a static
 * map. Files inside it are named from a resource's id, ETag and extension. The offline and cache
 * helpers differ only in which memo map they consult, and the deprecated helpers build the older
 * id-plus-extension name in the permanent directory. Deletion and directory creation log failures
 * instead of throwing.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.util;

import android.database.Cursor;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.FilenameUtils;

import timber.log.Timber;

/**
 * This class contains util methods to handle files in the smartdrive structure
 */
public class SmartDriveFileUtils {


    public static String ETAG_SPLITTER = "___";

    /**
     * These memo maps are keyed only by account, so after the first lookup for an account, later
     * calls return the stored directory whatever root they pass.
     */
    private static final Map<AccountId, File> sUserPermanentDirectories = new HashMap<>();
    private static final Map<AccountId, File> sUserCacheDirectories = new HashMap<>();

    private SmartDriveFileUtils() {
        // NOP
    }

    public static File getOfflineFile(File offlineRoot, AccountId accountId, Resource resource) {
        return new File(getUserPermanentDirectory(offlineRoot, accountId), getFileName(resource));
    }

    public static String getFileName(Resource resource) {
        String fileExtension = FilenameUtils.getExtension(resource.getName());
        // Example: id "abc", ETag "e1" and name "photo.jpg" give "abc___e1.jpg", so a new ETag
        // yields a new file name. A name without an extension ends in a bare dot.
        return resource.getResourceId() + ETAG_SPLITTER + resource.getETag() + "." + fileExtension;

    }

    public static File getOfflineFile(File offlineRoot, AccountId accountId, Cursor cursor) {
        return getOfflineFile(offlineRoot, accountId, new Resource(cursor));
    }

    public static File getCacheFile(File offlineRoot, AccountId accountId, Resource resource) {
        return new File(getUserCacheDirectory(offlineRoot, accountId), getFileName(resource));
    }


    @Deprecated
    public static String getDeprecatedOfflineFileName(Resource resource) {
        String fileExtension = FilenameUtils.getExtension(resource.getName());
        return resource.getResourceId() + "." + fileExtension;

    }

    @Deprecated
    public static File getDeprecatedOfflineFile(File offlineRoot, AccountId accountId, Resource resource) {
        return new File(getUserPermanentDirectory(offlineRoot, accountId), getDeprecatedOfflineFileName(resource));
    }


    public static File getUserCacheDirectory(File rootDirectory, AccountId accountId) {
        File userCacheDirectory = sUserCacheDirectories.get(accountId);
        if (userCacheDirectory == null) {
            // The directory is created before being stored, but a failed mkdirs is only logged, so
            // the returned File may not exist on disk.
            userCacheDirectory = new File(rootDirectory + "/" + accountId.getValue());
            createDirectoryIfNeeded(userCacheDirectory);
            sUserCacheDirectories.put(accountId, userCacheDirectory);
        }
        return userCacheDirectory;
    }

    public static File getUserPermanentDirectory(File rootDirectory, AccountId accountId) {
        File userPermanentDirectory = sUserPermanentDirectories.get(accountId);
        if (userPermanentDirectory == null) {
            userPermanentDirectory = new File(rootDirectory + "/" + accountId.getValue());
            createDirectoryIfNeeded(userPermanentDirectory);
            sUserPermanentDirectories.put(accountId, userPermanentDirectory);
        }
        return userPermanentDirectory;
    }

    /**
     * A null or missing file is ignored, and a failed delete is logged but not reported to the
     * caller.
     */
    public static void deleteIfExists(File file) {
        if (file != null && file.exists()) {
            if (!file.delete()) {
                Timber.e("Failed to delete file: %s", file);
            }
        }
    }

    public static void createDirectoryIfNeeded(File directory) {
        if (!directory.exists()) {
            if (!directory.mkdirs()) {
                Timber.e("Creation of directory failed: %s", directory);
            }
        }
    }

}
