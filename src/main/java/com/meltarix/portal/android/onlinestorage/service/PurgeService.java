/*
 * Deletes local files of an account that no longer match a file resource in the content provider.
 * onHandleWork builds one query URI over all of the account's resources and runs purgeUnusedFiles
 * twice: once on the permanent directory against keep-offline file rows, and once on the cache
 * directory against all file rows. purgeUnusedFiles lists the directory, queries the rows and
 * hands both to findUnusedFiles, which matches them by base name. It then deletes whatever is left
 * and counts it. Work is queued through start and runs on the job service's background thread.
 */
package com.meltarix.portal.android.onlinestorage.service;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import androidx.core.app.SafeJobIntentService;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResourceType;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.util.SmartDriveFileUtils;
import com.meltarix.portal.android.onlinestorage.utils.FileUtils;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.FilenameUtils;

import timber.log.Timber;

public class PurgeService extends SafeJobIntentService {

    /**
     * Extra key that onHandleWork reads for the AccountId parcelable; callers of start must put it
     * on the intent, because start passes the intent through unchanged.
     */
    private static final String EXTRA_ACCOUNT_ID = "PurgeService.AccountId";

    /** Enqueues a purge operation.*/
    public static void start(Context context, Intent intent) {
        Timber.d("enqueued some purge");
        // All purge work is enqueued under one fixed job id for this class, as enqueueWork expects
        // a stable id per service.
        enqueueWork(context, PurgeService.class, 456, intent);
    }



    @Override protected void onHandleWork(Intent intent) {
        Timber.d("purge has been started");

        AccountId accountId = intent.getParcelableExtra(EXTRA_ACCOUNT_ID);

        // Resource rows of the account under container/ALL; both passes query this same URI and
        // differ only in their selection.
        Uri allFilesUri = Contract.getURI(accountId).buildUpon()
                .appendEncodedPath("container")
                .appendEncodedPath("ALL")
                .build();

        // The permanent directory only keeps files backed by a file row with keep_offline = 1,
        // while the cache pass below matches any file row.
        String purgePermanentSelection = "resourceType =  '" + ResourceType.FILE.getValue() + "' AND " +
                "keep_offline = 1";
        String purgeCacheSelection = "resourceType =  '" + ResourceType.FILE.getValue() + "' ";

        // Both passes always run, and their sum only drives the log line below.
        int purged = purgeUnusedFiles(
                FileUtils.getResourcePermanentDirectory(accountId),
                allFilesUri,
                purgePermanentSelection,
                true)

                + purgeUnusedFiles(
                        FileUtils.getResourceCacheDirectory(accountId),
                        allFilesUri,
                        purgeCacheSelection,
                        false);

        if (purged == 0) {
            Timber.d("No File-Zombies found");
        } else {
            Timber.d("purged %d", purged);
        }
    }



    /**
     * Returns the number of files deleted, or 0 when the directory is missing, is not a directory,
     * cannot be listed, or the query returns no cursor. The count goes up once for each file
     * passed to deleteIfExists, whatever that call does. keepDeprecatedFiles is passed on as
     * keepOfflineFiles.
     */
    int purgeUnusedFiles(File directory, Uri uri, String selection, boolean keepDeprecatedFiles) {
        if (!directory.isDirectory()) {
            return 0;
        }

        File[] files = directory.listFiles();

        if (files == null) {
            return 0;
        }

        int result = 0;

        // try-with-resources closes the cursor even if a delete throws.
        try (
            Cursor cursor = getContentResolver().query(uri, null, selection, null, null)
        ) {
            if (cursor != null) {
                for (File file : findUnusedFiles(files, cursor, keepDeprecatedFiles)) {
                    SmartDriveFileUtils.deleteIfExists(file);
                    result++;
                }
            }
        }

        return result;
    }



    /**
     * Starts from every regular file, keyed by base name, then removes each name that a cursor row
     * maps to; what remains is returned. For example, files a.bin and b.bin with one row mapped to
     * a.txt leave only b.bin, because extensions are dropped on both sides. Two files that share a
     * base name, such as a.jpg and a.png, take one key, so the one listed later replaces the
     * earlier. The cursor is read onward from its current position.
     */
    Collection<File> findUnusedFiles(File[] files,
            Cursor fileResources,
            boolean keepOfflineFiles) {
        Map<String, File> unusedFiles = new HashMap<>();

        for (File file : files) {
            if (!file.isDirectory()) {
                unusedFiles.put(FilenameUtils.getBaseName(file.toString()), file);
            }

        }

        while (fileResources.moveToNext()) {
            Resource fileResource = new Resource(fileResources);

            unusedFiles.remove(FilenameUtils.getBaseName(SmartDriveFileUtils.getFileName(fileResource)));

            // With keepOfflineFiles set, a file stored under a row's deprecated offline name also
            // counts as in use.
            if (keepOfflineFiles) {
                unusedFiles.remove(FilenameUtils.getBaseName(SmartDriveFileUtils.getDeprecatedOfflineFileName(fileResource)));
            }
        }

        return unusedFiles.values();
    }
}
