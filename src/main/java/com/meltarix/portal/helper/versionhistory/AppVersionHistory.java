/*
 * Contract for the version codes and names this install has run.
 */
package com.meltarix.portal.helper.versionhistory;

/**
 * The versions of the app that ran on this install, oldest first.
 */
public interface AppVersionHistory {

    /**
     * @return the version code that ran before the current one, or 0 if there was none.
     */
    int previousVersion();

    /**
     * The last, newest entry, that is the version now running.
     */
    int currentVersion();

    /**
     * @return the names of the versions, for people to read.
     */
    String versionHistory();
}
