/*
 * A module supplies the Intent that opens its settings Activity, built from the caller's Context.
 */
package com.meltarix.portal.android.lib.moduleintegrator.module;

import android.content.Context;
import android.content.Intent;

/**
 * The settings screen of a module.
 */
public interface Settings {

    Intent getIntentToSettingsActivity(Context context);
}
