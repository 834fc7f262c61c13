/*
 * Prepares files for upload. A content or file URI is copied into a fresh folder under the
 * account's upload cache, and its CDash hash is computed in the same pass through a
 * CDashCalculatorInputStream. finalizeCalculation runs only after the stream has been read to the
 * end. calculateFileCDash hashes an existing file the same way without copying it.
 * areResourcesExternal tells whether any source is outside the local file system.
 */
package com.meltarix.portal.android.onlinestorage.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.file.CDashCalculatorInputStream;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.file.CDashResult;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.util.Source;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.UploadFile;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.commons.io.output.NullOutputStream;

/**
 * Copies files to upload into the module's upload folder, so they stay readable until the upload
 * is done, and computes their content hash.
 */
public class FileImportHelper {

    /**
     * @return true when a source is not a file of this device's file system, e.g. a content uri
     */
    public static boolean areResourcesExternal(List<Source> sources) {
        // An empty list returns false. A URL without a scheme counts as external, since its null
        // scheme never equals "file".
        for (Source source : sources) {
            if (!ContentResolver.SCHEME_FILE.equals(source.getUrl().getScheme())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Makes the same copy as copyToInternalStorage but drops the hash.
     */
    public File createTmpFileFromUri(Context context, AccountId accountId, Uri uri) throws IOException {
        File target = targetFile(context, accountId, uri);
        copy(context, uri, target);
        return target;
    }

    public UploadFile copyToInternalStorage(Context context, AccountId accountId, Uri uri) throws IOException {
        File target = targetFile(context, accountId, uri);
        CDashResult cDashResult = copy(context, uri, target);
        // The display name is read again here from the URI; targetFile only used it to name the
        // copy.
        return new UploadFile(target, ResourceHelper.getDisplayNameByUri(context.getContentResolver(), uri), cDashResult);
    }

    public CDashResult calculateFileCDash(File file) throws IOException {
        CDashCalculatorInputStream input = new CDashCalculatorInputStream(
                new BufferedInputStream(new FileInputStream(file)), CDashCalculatorInputStream.DEFAULT_CHUNKSIZE);
        try {
            // Reads the whole file into a sink only to feed the hash. The chunk size is the
            // default, so the result matches hashes made during copy.
            IOUtils.copy(input, NullOutputStream.NULL_OUTPUT_STREAM);
            return finish(input);
        } finally {
            Io.closeQuietly(input);
        }
    }

    private File targetFile(Context context, AccountId accountId, Uri uri) throws IOException {
        String name = ResourceHelper.getDisplayNameByUri(context.getContentResolver(), uri);
        // a folder of its own in the upload folder keeps the name and never meets another upload
        File directory = FileUtils.getCacheUploadFile(accountId, String.valueOf(System.nanoTime()), "import");
        // mkdirs returns false when the folder already exists, so a name collision fails with an
        // exception instead of sharing a folder.
        if (!directory.mkdirs()) {
            throw new IOException("Can not create " + directory);
        }
        // getName keeps only the last path part, so a display name of "a/b/photo.jpg" becomes
        // "photo.jpg" and the file cannot land outside the new folder. When the provider gives no
        // display name, the URI's last segment is used.
        String fileName = new File(name != null ? name : uri.getLastPathSegment()).getName();
        // Rejects names that would point at the folder itself or its parent.
        if (fileName.isEmpty() || ".".equals(fileName) || "..".equals(fileName)) {
            throw new IOException("Invalid file name for " + uri);
        }
        return new File(directory, fileName);
    }

    private CDashResult copy(Context context, Uri uri, File target) throws IOException {
        // The content resolver can return null instead of throwing, so this is turned into an
        // IOException.
        InputStream source = context.getContentResolver().openInputStream(uri);
        if (source == null) {
            throw new IOException("Can not read " + uri);
        }
        CDashCalculatorInputStream input = new CDashCalculatorInputStream(source, CDashCalculatorInputStream.DEFAULT_CHUNKSIZE);
        OutputStream output = new FileOutputStream(target);
        try {
            IOUtils.copy(input, output);
            // Finalizes only after the copy has read the source to its end, so the hash covers
            // every byte written to the target.
            return finish(input);
        } finally {
            Io.closeQuietly(input);
            Io.closeQuietly(output);
        }
    }

    private static CDashResult finish(CDashCalculatorInputStream input) throws IOException {
        try {
            input.finalizeCalculation();
        } catch (NoSuchAlgorithmException e) {
            // Wrapped so callers only deal with IOException.
            throw new IOException("SHA-256 is missing", e);
        }
        return input.getCDashResult();
    }
}
