/*
 * A single predicate by which a module claims an Intent as its own.
 */
package com.meltarix.portal.android.lib.moduleintegrator.module;

import android.content.Intent;

/**
 * Tells the host which intents a module handles.
 */
public interface IntentResolver {

    boolean canHandleIntent(Intent intent);
}
