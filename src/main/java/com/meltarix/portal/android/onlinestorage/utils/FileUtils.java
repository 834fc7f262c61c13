package com.meltarix.portal.android.onlinestorage.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.widget.Toast;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import com.meltarix.portal.android.lib.moduleintegrator.host.Directories;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.file.FileSizeFormatter;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.util.MimeUtils;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.util.SmartDriveFileUtils;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import timber.log.Timber;

public class FileUtils {

    private FileUtils() {
        // util class
    }

    /**
     * Each ordinal is both an index into the unit label arrays and the exponent of 1024 in
     * normalizeForUnit, so the values must stay 0 to 4 in this order.
     */
    public static final int UNIT_B = 0;
    public static final int UNIT_KB = 1;
    public static final int UNIT_MB = 2;
    public static final int UNIT_GB = 3;
    public static final int UNIT_TB = 4;

    @IntDef({UNIT_B, UNIT_KB, UNIT_MB, UNIT_GB, UNIT_TB})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Unit {
    }

    /**
     * Both sizes go through FileSizeFormatter and fill the storage-left string, space left first.
     */
    public static String formatSpaceLeft(@NonNull Context context, long spaceLeft, long quotaInBytes) {
        return context.getResources().getString(R.string.account_info_storage_left,
                FileSizeFormatter.formatSize(spaceLeft),
                FileSizeFormatter.formatSize(quotaInBytes));
    }

    /**
     * For example, ("photo", "jpg") names photo.jpg in the upload staging directory, which this
     * call creates if it is missing.
     */
    static File getCacheUploadFile(AccountId accountId, String fileName, String fileSuffix) {
        return new File(getUploadResourceCacheDirectory(accountId),
                fileName + "." + fileSuffix);
    }

    /**
     * A plain file at the directory path is deleted so the directory can be made. mkdir creates
     * only the last level, and the File is returned even when creation fails.
     */
    private static File getUploadResourceCacheDirectory(AccountId accountId) {
        final File uploadResourceCacheDirectory = new File(SmartDriveFileUtils.getUserCacheDirectory(getDirectories().getModuleCacheDir(), accountId)
                + "/resourceUpload/");
        if (uploadResourceCacheDirectory.isFile()) {
            Timber.w("uploadResourceCacheDirectory is a file. That should never happen.");
            SmartDriveFileUtils.deleteIfExists(uploadResourceCacheDirectory);
        }

        if (!uploadResourceCacheDirectory.exists()) {
            final boolean success = uploadResourceCacheDirectory.mkdir();
            if (!success) {
                Timber.w("Failed to create directory: %s", uploadResourceCacheDirectory);
            }
        }
        return uploadResourceCacheDirectory;
    }

    /**
     * This path is only computed here; unlike the upload directory, neither resource directory is
     * created by these helpers.
     */
    public static File getResourceCacheDirectory(AccountId accountId) {
        return new File(SmartDriveFileUtils.getUserCacheDirectory(getDirectories().getModuleCacheDir(), accountId)
                + "/resource/");
    }

    public static File getResourcePermanentDirectory(AccountId accountId) {
        return new File(SmartDriveFileUtils.getUserPermanentDirectory(getDirectories().getModuleFilesDir(), accountId)
                + "/resource/");
    }

    /**
     * Removes the cached file of the parameter Resource
     *
     * @param resource the Resource to remove the cached file of
     */
    public static void deleteCachedFiles(@NonNull AccountId accountId, @NonNull Resource resource) {
        SmartDriveFileUtils.deleteIfExists(SmartDriveFileUtils.getCacheFile(getDirectories().getModuleCacheDir(), accountId, resource));
    }

    /**
     * The file is deleted only when its parent path starts with the upload staging path, so files
     * elsewhere stay, and a file with no parent is kept. Building that path creates the staging
     * directory as a side effect.
     */
    static void deleteFileIfItsTemporaryUpload(AccountId accountId, @NonNull File file) {
        final String parentFilePath = file.getParent();
        if (parentFilePath != null && parentFilePath.startsWith(getUploadResourceCacheDirectory(accountId).getAbsolutePath())) {
            SmartDriveFileUtils.deleteIfExists(file);
        }
    }

