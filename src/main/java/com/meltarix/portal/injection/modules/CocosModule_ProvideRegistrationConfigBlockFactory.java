/*
 * Hands the registration block to the graph typed as ConfigBlock. The factory stores CocosModule
 * and a provider of RegistrationConfigBlock. get() takes one block from the provider and passes it
 * to the module, and the static proxy makes sure the returned value is not null.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.cocosconfig.ConfigBlock;
import com.meltarix.portal.manager.RegistrationConfigBlock;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CocosModule_ProvideRegistrationConfigBlockFactory implements Factory<ConfigBlock> {
    private final CocosModule module;

    private final Provider<RegistrationConfigBlock> registrationConfigBlockProvider;

    public CocosModule_ProvideRegistrationConfigBlockFactory(CocosModule module,
            Provider<RegistrationConfigBlock> registrationConfigBlockProvider) {
        this.module = module;
        this.registrationConfigBlockProvider = registrationConfigBlockProvider;
    }

    /**
     * Reaches the provider anew on each call, so any reuse of one block depends on that provider.
     */
    @Override
    public ConfigBlock get() {
        return proxyProvideRegistrationConfigBlock(module, registrationConfigBlockProvider.get());
    }

    public static CocosModule_ProvideRegistrationConfigBlockFactory create(CocosModule module,
            Provider<RegistrationConfigBlock> registrationConfigBlockProvider) {
        return new CocosModule_ProvideRegistrationConfigBlockFactory(module, registrationConfigBlockProvider);
    }

    /**
     * If the module returns null, this throws with the quoted message.
     */
    public static ConfigBlock proxyProvideRegistrationConfigBlock(CocosModule instance,
            RegistrationConfigBlock registrationConfigBlock) {
        return Preconditions.checkNotNull(
                instance.provideRegistrationConfigBlock(registrationConfigBlock),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
