/*
 * The contract each pixel receiver meets. submitPixel may throw any exception, and MailTracker
 * catches it per endpoint.
 */
package com.meltarix.portal.tracking;

import android.content.Context;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostTrackerSection;

/**
 * One receiver of tracking pixels.
 */
public interface TrackerEndpoint {

    void submitPixel(Context context, Account account, HostTrackerSection section, String labels) throws Exception;
}
