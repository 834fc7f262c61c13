/*
 * Names one tracked section once for each of the host's two tracking pixels, along with an isVIP
 * flag.
 */
package com.meltarix.portal.android.lib.moduleintegrator.host.model;

/**
 * A section (event) of the host's usage tracking, as named for each of its two tracking pixels;
 * modules name theirs with their own classes.
 */
public interface HostTrackerSection {

    String getBrainPixelSection();

    String getTropPixelSection();

    boolean isVIP();
}
