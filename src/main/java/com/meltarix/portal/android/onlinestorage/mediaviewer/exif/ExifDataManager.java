/*
 * Turns a resource and the two metadata maps the storage returns into labelled rows for the
 * details screen. loadExifData fetches the maps over the network and hands them to buildItems.
 * buildItems normalizes the EXIF keys, runs each value through a static formatter and keeps only
 * rows with a non-blank result. All formatters share parseNumber, so decimals and rationals are
 * read the same way everywhere, and they return null to mean "leave this row out". The context is
 * needed only for the labels and the date format.
 */
package com.meltarix.portal.android.onlinestorage.mediaviewer.exif;

import android.content.Context;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.file.FileSizeFormatter;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.RestFSClient;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseInfo;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

/**
 * Builds the rows of the image details from the EXIF data the storage extracted on upload
 * ("ui:meta:exif", keyed by the tag number in hex) and the documented image data
 * ("ui:meta:document": width, height, latitude, longitude).
 * Rows come in a fixed order (name, date, size, resolution, camera, exposure, aperture, ISO,
 * focal length, location); a row whose data is missing or unreadable is left out.
 */
public class ExifDataManager {

    public static final String TAG_MAKE = "10F";
    public static final String TAG_MODEL = "110";
    public static final String TAG_EXPOSURE_TIME = "829A";
    /** The storage's field filter asks for 819A; it is read as exposure time as well. */
    public static final String TAG_EXPOSURE_TIME_ALTERNATIVE = "819A";
    public static final String TAG_SHUTTER_SPEED_VALUE = "9201";
    public static final String TAG_APERTURE_VALUE = "9202";
    public static final String TAG_F_NUMBER = "829D";
    public static final String TAG_ISO = "8827";
    public static final String TAG_FOCAL_LENGTH = "920A";
    public static final String DOCUMENTED_WIDTH = "width";
    public static final String DOCUMENTED_HEIGHT = "height";
    public static final String DOCUMENTED_LATITUDE = "latitude";
    public static final String DOCUMENTED_LONGITUDE = "longitude";

    /**
     * Set by the constructor and possibly replaced by member injection; add and the date row read
     * it.
     */
    @Inject
    Context context;

    /**
     * The context gives the labels; the application component may set it again through
     * {@code inject(ExifDataManager)}.
     */
    public ExifDataManager(Context context) {
        this.context = context;
    }

    /**
     * Fetches the resource from the storage (which also refreshes its cached rows) and builds the
     * details from the answer. Runs network I/O: call it off the main thread.
     */
    @NonNull
    public List<ExifDataItem> loadExifData(@NonNull RestFSClient restFSClient, @NonNull Resource resource) throws SmartDriveException {
        // Blocks until the storage answers; a failure reaches the caller as SmartDriveException.
        ResponseInfo info = restFSClient.performResourceSync(resource.getParentResourceId(), resource.getResourceId(), null);
        // Even without an answer, the rows the resource carries itself are still built.
        if (info == null) {
            return buildItems(resource, null, null);
        }
        return buildItems(resource, info.exifData, info.documentedData);
    }

