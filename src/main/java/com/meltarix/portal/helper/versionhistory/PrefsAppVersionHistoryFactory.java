/*
 * Keeps a rolling history of at most ten integer version codes in shared preferences and returns
 * it with a list of formatted version names. Each call parses the stored comma-separated codes,
 * appends the code computed from "6.5.5" when it is not already the newest entry and writes the
 * list back, then applies the same check-and-append to the names under a second key.
 */
package com.meltarix.portal.helper.versionhistory;

import android.content.Context;
import android.content.SharedPreferences;

import com.meltarix.portal.ads.ApplicationHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.dmfs.iterables.CsvIterable;

public final class PrefsAppVersionHistoryFactory implements AppVersionHistoryFactory {

    private static final String KEY_VERSIONS = "version_history";

    private static final String KEY_VERSIONS_FORMATTED = "formatted_version_history";

    /**
     * Keep only the last {@value} versions.
     */
    private static final int MAX_VERSIONS = 10;

    private static final char SEPARATOR = ',';

    @Override
    public AppVersionHistory appVersionHistoryInfo(final Context context) {
        final ApplicationHelper applicationHelper = new ApplicationHelper();
        final SharedPreferences prefs = context.getSharedPreferences("app_versions", 0);
        // With nothing stored yet, the default "0" parses to [0], so a first run ends with two
        // entries: 0 and the current code.
        final String versionHistory = prefs.getString(KEY_VERSIONS, "0");

        final List<Integer> versions = new ArrayList<Integer>(MAX_VERSIONS);
        for (String version : new CsvIterable(versionHistory, SEPARATOR)) {
            // Dropping the head whenever ten entries are held keeps only the newest ten stored
            // codes, even if the stored string holds more.
            if (versions.size() == MAX_VERSIONS) {
                versions.remove(0);
            }
            try {
                versions.add(Integer.parseInt(version));
            } catch (NumberFormatException e) {
                // A single non-numeric entry makes the whole call fail instead of being skipped.
                throw new RuntimeException("Illegal number in version history.", e);
            }
        }

        final int currentVersionCode = applicationHelper.computeVersionCode("6.5.5");

        // The history is rewritten only when the newest code differs from the current one, so
        // repeated calls on the same version do no writes.
        if (versions.size() == 0 || versions.get(versions.size() - 1) != currentVersionCode) {
            boolean first;

            // Example: with stored codes 1 to 10 and current code 11, the list becomes 2 to 11.
            if (versions.size() == MAX_VERSIONS) {
                versions.remove(0);
            }
            versions.add(currentVersionCode);

            final StringBuilder versionHistoryBuilder = new StringBuilder(versions.size() * 7);
            first = true;
            for (Integer version : versions) {
                if (first) {
                    first = false;
                } else {
                    versionHistoryBuilder.append(SEPARATOR);
                }
                versionHistoryBuilder.append(version.toString());
            }
            prefs.edit().putString(KEY_VERSIONS, versionHistoryBuilder.toString()).apply();
        }
        return new BasicAppVersionHistory(versions, getFormattedVersionHistory(prefs));
    }

    private List<String> getFormattedVersionHistory(final SharedPreferences prefs) {
        final String formattedVersionHistory = prefs.getString(KEY_VERSIONS_FORMATTED, "");
        // String.split drops trailing empty strings, so the separator written after each name adds
        // no empty element.
        final List<String> versions = new ArrayList<String>(Arrays.asList(formattedVersionHistory.split(",")));

        // The name is appended, followed by the separator, only when "6.5.5" is not yet in the
        // stored text, so repeated calls on this version add nothing.
        if (!formattedVersionHistory.contains("6.5.5")) {
            final StringBuilder versionsBuilder = new StringBuilder(formattedVersionHistory);
            versionsBuilder.append("6.5.5").append(SEPARATOR);
            prefs.edit().putString(KEY_VERSIONS_FORMATTED, versionsBuilder.toString()).apply();

            versions.add("6.5.5");
        }
        return versions;
    }
}
