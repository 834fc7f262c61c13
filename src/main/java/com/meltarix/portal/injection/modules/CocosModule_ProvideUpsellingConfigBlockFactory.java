/*
 * Exposes the upselling block under ConfigBlock. get() takes an UpsellingConfigBlock from its
 * provider and routes it through CocosModule.provideUpsellingConfigBlock, and the static proxy
 * guards against a null result.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.cocosconfig.ConfigBlock;
import com.meltarix.portal.manager.UpsellingConfigBlock;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Module and provider are final and set only by the constructor, which create wraps.
 */
public final class CocosModule_ProvideUpsellingConfigBlockFactory implements Factory<ConfigBlock> {
    private final CocosModule module;

    private final Provider<UpsellingConfigBlock> upsellingConfigBlockProvider;

    public CocosModule_ProvideUpsellingConfigBlockFactory(CocosModule module,
            Provider<UpsellingConfigBlock> upsellingConfigBlockProvider) {
        this.module = module;
        this.upsellingConfigBlockProvider = upsellingConfigBlockProvider;
    }

    /**
     * The provider is queried each time, so this factory never hands back a remembered instance by
     * itself.
     */
    @Override
    public ConfigBlock get() {
        return proxyProvideUpsellingConfigBlock(module, upsellingConfigBlockProvider.get());
    }

    public static CocosModule_ProvideUpsellingConfigBlockFactory create(CocosModule module,
            Provider<UpsellingConfigBlock> upsellingConfigBlockProvider) {
        return new CocosModule_ProvideUpsellingConfigBlockFactory(module, upsellingConfigBlockProvider);
    }

    /**
     * Throws with the quoted message rather than returning null.
     */
    public static ConfigBlock proxyProvideUpsellingConfigBlock(CocosModule instance,
            UpsellingConfigBlock upsellingConfigBlock) {
        return Preconditions.checkNotNull(
                instance.provideUpsellingConfigBlock(upsellingConfigBlock),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
