/*
 * Dagger factory for OnlineStorageIntentResolver, which needs no dependencies.
 */
package com.meltarix.portal.android.onlinestorage.modules;

import dagger.internal.Factory;

public final class OnlineStorageIntentResolver_Factory implements Factory<OnlineStorageIntentResolver> {
    /**
     * One shared stateless factory; create always returns it, while get builds a new resolver on
     * every call.
     */
    private static final OnlineStorageIntentResolver_Factory INSTANCE = new OnlineStorageIntentResolver_Factory();

    @Override
    public OnlineStorageIntentResolver get() {
        return newOnlineStorageIntentResolver();
    }

    public static OnlineStorageIntentResolver_Factory create() {
        return INSTANCE;
    }

    public static OnlineStorageIntentResolver newOnlineStorageIntentResolver() {
        return new OnlineStorageIntentResolver();
    }
}
