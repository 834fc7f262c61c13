/*
 * Provides the modules block as a ConfigBlock. get() reads a ModulesConfigBlock from its provider
 * and hands it to CocosModule.provideModulesConfigBlock through the static proxy, which checks the
 * result for null.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.cocosconfig.ConfigBlock;
import com.meltarix.portal.manager.ModulesConfigBlock;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Holds no state beyond the module and provider passed in, both fixed for its lifetime.
 */
public final class CocosModule_ProvideModulesConfigBlockFactory implements Factory<ConfigBlock> {
    private final CocosModule module;

    private final Provider<ModulesConfigBlock> modulesConfigBlockProvider;

    public CocosModule_ProvideModulesConfigBlockFactory(CocosModule module,
            Provider<ModulesConfigBlock> modulesConfigBlockProvider) {
        this.module = module;
        this.modulesConfigBlockProvider = modulesConfigBlockProvider;
    }

    /**
     * Does not cache; each call repeats the provider lookup and the module call.
     */
    @Override
    public ConfigBlock get() {
        return proxyProvideModulesConfigBlock(module, modulesConfigBlockProvider.get());
    }

    public static CocosModule_ProvideModulesConfigBlockFactory create(CocosModule module,
            Provider<ModulesConfigBlock> modulesConfigBlockProvider) {
        return new CocosModule_ProvideModulesConfigBlockFactory(module, modulesConfigBlockProvider);
    }

    /**
     * Throws with the given message on a null result.
     */
    public static ConfigBlock proxyProvideModulesConfigBlock(CocosModule instance,
            ModulesConfigBlock modulesConfigBlock) {
        return Preconditions.checkNotNull(
                instance.provideModulesConfigBlock(modulesConfigBlock),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
