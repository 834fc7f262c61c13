/*
 * Converts a dotted version name into an integer version code, weighting major, minor and patch by
 * 100000, 1000 and 10.
 */
package com.meltarix.portal.ads;

import javax.inject.Inject;

import timber.log.Timber;

public class ApplicationHelper {

    @Inject
    public ApplicationHelper() {

    }

    /* Eg. 5.18.1-g656588 => 518010 */
    public int computeVersionCode(String versionName) {
        int versionCode = 0;
        try {
            String[] parts;

            String name;

            // Everything from the first hyphen on is dropped before splitting.
            if (versionName.contains("-")) {
                name = versionName.substring(0, versionName.indexOf("-"));
            } else {
                name = versionName;
            }

            parts = name.split("\\.");

            if (parts.length == 1) { // major: 5 => 500000
                versionCode = Integer.valueOf(parts[0]) * 100000;
            } else if (parts.length == 2) {
                versionCode = Integer.valueOf(parts[0]) * 100000 + Integer.valueOf(parts[1]) * 1000; // major, minor: 5.18 => 518000
            } else if (parts.length == 3) {
                versionCode = Integer.valueOf(parts[0]) * 100000 + Integer.valueOf(parts[1]) * 1000 + Integer.valueOf(parts[2]) * 10; // major, minor, patch: 5.18.1 => 518010
            }
        } catch (Exception e) {
            // A non-numeric part, an empty name or a null versionName ends here and yields -1. For
            // example, 6.x.1 gives -1, and an empty name splits into one empty part that
            // Integer.valueOf rejects.
            Timber.e(e, "Error creating version code from name");
            versionCode = -1;
        }
        return versionCode;
    }
}