    @NonNull
    public List<ExifDataItem> buildItems(@NonNull Resource resource, @Nullable Map<String, String> exifData,
                                         @Nullable Map<String, String> documentedData) {
        // Keys are upper-cased so the TAG_ constants match either case. The documented map is read
        // as given, so its keys must match exactly.
        Map<String, String> exif = normalizeKeys(exifData);
        Map<String, String> documented = documentedData != null ? documentedData : new HashMap<String, String>();
        List<ExifDataItem> items = new ArrayList<>();

        add(items, R.string.exif_label_name, resource.getName());
        // A creation time of 0 or below counts as unknown, so no date row is shown rather than one
        // for the epoch.
        if (resource.getCreationMillis() > 0) {
            add(items, R.string.exif_label_date, DateUtils.formatDateTime(context, resource.getCreationMillis(),
                    DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_YEAR));
        }
        add(items, R.string.exif_label_size, FileSizeFormatter.formatSize(resource.getSize()));
        add(items, R.string.exif_label_resolution, formatResolution(documented.get(DOCUMENTED_WIDTH), documented.get(DOCUMENTED_HEIGHT)));
        add(items, R.string.exif_label_camera, formatCamera(exif.get(TAG_MAKE), exif.get(TAG_MODEL)));
        // Exposure prefers the two exposure-time tags, then falls back to the shutter-speed value.
        // For example, an empty 829A with an 819A of "1/125" gives "1/125 s". With both missing, a
        // 9201 of "8" gives 2^-8 s, shown as "1/256 s".
        String exposure = formatExposureTime(firstNonEmpty(exif.get(TAG_EXPOSURE_TIME), exif.get(TAG_EXPOSURE_TIME_ALTERNATIVE)));
        if (exposure == null) {
            exposure = formatShutterSpeedValue(exif.get(TAG_SHUTTER_SPEED_VALUE));
        }
        add(items, R.string.exif_label_exposure, exposure);
        // The APEX aperture value is used only when the F-number is missing, unreadable or not
        // positive.
        String aperture = formatFNumber(exif.get(TAG_F_NUMBER));
        if (aperture == null) {
            aperture = formatApertureValue(exif.get(TAG_APERTURE_VALUE));
        }
        add(items, R.string.exif_label_aperture, aperture);
        add(items, R.string.exif_label_iso, formatIso(exif.get(TAG_ISO)));
        add(items, R.string.exif_label_focal_length, formatFocalLength(exif.get(TAG_FOCAL_LENGTH)));
        add(items, R.string.exif_label_location, formatLocation(documented.get(DOCUMENTED_LATITUDE), documented.get(DOCUMENTED_LONGITUDE)));
        return items;
    }

    private void add(List<ExifDataItem> items, int labelRes, @Nullable String value) {
        // Blank values are dropped and kept values are trimmed, so a formatter returning null or
        // spaces simply removes its row. The label is looked up through the context on each call.
        if (value != null && !value.trim().isEmpty()) {
            items.add(new ExifDataItem(context.getString(labelRes), value.trim()));
        }
    }

