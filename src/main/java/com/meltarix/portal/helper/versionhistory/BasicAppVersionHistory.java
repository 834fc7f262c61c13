/*
 * Answers the history questions from two caller-supplied lists, kept by reference so later changes
 * to them show through.
 */
package com.meltarix.portal.helper.versionhistory;

import android.text.TextUtils;

import java.util.List;

/**
 * A version history from lists of version codes and version names, both oldest first.
 */
public final class BasicAppVersionHistory implements AppVersionHistory {

    private final List<Integer> versionCodes;
    private final List<String> versionNames;

    public BasicAppVersionHistory(List<Integer> versionCodes, List<String> versionNames) {
        this.versionCodes = versionCodes;
        this.versionNames = versionNames;
    }

    @Override
    public int previousVersion() {
        // With codes [10, 12, 15] this gives 12; a list of one or none gives 0.
        return versionCodes.size() > 1 ? versionCodes.get(versionCodes.size() - 2) : 0;
    }

    @Override
    public int currentVersion() {
        // An empty list makes get(-1) throw.
        return versionCodes.get(versionCodes.size() - 1);
    }

    @Override
    public String versionHistory() {
        return TextUtils.join(", ", versionNames);
    }
}
