/*
 * Supplies the injection graph with two named SharedPreferences stores and eleven configuration
 * blocks, each typed as ConfigBlock. Every config-block method returns its argument unchanged, so
 * it only widens the concrete block to ConfigBlock. The factory classes call these methods and
 * reject a null result. The two preference methods differ both by qualifier name and by the file
 * they open.
 */
package com.meltarix.portal.injection.modules;

import android.content.Context;
import android.content.SharedPreferences;

import com.meltarix.portal.cocosconfig.ConfigBlock;
import com.meltarix.portal.manager.AdvertisementConfigBlock;
import com.meltarix.portal.manager.AgofConfigBlock;
import com.meltarix.portal.manager.CardDavConfigBlock;
import com.meltarix.portal.manager.FeaturesConfigBlock;
import com.meltarix.portal.manager.InterceptionsConfigBlock;
import com.meltarix.portal.manager.ModulesConfigBlock;
import com.meltarix.portal.manager.RegistrationConfigBlock;
import com.meltarix.portal.manager.SmartInboxConfigBlock;
import com.meltarix.portal.manager.SpamSettingsConfigBlock;
import com.meltarix.portal.manager.UpsellingConfigBlock;
import com.meltarix.portal.trackingcrashes.CrashTrackingConfigBlock;

import javax.inject.Named;
import javax.inject.Singleton;

/**
 * Implements CocosModuleInterface, so each provide method here must keep the signature declared
 * there; the factory classes take this concrete class, not the interface.
 */
public class CocosModule implements CocosModuleInterface {

    public static final String COCOSCONFIG_DEPENDENCY_NAME = "cocosconfig";
    /**
     * Only a qualifier: unlike the constant above, it is not used as a file name.
     */
    public static final String CONFIGHANDLER_DEPENDENCY_NAME = "confighandler";

    @Override
    @Singleton
    @Named(COCOSCONFIG_DEPENDENCY_NAME)
    public SharedPreferences provideCocosConfigSharedPreferences(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app; Android hands back the same
        // SharedPreferences object for the same name within a process.
        return context.getSharedPreferences(COCOSCONFIG_DEPENDENCY_NAME, Context.MODE_PRIVATE);
    }

    @Override
    @Singleton
    @Named(CONFIGHANDLER_DEPENDENCY_NAME)
    public SharedPreferences provideConfigHandlerSharedPreferences(Context context) {
        // Opens a fixed file name rather than the qualifier string; the mode 0 equals
        // Context.MODE_PRIVATE.
        return context.getSharedPreferences("ForceUpdateLibTools.AppSpecificConfig", 0);
    }

    @Override
    public ConfigBlock provideAdvertisementConfigBlock(AdvertisementConfigBlock advertisementConfigBlock) {
        return advertisementConfigBlock;
    }

    @Override
    public ConfigBlock provideAgofConfigBlock(AgofConfigBlock agofConfigBlock) {
        return agofConfigBlock;
    }

    @Override
    public ConfigBlock provideCardDavConfigBlock(CardDavConfigBlock cardDavConfigBlock) {
        return cardDavConfigBlock;
    }

    @Override
    public ConfigBlock provideCrashTrackingConfigBlock(CrashTrackingConfigBlock crashTrackingConfigBlock) {
        return crashTrackingConfigBlock;
    }

    @Override
    public ConfigBlock provideFeatureConfigBlock(FeaturesConfigBlock featuresConfigBlock) {
        return featuresConfigBlock;
    }

    @Override
    public ConfigBlock provideInterceptionsConfigBlock(InterceptionsConfigBlock interceptionsConfigBlock) {
        return interceptionsConfigBlock;
    }

    @Override
    public ConfigBlock provideModulesConfigBlock(ModulesConfigBlock modulesConfigBlock) {
        return modulesConfigBlock;
    }

    @Override
    public ConfigBlock provideRegistrationConfigBlock(RegistrationConfigBlock registrationConfigBlock) {
        return registrationConfigBlock;
    }

    @Override
    public ConfigBlock provideSpamSettingsConfigBlock(SpamSettingsConfigBlock spamSettingsConfigBlock) {
        return spamSettingsConfigBlock;
    }

    /**
     * Takes a SmartInboxConfigBlock despite the method's name and returns it unchanged as a
     * ConfigBlock.
     */
    @Override
    public ConfigBlock provideTrackAndTraceConfigBlock(SmartInboxConfigBlock smartInboxConfigBlock) {
        return smartInboxConfigBlock;
    }

    @Override
    public ConfigBlock provideUpsellingConfigBlock(UpsellingConfigBlock upsellingConfigBlock) {
        return upsellingConfigBlock;
    }
}
