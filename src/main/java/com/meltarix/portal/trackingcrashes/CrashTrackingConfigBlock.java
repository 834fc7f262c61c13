/*
 * Stores the crash-tracking type and URL from a remote config document in the "cocosconfig"
 * SharedPreferences. After configuration, it switches crash managers when the configured type
 * differs from the one recorded as active. persistConfiguration writes crashTrackingType and
 * crashTrackingUrl. postConfigHook compares crashTrackingType with activeCrashTrackingType,
 * deregisters the old manager, registers the new one only if the opt-out preferences allow it, and
 * then records the type as active. Writes use commit, so they happen synchronously. Unknown type
 * names are logged and otherwise ignored.
 */
package com.meltarix.portal.trackingcrashes;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

import com.meltarix.portal.MailApplication;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.cocosconfig.ConfigBlock;
import com.meltarix.portal.cocosconfig.network.ConfigDocument;
import com.meltarix.portal.cocosconfig.network.CrashTrackingJson;
import com.meltarix.portal.trackingcrashes.optout.CrashTrackingOptOutPreferences;

import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Named;

import timber.log.Timber;

import static com.meltarix.portal.trackingcrashes.CrashTrackingType.NONE;

@SuppressLint("ApplySharedPref")
public class CrashTrackingConfigBlock implements ConfigBlock {

    private final SharedPreferences cocosPreferences;
    private final MailApplication mailApplication;
    private final CrashTrackingOptOutPreferences optInPreferences;

    @Inject
    public CrashTrackingConfigBlock(@Named("cocosconfig") SharedPreferences cocosPreferences,
                                    MailApplication mailApplication,
                                    CrashTrackingOptOutPreferences optInPreferences) {
        this.cocosPreferences = cocosPreferences;
        this.mailApplication = mailApplication;
        this.optInPreferences = optInPreferences;
    }

    @Override
    public void persistConfiguration(ConfigDocument document) {
        try {
            SharedPreferences.Editor editor = cocosPreferences.edit();
            // A missing crash-tracking section or an empty type leaves both stored values
            // unchanged.
            CrashTrackingJson pair = document.getCrashTracking();
            if (pair != null) {
                String trackingType = pair.getCrashTrackingType();
                if (!StringUtils.isEmpty(trackingType)) {
                    // The name is uppercased with Locale.ENGLISH, so "sentry" matches SENTRY. A
                    // name that matches no constant throws before anything is put, so the editor
                    // is dropped and nothing is stored.
                    CrashTrackingType valueOf = CrashTrackingType.valueOf(trackingType.toUpperCase(Locale.ENGLISH));
                    editor.putString("crashTrackingUrl", pair.getCrashTrackingUrl());
                    editor.putString("crashTrackingType", valueOf.toString());
                    editor.commit();
                }
            }
        } catch (IllegalArgumentException ex) {
            Timber.e(ex, "Could not match crashtrackingType");
        }
    }

    @Override
    public void postConfigHook() {
        try {
            // Missing keys default to NONE. On a first run with nothing stored, the types are
            // equal and the hook only writes NONE as active.
            CrashTrackingType type = CrashTrackingType.valueOf(cocosPreferences.getString("crashTrackingType", NONE.name()));
            CrashTrackingType acttype = CrashTrackingType.valueOf(cocosPreferences.getString("activeCrashTrackingType", NONE.name()));
            if (type != acttype) {
                // The old manager is deregistered whether or not crash tracking is allowed.
                CrashManager oldCrashManager = mailApplication.provideCrashManager(acttype, optInPreferences);
                oldCrashManager.deregister();
                CrashManager newCrashManager = mailApplication.provideCrashManager(type, optInPreferences);
                if (optInPreferences.isCrashTrackingAllowed()) {
                    newCrashManager.register();
                }
            }
            SharedPreferences.Editor editor = cocosPreferences.edit();
            // The active type is recorded even when registration was skipped for opt-out. While
            // the configured type stays the same, later runs of this hook will not try to register
            // again.
            editor.putString("activeCrashTrackingType", type.toString());
            editor.commit();
        } catch (IllegalArgumentException e) {
            Timber.e(e, "Could not match crashtrackingType");
        }
    }

    /**
     * Unlike postConfigHook, an unknown stored name here is logged and reported as NONE.
     */
    public CrashTrackingType getCrashTrackingType() {
        try {
            return CrashTrackingType.valueOf(cocosPreferences.getString("crashTrackingType",
                    NONE.name()));
        } catch (IllegalArgumentException e) {
            Timber.e(e, "Could not match crashtrackingType will return Type NONE");
            return NONE;
        }
    }

    /**
     * Returns an empty string when no URL has been stored.
     */
    public String getCrashTrackingUrl() {
        return cocosPreferences.getString("crashTrackingUrl", "");
    }
}
