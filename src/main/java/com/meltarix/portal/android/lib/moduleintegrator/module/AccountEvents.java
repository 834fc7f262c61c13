/*
 * Lists the callbacks through which a module hears of account changes in the host; each call
 * passes the HostAccount concerned.
 */
package com.meltarix.portal.android.lib.moduleintegrator.module;

import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostAccount;

/**
 * Account events that the host reports to a module.
 */
public interface AccountEvents {

    void onAccountAdded(HostAccount account);

    void onAccountDeleted(HostAccount account);

    void onAccountSelected(HostAccount account);

    void onTokenRefreshed(HostAccount account);
}
