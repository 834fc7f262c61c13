/*
 * Keys for toggleable features; FeatureProvider maps every constant to a Feature object.
 */
package com.meltarix.portal.featuretoggle;

public enum FeatureEnum {
    TNT_SMART_VIEW,
    TNT_MY_ORDERS,
    SMART_INBOX_WIZARD,
    SMART_INBOX_WIZARD_DRAWER_ENTRY,
    ENERGY_SMART_VIEW,
    ENERGY_SMART_VIEW_LINK,
    SENTRY_CRASHTRACKING,
    CRASHLYTICS_CRASHTRACKING,
    SMART_INBOX_SETUP,
    NEW_COMPOSE
}
