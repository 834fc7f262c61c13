/*
 * Callback for a cloud tab screen that is shown again by the host.
 */
package com.meltarix.portal.android.onlinestorage.fragment;

/**
 * A screen of the cloud tab that wants to know when the host shows it again.
 */
public interface HostTabSelectionListener {

    void onThisTabSelected();
}
