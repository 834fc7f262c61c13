/*
 * Resolves the interceptions block for the graph by fetching an InterceptionsConfigBlock from its
 * provider and passing it to CocosModule.provideInterceptionsConfigBlock. That method returns the
 * block unchanged as a ConfigBlock. Module and provider are final fields set once by the
 * constructor or by create.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.cocosconfig.ConfigBlock;
import com.meltarix.portal.manager.InterceptionsConfigBlock;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CocosModule_ProvideInterceptionsConfigBlockFactory implements Factory<ConfigBlock> {
    private final CocosModule module;

    private final Provider<InterceptionsConfigBlock> interceptionsConfigBlockProvider;

    public CocosModule_ProvideInterceptionsConfigBlockFactory(CocosModule module,
            Provider<InterceptionsConfigBlock> interceptionsConfigBlockProvider) {
        this.module = module;
        this.interceptionsConfigBlockProvider = interceptionsConfigBlockProvider;
    }

    /**
     * Every call goes back to the provider, so this factory adds no single-instance behaviour of
     * its own.
     */
    @Override
    public ConfigBlock get() {
        return proxyProvideInterceptionsConfigBlock(module, interceptionsConfigBlockProvider.get());
    }

    public static CocosModule_ProvideInterceptionsConfigBlockFactory create(CocosModule module,
            Provider<InterceptionsConfigBlock> interceptionsConfigBlockProvider) {
        return new CocosModule_ProvideInterceptionsConfigBlockFactory(module, interceptionsConfigBlockProvider);
    }

    /**
     * Static so other code can call the module method directly; the null check still applies,
     * failing with the quoted message.
     */
    public static ConfigBlock proxyProvideInterceptionsConfigBlock(CocosModule instance,
            InterceptionsConfigBlock interceptionsConfigBlock) {
        return Preconditions.checkNotNull(
                instance.provideInterceptionsConfigBlock(interceptionsConfigBlock),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
