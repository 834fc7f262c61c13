/*
 * Runs AccountProviderDetector.findProviderForDomain on its own thread and keeps the result for
 * getProvider. A null domain or an IOException leaves the provider null, and the context reference
 * is dropped when run ends. Calling getProvider after join is guaranteed to see the value set in
 * run.
 */
package com.meltarix.portal.setup;

import android.content.Context;

import com.meltarix.portal.ui.login.legacy.setup.Provider;

import java.io.IOException;

import timber.log.Timber;

class GetProviderThread extends Thread {
    protected Context context;

    private final String domain;

    private final AccountProviderDetector accountProviderDetector;

    private Provider provider;

    public GetProviderThread(Context context, String domain, AccountProviderDetector accountProviderDetector) {
        this.context = context;
        this.domain = domain;
        this.accountProviderDetector = accountProviderDetector;
    }

    public void run() {
        if (domain != null) {
            Provider p = null;
            try {
                p = accountProviderDetector.findProviderForDomain(domain);
            } catch (IOException e) {
                Timber.e(e, "Failed!");
            }
            provider = p;
        }
        this.context = null;
    }

    public Provider getProvider() {
        return provider;
    }
}