    /** The storage writes the hex keys in upper case, some clients in lower case; both are read. */
    private static Map<String, String> normalizeKeys(@Nullable Map<String, String> data) {
        // Entries with a null key or value are dropped. If two keys differ only in case, whichever
        // the map iterates last wins.
        Map<String, String> result = new HashMap<>();
        if (data != null) {
            for (Map.Entry<String, String> entry : data.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    result.put(entry.getKey().toUpperCase(Locale.US), entry.getValue());
                }
            }
        }
        return result;
    }

    @Nullable
    private static String firstNonEmpty(@Nullable String first, @Nullable String second) {
        // The second value is returned as is, even when it is null or blank; the caller's
        // formatter then turns that into null.
        return first != null && !first.trim().isEmpty() ? first : second;
    }

    /**
     * Reads a decimal ("0.004") or a rational ("1/250", "28/10"); null when unreadable or a zero
     * denominator.
     */
    @Nullable
    static Double parseNumber(@Nullable String value) {
        if (value == null) {
            return null;
        }
        String trimmed = value.trim();
        if (trimmed.isEmpty()) {
            return null;
        }
        try {
            // Only the first slash splits the value, so "1/2/3" fails on its denominator and gives
            // null. Examples: "28/10" gives 2.8, and "1/0" gives null.
            int slash = trimmed.indexOf('/');
            if (slash >= 0) {
                double numerator = Double.parseDouble(trimmed.substring(0, slash).trim());
                double denominator = Double.parseDouble(trimmed.substring(slash + 1).trim());
                if (denominator == 0) {
                    return null;
                }
                return numerator / denominator;
            }
            double number = Double.parseDouble(trimmed);
            // Double.parseDouble accepts "NaN" and "Infinity", so both are filtered out here.
            if (Double.isNaN(number) || Double.isInfinite(number)) {
                return null;
            }
            return number;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Nullable
    static String formatCamera(@Nullable String make, @Nullable String model) {
        String cleanMake = make != null ? make.trim() : "";
        String cleanModel = model != null ? model.trim() : "";
        // Example: make "Maker" with a blank model gives "Maker"; both blank give null.
        if (cleanModel.isEmpty()) {
            return cleanMake.isEmpty() ? null : cleanMake;
        }
        // Many cameras repeat the maker in the model ("Canon" + "Canon EOS 5D").
        if (cleanMake.isEmpty() || cleanModel.toLowerCase(Locale.US).startsWith(cleanMake.toLowerCase(Locale.US))) {
            return cleanModel;
        }
        return cleanMake + " " + cleanModel;
    }

    /**
     * Exposure in seconds: below one second as a fraction "1/250 s", from one second on as
     * "2 s" or "1.5 s".
     */
    @Nullable
    static String formatExposureTime(@Nullable String value) {
        Double seconds = parseNumber(value);
        // Zero and negative times are rejected, which also keeps 1/seconds in formatSeconds
        // finite.
        if (seconds == null || seconds <= 0) {
            return null;
        }
        return formatSeconds(seconds);
    }

    private static String formatSeconds(double seconds) {
        if (seconds < 1) {
            // The reciprocal is rounded to a whole denominator: 0.004 gives 1/250, and 0.3 gives
            // 1/3 (3.33 rounded).
            long denominator = Math.round(1 / seconds);
            return "1/" + denominator + " s";
        }
        // Examples: 2.0 gives "2 s", 1.5 gives "1.5 s" and 1.25 gives "1.3 s".
        return trimDecimals(seconds) + " s";
    }

    /** APEX shutter speed Tv: exposure = 2^-Tv seconds. */
    @Nullable
    static String formatShutterSpeedValue(@Nullable String value) {
        Double tv = parseNumber(value);
        if (tv == null) {
            return null;
        }
        // A negative Tv gives long times: Tv -1 is 2 s and Tv 0 is 1 s.
        return formatSeconds(Math.pow(2, -tv));
    }

    @Nullable
    static String formatFNumber(@Nullable String value) {
        Double fNumber = parseNumber(value);
        // Examples: "28/10" gives "f/2.8", and "8" gives "f/8.0".
        if (fNumber == null || fNumber <= 0) {
            return null;
        }
        return "f/" + String.format(Locale.US, "%.1f", fNumber);
    }

    /** APEX aperture Av: f-number = 2^(Av/2). */
    @Nullable
    static String formatApertureValue(@Nullable String value) {
        Double av = parseNumber(value);
        // Av 0 is allowed and gives f/1.0. Av 5 gives 2^2.5 ≈ 5.66, shown as "f/5.7".
        if (av == null || av < 0) {
            return null;
        }
        return "f/" + String.format(Locale.US, "%.1f", Math.pow(2, av / 2));
    }

    @Nullable
    static String formatIso(@Nullable String value) {
        Double iso = parseNumber(value);
        if (iso == null || iso <= 0) {
            return null;
        }
        // Fractional values are rounded: "99.6" gives "ISO 100".
        return "ISO " + Math.round(iso);
    }

    @Nullable
    static String formatFocalLength(@Nullable String value) {
        Double millimetres = parseNumber(value);
        if (millimetres == null || millimetres <= 0) {
            return null;
        }
        // Examples: "50" gives "50 mm", and "43/10" gives "4.3 mm".
        return trimDecimals(millimetres) + " mm";
    }

    /** "4000 × 3000 (12.0 MP)"; null unless both sides are positive whole numbers. */
    @Nullable
    static String formatResolution(@Nullable String width, @Nullable String height) {
        Double w = parseNumber(width);
        Double h = parseNumber(height);
        if (w == null || h == null || w <= 0 || h <= 0) {
            return null;
        }
        // The sides are rounded before multiplying, so the pixel count matches the sides shown:
        // 4000 × 3000 gives 12000000 pixels, "12.0 MP".
        long pixels = Math.round(w) * Math.round(h);
        return Math.round(w) + " \u00d7 " + Math.round(h) + " (" + String.format(Locale.US, "%.1f", pixels / 1_000_000d) + " MP)";
    }

    /** Decimal degrees with five places; null when out of range or unreadable. */
    @Nullable
    static String formatLocation(@Nullable String latitude, @Nullable String longitude) {
        Double lat = parseNumber(latitude);
        Double lon = parseNumber(longitude);
        // A latitude beyond ±90 or a longitude beyond ±180 drops the row; 0, 0 is kept.
        if (lat == null || lon == null || Math.abs(lat) > 90 || Math.abs(lon) > 180) {
            return null;
        }
        // Example: 12.5 and -3.25 give "12.50000, -3.25000".
        return String.format(Locale.US, "%.5f, %.5f", lat, lon);
    }

    private static String trimDecimals(double value) {
        // Whole values print without a decimal point and others with one rounded place: 35.0 gives
        // "35", and 35.25 gives "35.3".
        if (value == Math.rint(value)) {
            return String.valueOf((long) value);
        }
        return String.format(Locale.US, "%.1f", value);
    }
}
