/*
 * Manages cached mail body files under the app's cache directory, with one subdirectory per
 * account, and reads, writes and deletes them through file URIs. Writing either copies the raw
 * bytes or passes the stream to HtmlSanitizer; reading returns either the whole file as a string
 * or only its first line. Failures are logged rather than thrown, so callers see null, a missing
 * file or a false result instead of an exception.
 */
package com.meltarix.portal.core;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.meltarix.portal.html.HtmlSanitizer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Scanner;

import org.apache.commons.io.IOUtils;

import timber.log.Timber;

public class BodyFileHelper {

  public static final String BODY_DIR_NAME = "bodies";

  public static boolean saveToFile(final InputStream inputStream, final File file,
      String mimeType, boolean copyUnsanitized) {
    // The unsanitized copy always returns false; otherwise the result is whatever HtmlSanitizer
    // reports.
    if (copyUnsanitized) {
      copyInputStreamToFile(inputStream, file);
      return false;
    } else {
      return HtmlSanitizer.sanitizeStreamAndSaveHTMLToFile(inputStream, file, mimeType);
    }
  }

  public static File getNewFile(Context context, long accountId) {
    File bodyDirectory = getBodyDirectory(context, accountId);
    // The file is named by the current time in milliseconds, unlike getNewFileForMailBody, which
    // uses the message id.
    return new File(bodyDirectory, String.valueOf(System.currentTimeMillis()) + ".html");
  }

  public static File getNewFileForMailBody(Context context, long accountId, long messageId) {
    File bodyDirectory = getBodyDirectory(context, accountId);
    return new File(bodyDirectory, String.valueOf(messageId) + ".html");
  }

  public static File getBodyDirectory(Context context, long accountId) {
    File cacheDirectory = context.getCacheDir();
    File cache = new File(cacheDirectory, BODY_DIR_NAME);
    // The path is cacheDir/bodies/accountId, so account 7 gives cacheDir/bodies/7.
    File accountCache = new File(cache, String.valueOf(accountId));

    // A failed mkdirs is only logged, so the returned directory may not exist and later writes
    // into it will fail.
    if (!accountCache.exists() && !accountCache.mkdirs()) {
      Timber.e("The directory does not exist and could not be created for path: %s", accountCache.getAbsolutePath());
    }

    return accountCache;
  }

  public static void deleteBodyFile(Uri fileUri) {
    File file = new File(fileUri.getPath());
    if (!file.delete()) {
      Timber.e("Body file could not be deleted");
    }
  }

  public static String getDataFromFileUri(Context context, Uri fileUri) {
    String data = null;
    File file = new File(fileUri.getPath());
    InputStream in = null;
    try {
      // The existence check uses the URI's path directly, while the read goes through the content
      // resolver with the full URI.
      if (file.exists()) {
        in = context.getContentResolver().openInputStream(fileUri);
      } else {
        return null;
      }

      if (in != null) {
        // Decoded with the platform default charset, whereas readLine always uses UTF-8.
        data = IOUtils.toString(in, Charset.defaultCharset());
      } else {
        return null;
      }

    } catch (Exception e) {
      // Any error is logged and null is returned, because data is still unset at this point.
      Timber.e(e, "Error copying Uri to String");
    } finally {
      try {
        if (in != null) {
          in.close();
        }
      } catch (IOException e) {
        Timber.e(e, "Error copying Uri to String");
      }
    }

    return data;
  }

  public static void copyInputStreamToFile(InputStream in, File file) {
    OutputStream out = null;
    try {
      out = new FileOutputStream(file);
      byte[] buf = new byte[1024];
      int len;
      // read returns -1 at end of stream; the loop also stops on 0, which does not happen with a
      // non-empty buffer.
      while ((len = in.read(buf)) > 0) {
        out.write(buf, 0, len);
      }
    } catch (Exception e) {
      Timber.e(e, "Error copying InputStream to file");
      // The partly written file is removed on error, so callers do not find a truncated body.
      if (!file.delete()) {
        Timber.e(e,"Error also trying to delete the file");
      }
    } finally {
      try {
        if (out != null) {
          out.close();
        }
        // The caller's input stream is closed here as well, so it cannot be reused after this
        // method.
        in.close();
      } catch (IOException e) {
        Timber.e(e, "Error copying InputStream to file");
      }
    }
  }

  public static File getFileFromFileUri(Uri uri) {
    return new File(uri.getPath());
  }

  public Uri getUriFromString(String uriString) {
    Uri uri;

    if (uriString == null) {
      return null;
    }

    if (!TextUtils.isEmpty(uriString)) {
      uri = Uri.parse(uriString);
    } else {
      return null;
    }

    if (uri == null) {
      return null;
    }

    if (uri.toString().startsWith("file:///")) {
      return uri;
    }

    return null;
  }

  public String readLine(Uri fileUri) {
    File file = new File(fileUri.getPath());
    Scanner scanner = null;
    String line = null;

    try {
      scanner = new Scanner(file, "UTF-8");
      // Only the first line is returned; an empty file gives null.
      if (scanner.hasNextLine()) {
        line = scanner.nextLine();
      }
    } catch (IOException e) {
      Timber.i(e, "Could not load file with body");
    } finally {
      if (scanner != null) {
        scanner.close();
      }
    }

    return line;
  }
}