    /**
     * Only file-scheme URIs give a local path; other schemes delete nothing.
     */
    public static void deleteFileIfItsTemporaryUpload(AccountId accountId, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) && uri.getPath() != null) {
            final File file = new File(uri.getPath());
            deleteFileIfItsTemporaryUpload(accountId, file);
        }
    }

    /**
     * Removes the resource cache directory and the resource permanent directory
     * with all their contents.
     */
    public static void deleteAllFiles(@NonNull AccountId accountId) {
        File resourceCache = getResourceCacheDirectory(accountId);
        File resourcePermanent = getResourcePermanentDirectory(accountId);
        // Both deletions share one try, so a failure on the cache directory skips the permanent
        // one; errors are only logged.
        try {
            org.apache.commons.io.FileUtils.deleteDirectory(resourceCache);
            org.apache.commons.io.FileUtils.deleteDirectory(resourcePermanent);
        } catch (IOException e) {
            Timber.e(e, "Error during deleting all files");
        }
    }

    public static File getFileForUri(@NonNull AccountId accountId, @NonNull Cursor cursor) {
        return getFileForUri(accountId, new Resource(cursor));
    }

    /**
     * The priority is the offline file, then the deprecated offline file moved to the offline
     * location, then the cache file, and each must exist and be non-empty. If the move fails, the
     * deprecated file is deleted and null is returned without checking the cache file; otherwise
     * null means there is no usable copy.
     */
    public static File getFileForUri(@NonNull AccountId accountId, @NonNull Resource resource) {
        File offline = SmartDriveFileUtils.getOfflineFile(getDirectories().getModuleFilesDir(), accountId, resource);
        File cache = SmartDriveFileUtils.getCacheFile(getDirectories().getModuleCacheDir(), accountId, resource);
        File deprecatedOffline = SmartDriveFileUtils.getDeprecatedOfflineFile(getDirectories().getModuleFilesDir(), accountId, resource);
        if (offline.exists() && offline.length() > 0) {
            return offline;
        } else if (deprecatedOffline.exists() && deprecatedOffline.length() > 0) {
            if (deprecatedOffline.renameTo(offline)) {
                return offline;
            } else {
                Timber.i("Failed to rename old offline available file. Doesn't make sense to keep file just delete it!");
                SmartDriveFileUtils.deleteIfExists(deprecatedOffline);
            }
        } else if (cache.exists() && cache.length() > 0) {
            return cache;
        }
        return null;
    }

    public static File getCacheFile(@NonNull AccountId accountId, @NonNull Resource resource) {
        return SmartDriveFileUtils.getCacheFile(getDirectories().getModuleCacheDir(), accountId, resource);
    }

    public static File getOfflineFile(@NonNull AccountId accountId, @NonNull Resource resource) {
        return SmartDriveFileUtils.getOfflineFile(getDirectories().getModuleFilesDir(), accountId, resource);
    }

    public static Directories getDirectories() {
        return ComponentProvider.getApplicationComponent().getDirectories();
    }

    /**
     * This takes floor(log base 1024 of size), clamped to 0..maxUnitOrdinal: 1536 gives about
     * 1.06, so 1 (kB), and 5e15 gives about 5.2, clamped to 4 (TB). A size of 0 gives negative
     * infinity, which casts to Integer.MIN_VALUE and clamps to 0; a negative size gives NaN, which
     * casts to 0.
     */
    public static int getSizeUnitOrdinal(double size, @Unit int maxUnitOrdinal) {
        int i = (int) (Math.log10(size) / Math.log10(1024));
        return Math.max(0, Math.min(i, maxUnitOrdinal));
    }

    private static int getSizeUnitOrdinal(double size) {
        return getSizeUnitOrdinal(size, UNIT_TB);
    }

    private static String getUnit(double size) {
        final String[] units = new String[]{"B", "kB", "MB", "GB", "TB"};
        final int unitOrdinal = getSizeUnitOrdinal(size);
        return units[unitOrdinal];
    }

    public static String unitOrdinalToString(@Unit int ordinal) {
        final String[] units = new String[]{"B", "kB", "MB", "GB", "TB"};
        return units[ordinal];
    }

    /**
     * The result truncates toward zero, so 1536 at ordinal 1 gives 1, not 2; results above
     * Integer.MAX_VALUE saturate at that value.
     */
    public static int normalizeForUnit(double size, @Unit int ordinal) {
        return (int) (size / (Math.pow(1024, ordinal)));
    }

    /**
     * There is no space between number and label: 1536 gives "1kB" and 0 gives "0B".
     */
    public static String getDisplaySize(double size) {
        final int i = getSizeUnitOrdinal(size);
        return normalizeForUnit(size, i) + getUnit(size);
    }

    /**
     * appendPath encodes each segment, so slashes inside path stay within one encoded segment. The
     * intent carries a read grant on the URI, and when no activity can view it a toast is shown
     * instead of the chooser.
     */
    public static void open(Activity activity, AccountId accountId, String path) {
        Uri data = new Uri.Builder()
                .scheme(ContentResolver.SCHEME_CONTENT)
                .authority(activity.getPackageName())
                .appendPath(accountId.toString())
                .appendPath(path)
                .build();

        Intent intent = createIntentForOpeningFile(data);

        if (canHandleIntent(activity, intent)) {
            activity.startActivity(Intent.createChooser(intent, null));
        } else {
            Toast.makeText(activity, R.string.error_open_file_unsupported_by_system, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * setDataAndNormalize also clears any explicit type, leaving the receiver to resolve it from
     * the URI.
     */
    private static Intent createIntentForOpeningFile(Uri dataUri) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndNormalize(dataUri);

        return intent;
    }

    /**
     * The server type wins when some activity can view it; otherwise the type guessed from the
     * file name is returned unchecked.
     */
    public static String tryGettingSystemSupportedMimeType(Context context, String serverMimeType, String sourceFileName) {
        boolean canHandleServerMimeType = canHandleMimeType(context, serverMimeType);
        if (canHandleServerMimeType) {
            return serverMimeType;
        }
        return MimeUtils.guessContentTypeFromName(sourceFileName);
    }

    /**
     * The placeholder file URI only supplies a file scheme to pair with the tested type.
     */
    public static boolean canHandleMimeType(Context context, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("file://dummy/path/file"), mimeType);

        return canHandleIntent(context, intent);
    }

    private static boolean canHandleIntent(Context context, Intent intent) {
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    /**
     * The type comes from the content resolver for the same URI, and setResult must precede finish
     * for the result to reach the caller.
     */
    public static void returnFile(Activity activity, AccountId accountId, String path) {
        final Intent result = new Intent();

        final Uri uri = new Uri.Builder()
                .scheme(ContentResolver.SCHEME_CONTENT)
                .authority(activity.getPackageName())
                .appendPath(accountId.toString())
                .appendPath(path)
                .build();

        result.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        result.setDataAndType(uri, activity.getContentResolver().getType(uri));

        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
    }

    /**
     * If no app accepts the send intent, the method returns without telling the user.
     */
    public static void exportFile(Activity activity, AccountId accountId, String path) {
        final Intent intent = new Intent(Intent.ACTION_SEND);
        final Uri uri = new Uri.Builder()
                .scheme(ContentResolver.SCHEME_CONTENT)
                .authority(activity.getPackageName())
                .appendPath(accountId.toString())
                .appendPath(path)
                .build();
        intent.setType(activity.getContentResolver().getType(uri));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(Intent.createChooser(intent, activity.getResources().getString(R.string.share_dialog_title)));
        }
    }

    /**
     * This requires keep-offline and a synced ETag equal to the current one, so a null synced ETag
     * always fails. Folders need nothing more, while files also need the offline copy on disk.
     */
    public static boolean isSyncedDown(AccountId accountId, Resource resource) {
        boolean isEtagOk = resource.getSyncedETag() != null && resource.getSyncedETag().equals(resource.getETag());
        boolean isKeepOffline = isEtagOk && resource.isKeepOffline();
        if (resource.isContainer()) {
            return isKeepOffline;
        }
        return isKeepOffline && getOfflineFile(accountId, resource).exists();
    }

    /**
     * Checks the read grant for this process's own pid and uid.
     */
    public static boolean hasPermissionToReadUri(Context context, Uri uri) {
        return context.checkUriPermission(
                uri, android.os.Process.myPid(), android.os.Process.myUid(), Intent.FLAG_GRANT_READ_URI_PERMISSION)
                == PackageManager.PERMISSION_GRANTED;
    }

}
