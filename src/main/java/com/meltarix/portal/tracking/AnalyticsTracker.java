/*
 * Three steps of screen analytics: name the screen, build its event map, then send that map.
 */
package com.meltarix.portal.tracking;

import java.util.Map;

/**
 * Screen analytics: the screen name is set before an event for it is created and sent.
 */
public interface AnalyticsTracker {

    void setScreenName(String screenName);

    Map<String, String> createScreenEvent();

    void send(Map<String, String> event);
}
