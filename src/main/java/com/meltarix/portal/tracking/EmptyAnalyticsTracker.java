/*
 * Satisfies AnalyticsTracker with no effect: naming a screen and sending an event do nothing.
 */
package com.meltarix.portal.tracking;

import java.util.Collections;
import java.util.Map;

/**
 * Analytics tracker of the builds without screen analytics: it sends nothing.
 */
public class EmptyAnalyticsTracker implements AnalyticsTracker {

    @Override
    public void setScreenName(String screenName) {
    }

    @Override
    public Map<String, String> createScreenEvent() {
        // The shared empty map is immutable, so a caller that puts entries into it gets
        // UnsupportedOperationException.
        return Collections.emptyMap();
    }

    @Override
    public void send(Map<String, String> event) {
    }
}
