package com.meltarix.portal.android.lib.moduleintegrator.host.model;

import android.accounts.Account;

import java.util.Set;

/**
 * Read-only view of an account as the host exposes it to modules.
 */
public interface HostAccount {
    /**
     * Base endpoint of the 'mobile context' server.
     * This can be used by modules to establish their own requests to the mobile context server
     * @return the base mobile context endpoint
     */
    String getMobileContextEndpoint();

    /**
     * Capabilities granted to this account.
     */
    Set<Capability> getCapabilities();

    String getLoginName();

    @Deprecated
    String getLoginToken();

    @Deprecated
    String getUasHost();

    /**
     * Brand is an int identifier; its meaning is defined by the host.
     */
    int getBrand();

    /**
     * The platform account backing this host account.
     */
    Account getAndroidAccount();

    String getHashedAccountId();

    String getUuid();

    String getRestServiceId();
}
