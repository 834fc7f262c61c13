/*
 * Lets the injection graph obtain the advertisement block as a ConfigBlock. get() asks its
 * provider for an AdvertisementConfigBlock and passes it through
 * CocosModule.provideAdvertisementConfigBlock. The static proxy makes the same call for callers
 * that already hold both objects, and it rejects a null result.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.cocosconfig.ConfigBlock;
import com.meltarix.portal.manager.AdvertisementConfigBlock;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CocosModule_ProvideAdvertisementConfigBlockFactory implements Factory<ConfigBlock> {
    private final CocosModule module;

    private final Provider<AdvertisementConfigBlock> advertisementConfigBlockProvider;

    public CocosModule_ProvideAdvertisementConfigBlockFactory(CocosModule module,
            Provider<AdvertisementConfigBlock> advertisementConfigBlockProvider) {
        this.module = module;
        this.advertisementConfigBlockProvider = advertisementConfigBlockProvider;
    }

    /**
     * Nothing is cached here; each call pulls a fresh value from the provider and invokes the
     * module again.
     */
    @Override
    public ConfigBlock get() {
        return proxyProvideAdvertisementConfigBlock(module, advertisementConfigBlockProvider.get());
    }

    public static CocosModule_ProvideAdvertisementConfigBlockFactory create(CocosModule module,
            Provider<AdvertisementConfigBlock> advertisementConfigBlockProvider) {
        return new CocosModule_ProvideAdvertisementConfigBlockFactory(module, advertisementConfigBlockProvider);
    }

    /**
     * checkNotNull throws with the given message when the module returns null, so a null block
     * never reaches an injection site.
     */
    public static ConfigBlock proxyProvideAdvertisementConfigBlock(CocosModule instance,
            AdvertisementConfigBlock advertisementConfigBlock) {
        return Preconditions.checkNotNull(
                instance.provideAdvertisementConfigBlock(advertisementConfigBlock),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
