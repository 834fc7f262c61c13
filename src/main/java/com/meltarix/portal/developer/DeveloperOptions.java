/*
 * Keeps a testing flag fixed at construction and offers shouldEnableStrictMode as the strict-mode
 * query.
 */
package com.meltarix.portal.developer;

public class DeveloperOptions {
    private boolean isTesting;

    public DeveloperOptions(final boolean testing) {
        this.isTesting = testing;
    }

    public boolean shouldEnableStrictMode() {
        final boolean testing = this.isTesting;
        return false;
    }
}
