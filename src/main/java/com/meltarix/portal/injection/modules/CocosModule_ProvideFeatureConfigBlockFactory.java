/*
 * Supplies the features block through CocosModule.provideFeatureConfigBlock, which returns the
 * FeaturesConfigBlock it receives, typed as ConfigBlock. create builds the factory, and get()
 * obtains the block from the provider and delegates to the static proxy.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.cocosconfig.ConfigBlock;
import com.meltarix.portal.manager.FeaturesConfigBlock;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CocosModule_ProvideFeatureConfigBlockFactory implements Factory<ConfigBlock> {
    private final CocosModule module;

    private final Provider<FeaturesConfigBlock> featuresConfigBlockProvider;

    public CocosModule_ProvideFeatureConfigBlockFactory(CocosModule module,
            Provider<FeaturesConfigBlock> featuresConfigBlockProvider) {
        this.module = module;
        this.featuresConfigBlockProvider = featuresConfigBlockProvider;
    }

    /**
     * Provider first, module second: the module method needs the block as its argument, and no
     * result is cached between calls.
     */
    @Override
    public ConfigBlock get() {
        return proxyProvideFeatureConfigBlock(module, featuresConfigBlockProvider.get());
    }

    public static CocosModule_ProvideFeatureConfigBlockFactory create(CocosModule module,
            Provider<FeaturesConfigBlock> featuresConfigBlockProvider) {
        return new CocosModule_ProvideFeatureConfigBlockFactory(module, featuresConfigBlockProvider);
    }

    /**
     * Throws with the given message if the module ever returns null.
     */
    public static ConfigBlock proxyProvideFeatureConfigBlock(CocosModule instance,
            FeaturesConfigBlock featuresConfigBlock) {
        return Preconditions.checkNotNull(
                instance.provideFeatureConfigBlock(featuresConfigBlock),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
