/*
 * Lists the allowed features; FeatureManager's checks reject any feature missing from the list it
 * is given. Nine of the ten FeatureEnum constants are added here. CRASHLYTICS_CRASHTRACKING is
 * left out, so a FeatureManager built from this list reports it off even though FeatureProvider
 * maps it.
 */
package com.meltarix.portal.featuretoggle;

import java.util.ArrayList;
import java.util.List;

import static com.meltarix.portal.featuretoggle.FeatureEnum.ENERGY_SMART_VIEW;
import static com.meltarix.portal.featuretoggle.FeatureEnum.ENERGY_SMART_VIEW_LINK;
import static com.meltarix.portal.featuretoggle.FeatureEnum.NEW_COMPOSE;
import static com.meltarix.portal.featuretoggle.FeatureEnum.SENTRY_CRASHTRACKING;
import static com.meltarix.portal.featuretoggle.FeatureEnum.SMART_INBOX_SETUP;
import static com.meltarix.portal.featuretoggle.FeatureEnum.SMART_INBOX_WIZARD;
import static com.meltarix.portal.featuretoggle.FeatureEnum.SMART_INBOX_WIZARD_DRAWER_ENTRY;
import static com.meltarix.portal.featuretoggle.FeatureEnum.TNT_MY_ORDERS;
import static com.meltarix.portal.featuretoggle.FeatureEnum.TNT_SMART_VIEW;

public class EnabledFeatures {
    private EnabledFeatures() {
    }

    public static List<FeatureEnum> getFeatures() {
        // A new mutable list is built on every call, so a caller changing its copy does not affect
        // later calls.
        final List<FeatureEnum> availableFeatures = new ArrayList<>();
        availableFeatures.add(TNT_SMART_VIEW);
        availableFeatures.add(TNT_MY_ORDERS);
        availableFeatures.add(SMART_INBOX_WIZARD);
        availableFeatures.add(SMART_INBOX_WIZARD_DRAWER_ENTRY);
        availableFeatures.add(ENERGY_SMART_VIEW);
        availableFeatures.add(ENERGY_SMART_VIEW_LINK);
        availableFeatures.add(SENTRY_CRASHTRACKING);
        availableFeatures.add(SMART_INBOX_SETUP);
        availableFeatures.add(NEW_COMPOSE);
        return availableFeatures;
    }
}
