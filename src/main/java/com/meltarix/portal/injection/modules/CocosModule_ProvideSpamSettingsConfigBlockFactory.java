/*
 * Builds the spam-settings block as a ConfigBlock by taking a SpamSettingsConfigBlock from its
 * provider and running it through CocosModule.provideSpamSettingsConfigBlock. The constructor and
 * create only store their arguments, so no block is fetched until get() runs.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.cocosconfig.ConfigBlock;
import com.meltarix.portal.manager.SpamSettingsConfigBlock;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CocosModule_ProvideSpamSettingsConfigBlockFactory implements Factory<ConfigBlock> {
    private final CocosModule module;

    private final Provider<SpamSettingsConfigBlock> spamSettingsConfigBlockProvider;

    public CocosModule_ProvideSpamSettingsConfigBlockFactory(CocosModule module,
            Provider<SpamSettingsConfigBlock> spamSettingsConfigBlockProvider) {
        this.module = module;
        this.spamSettingsConfigBlockProvider = spamSettingsConfigBlockProvider;
    }

    /**
     * Each call fetches again and calls the module again; nothing is remembered between calls.
     */
    @Override
    public ConfigBlock get() {
        return proxyProvideSpamSettingsConfigBlock(module, spamSettingsConfigBlockProvider.get());
    }

    public static CocosModule_ProvideSpamSettingsConfigBlockFactory create(CocosModule module,
            Provider<SpamSettingsConfigBlock> spamSettingsConfigBlockProvider) {
        return new CocosModule_ProvideSpamSettingsConfigBlockFactory(module, spamSettingsConfigBlockProvider);
    }

    /**
     * A null from the module ends in an exception carrying the quoted message, never in a null
     * ConfigBlock.
     */
    public static ConfigBlock proxyProvideSpamSettingsConfigBlock(CocosModule instance,
            SpamSettingsConfigBlock spamSettingsConfigBlock) {
        return Preconditions.checkNotNull(
                instance.provideSpamSettingsConfigBlock(spamSettingsConfigBlock),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
