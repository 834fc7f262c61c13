/*
 * Builds one Feature object per FeatureEnum constant when injected and hands them out by enum key.
 * Each Feature gets only the dependencies it reads. The seven smart-inbox features share the
 * SmartInboxConfigBlock, and the wizard, drawer-entry and setup features also get the brand
 * matcher. Both crash-tracking features share the CrashTrackingConfigBlock, and the compose
 * feature gets the features block and the Context. The map is filled only in the constructor, so
 * repeated get calls for a key return the same instance.
 */
package com.meltarix.portal.featuretoggle.features;

import android.content.Context;

import com.meltarix.portal.featuretoggle.Feature;
import com.meltarix.portal.featuretoggle.FeatureEnum;
import com.meltarix.portal.manager.FeaturesConfigBlock;
import com.meltarix.portal.manager.SmartInboxConfigBlock;
import com.meltarix.portal.trackingcrashes.CrashTrackingConfigBlock;
import com.meltarix.portal.ui.smartinbox.SmartInboxAccountBrandMatcher;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import static com.meltarix.portal.featuretoggle.FeatureEnum.CRASHLYTICS_CRASHTRACKING;
import static com.meltarix.portal.featuretoggle.FeatureEnum.ENERGY_SMART_VIEW;
import static com.meltarix.portal.featuretoggle.FeatureEnum.ENERGY_SMART_VIEW_LINK;
import static com.meltarix.portal.featuretoggle.FeatureEnum.NEW_COMPOSE;
import static com.meltarix.portal.featuretoggle.FeatureEnum.SENTRY_CRASHTRACKING;
import static com.meltarix.portal.featuretoggle.FeatureEnum.SMART_INBOX_SETUP;
import static com.meltarix.portal.featuretoggle.FeatureEnum.SMART_INBOX_WIZARD;
import static com.meltarix.portal.featuretoggle.FeatureEnum.SMART_INBOX_WIZARD_DRAWER_ENTRY;
import static com.meltarix.portal.featuretoggle.FeatureEnum.TNT_MY_ORDERS;
import static com.meltarix.portal.featuretoggle.FeatureEnum.TNT_SMART_VIEW;

public class FeatureProvider {
    /**
     * Holds ten entries, one per FeatureEnum constant, so a lookup misses only for a null key.
     */
    private Map<FeatureEnum, Feature> featureMap = new HashMap<>();

    @Inject
    public FeatureProvider(final CrashTrackingConfigBlock crashTrackingConfigBlock, final SmartInboxConfigBlock smartInboxConfigBlock,
                           final FeaturesConfigBlock featuresConfigBlock, final Context context,
                           final SmartInboxAccountBrandMatcher smartInboxAccountBrandMatcher) {
        featureMap.put(TNT_SMART_VIEW,
                new TntSmartViewFeature(smartInboxConfigBlock));
        featureMap.put(ENERGY_SMART_VIEW,
                new EnergySmartViewFeature(smartInboxConfigBlock));
        featureMap.put(ENERGY_SMART_VIEW_LINK,
                new EnergySmartViewLinkFeature(smartInboxConfigBlock));
        featureMap.put(TNT_MY_ORDERS,
                new TntMyOrdersFeature(smartInboxConfigBlock));
        featureMap.put(SMART_INBOX_WIZARD,
                new SmartInboxWizardFeature(smartInboxConfigBlock, smartInboxAccountBrandMatcher));
        featureMap.put(SMART_INBOX_WIZARD_DRAWER_ENTRY,
                new SmartInboxWizardDrawerEntryFeature(smartInboxConfigBlock, smartInboxAccountBrandMatcher));
        featureMap.put(SENTRY_CRASHTRACKING,
                new SentryFeature(crashTrackingConfigBlock));
        featureMap.put(CRASHLYTICS_CRASHTRACKING,
                new CrashlyticsFeature(crashTrackingConfigBlock));
        featureMap.put(SMART_INBOX_SETUP,
                new SmartInboxSetupFeature(smartInboxConfigBlock, smartInboxAccountBrandMatcher));
        featureMap.put(NEW_COMPOSE,
                new NewComposeFeature(featuresConfigBlock, context));
    }

    public Feature get(final FeatureEnum featureEnum) {
        // A missing key yields null, which FeatureManager checks before using the result.
        return featureMap.get(featureEnum);
    }
}
