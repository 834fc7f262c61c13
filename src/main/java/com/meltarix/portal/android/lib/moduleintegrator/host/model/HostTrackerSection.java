package com.meltarix.portal.android.lib.moduleintegrator.host.model;

/**
 * A section (event) of the host's usage tracking; modules name theirs with their own classes.
 */
public interface HostTrackerSection {
}
