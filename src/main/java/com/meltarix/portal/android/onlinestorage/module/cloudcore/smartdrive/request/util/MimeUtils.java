package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.util;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.meltarix.portal.android.lib.string.StringUtils;

import org.apache.commons.io.FilenameUtils;

public class MimeUtils {

    public static final String MIME_TYPE_UNDEFINED = "*/*";

    private static final String MIME_TYPE_EXE = "application/x-msdownload";

    private static final String FILE_ENDING_EXE = "exe";

    private MimeUtils() {
        // NOP
    }

    public static String guessContentTypeFromName(String name) {
        String contentType = MIME_TYPE_UNDEFINED;
        if (name != null) {
            // Lower-casing first makes the extension lookup case-insensitive, so "Setup.EXE"
            // yields "exe".
            String ending = FilenameUtils.getExtension(name.toLowerCase());
            contentType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ending);
            if (TextUtils.isEmpty(contentType)) {
                if (FILE_ENDING_EXE.equals(ending)) {
                    contentType = MIME_TYPE_EXE;
                } else {
                    contentType = MIME_TYPE_UNDEFINED;
                }
            }
        }
        return contentType;
    }

    public static boolean isImage(String mimeType) {
        // Null or empty input gives false instead of throwing.
        return !StringUtils.isEmpty(mimeType) && mimeType.startsWith("image/");
    }

    public static boolean isVideo(String mimeType) {
        return !StringUtils.isEmpty(mimeType) && mimeType.startsWith("video/");
    }
}
