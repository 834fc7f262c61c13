/*
 * Declares the provide methods that CocosModule implements: two that open SharedPreferences from a
 * Context and eleven that take a concrete configuration block and hand it back as a ConfigBlock.
 * Qualifier and scope annotations sit on the implementation, not on these declarations, so another
 * implementation carries none unless it adds them.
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

/**
 * Each method here must be kept in step with CocosModule, whose overrides the factory classes call
 * directly.
 */
public interface CocosModuleInterface {

    /**
     * CocosModule's version opens a private file named after its qualifier.
     */
    SharedPreferences provideCocosConfigSharedPreferences(Context context);

    /**
     * CocosModule's version opens a fixed, separately named file.
     */
    SharedPreferences provideConfigHandlerSharedPreferences(Context context);

    ConfigBlock provideAdvertisementConfigBlock(AdvertisementConfigBlock advertisementConfigBlock);

    ConfigBlock provideAgofConfigBlock(AgofConfigBlock agofConfigBlock);

    ConfigBlock provideCardDavConfigBlock(CardDavConfigBlock cardDavConfigBlock);

    ConfigBlock provideCrashTrackingConfigBlock(CrashTrackingConfigBlock crashTrackingConfigBlock);

    ConfigBlock provideFeatureConfigBlock(FeaturesConfigBlock featuresConfigBlock);

    ConfigBlock provideInterceptionsConfigBlock(InterceptionsConfigBlock interceptionsConfigBlock);

    ConfigBlock provideModulesConfigBlock(ModulesConfigBlock modulesConfigBlock);

    ConfigBlock provideRegistrationConfigBlock(RegistrationConfigBlock registrationConfigBlock);

    ConfigBlock provideSpamSettingsConfigBlock(SpamSettingsConfigBlock spamSettingsConfigBlock);

    /**
     * The parameter is a SmartInboxConfigBlock, not a type matching the method name.
     */
    ConfigBlock provideTrackAndTraceConfigBlock(SmartInboxConfigBlock smartInboxConfigBlock);

    ConfigBlock provideUpsellingConfigBlock(UpsellingConfigBlock upsellingConfigBlock);
}
