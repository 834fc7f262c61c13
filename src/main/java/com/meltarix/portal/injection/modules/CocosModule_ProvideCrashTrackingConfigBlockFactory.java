/*
 * Wraps CocosModule.provideCrashTrackingConfigBlock so the graph can build the crash-tracking
 * block as a ConfigBlock. The factory holds the module and a provider of CrashTrackingConfigBlock,
 * both fixed at construction. get() pulls one block and passes it through the static proxy.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.cocosconfig.ConfigBlock;
import com.meltarix.portal.trackingcrashes.CrashTrackingConfigBlock;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CocosModule_ProvideCrashTrackingConfigBlockFactory implements Factory<ConfigBlock> {
    private final CocosModule module;

    private final Provider<CrashTrackingConfigBlock> crashTrackingConfigBlockProvider;

    public CocosModule_ProvideCrashTrackingConfigBlockFactory(CocosModule module,
            Provider<CrashTrackingConfigBlock> crashTrackingConfigBlockProvider) {
        this.module = module;
        this.crashTrackingConfigBlockProvider = crashTrackingConfigBlockProvider;
    }

    /**
     * The provider is called on every get(), with no caching inside this class.
     */
    @Override
    public ConfigBlock get() {
        return proxyProvideCrashTrackingConfigBlock(module, crashTrackingConfigBlockProvider.get());
    }

    public static CocosModule_ProvideCrashTrackingConfigBlockFactory create(CocosModule module,
            Provider<CrashTrackingConfigBlock> crashTrackingConfigBlockProvider) {
        return new CocosModule_ProvideCrashTrackingConfigBlockFactory(module, crashTrackingConfigBlockProvider);
    }

    /**
     * A null from the module stops here with the quoted message instead of propagating into
     * injected fields.
     */
    public static ConfigBlock proxyProvideCrashTrackingConfigBlock(CocosModule instance,
            CrashTrackingConfigBlock crashTrackingConfigBlock) {
        return Preconditions.checkNotNull(
                instance.provideCrashTrackingConfigBlock(crashTrackingConfigBlock),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
