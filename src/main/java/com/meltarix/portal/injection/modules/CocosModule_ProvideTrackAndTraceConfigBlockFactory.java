/*
 * Supplies the block returned by CocosModule.provideTrackAndTraceConfigBlock, whose input here is
 * a SmartInboxConfigBlock taken from the stored provider. get() fetches that block and passes it
 * through the static proxy, which returns it as a ConfigBlock after a null check.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.cocosconfig.ConfigBlock;
import com.meltarix.portal.manager.SmartInboxConfigBlock;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CocosModule_ProvideTrackAndTraceConfigBlockFactory implements Factory<ConfigBlock> {
    private final CocosModule module;

    /**
     * Despite the factory's name, this provider yields SmartInboxConfigBlock instances.
     */
    private final Provider<SmartInboxConfigBlock> smartInboxConfigBlockProvider;

    public CocosModule_ProvideTrackAndTraceConfigBlockFactory(CocosModule module,
            Provider<SmartInboxConfigBlock> smartInboxConfigBlockProvider) {
        this.module = module;
        this.smartInboxConfigBlockProvider = smartInboxConfigBlockProvider;
    }

    /**
     * Calls the provider on every get(); this class keeps no cached block.
     */
    @Override
    public ConfigBlock get() {
        return proxyProvideTrackAndTraceConfigBlock(module, smartInboxConfigBlockProvider.get());
    }

    public static CocosModule_ProvideTrackAndTraceConfigBlockFactory create(CocosModule module,
            Provider<SmartInboxConfigBlock> smartInboxConfigBlockProvider) {
        return new CocosModule_ProvideTrackAndTraceConfigBlockFactory(module, smartInboxConfigBlockProvider);
    }

    /**
     * Throws with the quoted message when the module returns null.
     */
    public static ConfigBlock proxyProvideTrackAndTraceConfigBlock(CocosModule instance,
            SmartInboxConfigBlock smartInboxConfigBlock) {
        return Preconditions.checkNotNull(
                instance.provideTrackAndTraceConfigBlock(smartInboxConfigBlock),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
