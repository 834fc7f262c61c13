/*
 * Defines the push life cycle: start on a folder list, refresh at an interval, stop, and record
 * when the last refresh happened.
 */
package com.meltarix.portal.core;

import java.util.List;

/**
 * Keeps an account registered for push on the given folders. Refresh times are in seconds.
 */
public interface Pusher {

    void start(List<String> folderNames, boolean forceRegistration);

    void refresh();

    void stop();

    void setLastRefresh(long lastRefresh);

    long getLastRefresh();

    /**
     * @return seconds between two refreshes
     */
    int getRefreshInterval();
}
