package com.meltarix.portal.android.onlinestorage.module.cloudcore.file;

import java.util.Locale;

/**
 * Util class for file size formatting.<br/>
 *
 * Use of 1024 as unit.
 */
public class FileSizeFormatter {

    private static final long KB = 1024L;
    private static final long MB = 1024L * KB;
    private static final long GB = 1024L * MB;

    // Only static members
    private FileSizeFormatter() {
    }

    /**
     * Format file size to string
     * @param sizeInBytes size of file in bytes
     * @return pretty formatted size string
     */
    public static String formatSize(float sizeInBytes) {
        // Bytes below 1024 are cast to int, so fractions are dropped, e.g. 1023.9 gives "1023
        // Bytes".
        if (sizeInBytes < KB) {
            return String.format(Locale.getDefault(), "%d Bytes", (int) sizeInBytes);
        } else if (sizeInBytes < MB) {
            // One decimal with the default locale, e.g. 1536 gives "1.5 KB" or "1,5 KB" depending
            // on the locale.
            return String.format(Locale.getDefault(), "%.1f KB", sizeInBytes / KB);
        } else if (sizeInBytes < GB) {
            return String.format(Locale.getDefault(), "%.1f MB", sizeInBytes / MB);
        } else {
            return String.format(Locale.getDefault(), "%.1f GB", sizeInBytes / GB);
        }
    }

    /**
     * Format a size but get rid of the fraction part, this method round down.
     *
     * @param sizeInBytes size of file in bytes
     * @return the whole part of the higher unit for this size without fractions.
     */
    public static String formatWholeSizeIgnoringFraction(float sizeInBytes) {
        if (sizeInBytes < KB) {
            return String.format(Locale.getDefault(), "%d Bytes", (int) sizeInBytes);
        } else if (sizeInBytes < MB) {
            // The int cast rounds down, so 2047 bytes gives "1 KB".
            return String.format(Locale.getDefault(), "%d KB", (int) (sizeInBytes / KB));
        } else if (sizeInBytes < GB) {
            return String.format(Locale.getDefault(), "%d MB", (int) (sizeInBytes / MB));
        } else {
            // The value is cast to int, so sizes beyond Integer.MAX_VALUE GB saturate at that
            // value.
            return String.format(Locale.getDefault(), "%d GB", (int) (sizeInBytes / GB));
        }
    }
}
