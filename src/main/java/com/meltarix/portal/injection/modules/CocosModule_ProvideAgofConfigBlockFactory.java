/*
 * Turns an AgofConfigBlock from its provider into a ConfigBlock by routing it through
 * CocosModule.provideAgofConfigBlock. create and the constructor only store the module and
 * provider; the work happens in get(), which delegates to the static proxy.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.cocosconfig.ConfigBlock;
import com.meltarix.portal.manager.AgofConfigBlock;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CocosModule_ProvideAgofConfigBlockFactory implements Factory<ConfigBlock> {
    private final CocosModule module;

    private final Provider<AgofConfigBlock> agofConfigBlockProvider;

    public CocosModule_ProvideAgofConfigBlockFactory(CocosModule module,
            Provider<AgofConfigBlock> agofConfigBlockProvider) {
        this.module = module;
        this.agofConfigBlockProvider = agofConfigBlockProvider;
    }

    /**
     * Invokes the provider on every call, so whether the block is shared depends on how that
     * provider was built.
     */
    @Override
    public ConfigBlock get() {
        return proxyProvideAgofConfigBlock(module, agofConfigBlockProvider.get());
    }

    public static CocosModule_ProvideAgofConfigBlockFactory create(CocosModule module,
            Provider<AgofConfigBlock> agofConfigBlockProvider) {
        return new CocosModule_ProvideAgofConfigBlockFactory(module, agofConfigBlockProvider);
    }

    /**
     * Fails with the quoted message if the module method yields null.
     */
    public static ConfigBlock proxyProvideAgofConfigBlock(CocosModule instance,
            AgofConfigBlock agofConfigBlock) {
        return Preconditions.checkNotNull(
                instance.provideAgofConfigBlock(agofConfigBlock), "Cannot return null from a non-@Nullable @Provides method");
    }
}
