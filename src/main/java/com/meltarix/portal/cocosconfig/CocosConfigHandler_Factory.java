/*
 * Dependency-injection factory for CocosConfigHandler. It pulls the config block set and the
 * SharedPreferences from their providers on each get(), so every call yields a new handler built
 * from whatever the providers return at that time. The static create wraps two providers in a
 * factory, and newCocosConfigHandler skips the providers and takes both values directly.
 */
package com.meltarix.portal.cocosconfig;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import java.util.Set;

import javax.inject.Provider;

public final class CocosConfigHandler_Factory implements Factory<CocosConfigHandler> {
    private final Provider<Set<ConfigBlock>> availableConfigBlocksProvider;

    private final Provider<SharedPreferences> preferencesProvider;

    public CocosConfigHandler_Factory(Provider<Set<ConfigBlock>> availableConfigBlocksProvider, Provider<SharedPreferences> preferencesProvider) {
        this.availableConfigBlocksProvider = availableConfigBlocksProvider;
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public CocosConfigHandler get() {
        return new CocosConfigHandler(availableConfigBlocksProvider.get(), preferencesProvider.get());
    }

    public static CocosConfigHandler_Factory create(Provider<Set<ConfigBlock>> availableConfigBlocksProvider, Provider<SharedPreferences> preferencesProvider) {
        return new CocosConfigHandler_Factory(availableConfigBlocksProvider, preferencesProvider);
    }

    public static CocosConfigHandler newCocosConfigHandler(Set<ConfigBlock> availableConfigBlocks, SharedPreferences preferences) {
        return new CocosConfigHandler(availableConfigBlocks, preferences);
    }
}
