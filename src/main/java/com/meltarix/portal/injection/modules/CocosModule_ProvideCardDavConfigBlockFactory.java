/*
 * Exposes the CardDAV configuration block to the graph under the ConfigBlock type. get() fetches a
 * CardDavConfigBlock from the stored provider and hands it to CocosModule, whose method returns it
 * unchanged. The static proxy adds a non-null check on the way out.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.cocosconfig.ConfigBlock;
import com.meltarix.portal.manager.CardDavConfigBlock;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CocosModule_ProvideCardDavConfigBlockFactory implements Factory<ConfigBlock> {
    private final CocosModule module;

    private final Provider<CardDavConfigBlock> cardDavConfigBlockProvider;

    public CocosModule_ProvideCardDavConfigBlockFactory(CocosModule module,
            Provider<CardDavConfigBlock> cardDavConfigBlockProvider) {
        this.module = module;
        this.cardDavConfigBlockProvider = cardDavConfigBlockProvider;
    }

    /**
     * The provider is consulted lazily, at each get(), not when the factory is created.
     */
    @Override
    public ConfigBlock get() {
        return proxyProvideCardDavConfigBlock(module, cardDavConfigBlockProvider.get());
    }

    public static CocosModule_ProvideCardDavConfigBlockFactory create(CocosModule module,
            Provider<CardDavConfigBlock> cardDavConfigBlockProvider) {
        return new CocosModule_ProvideCardDavConfigBlockFactory(module, cardDavConfigBlockProvider);
    }

    /**
     * Usable without a factory instance; throws rather than returning null.
     */
    public static ConfigBlock proxyProvideCardDavConfigBlock(CocosModule instance,
            CardDavConfigBlock cardDavConfigBlock) {
        return Preconditions.checkNotNull(
                instance.provideCardDavConfigBlock(cardDavConfigBlock),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
