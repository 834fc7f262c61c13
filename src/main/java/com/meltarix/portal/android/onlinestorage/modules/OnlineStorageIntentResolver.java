/*
 * Reports whether the module accepts an intent: either of two actions, or an upload request not
 * yet marked handled.
 */
package com.meltarix.portal.android.onlinestorage.modules;

import android.content.Intent;

import com.meltarix.portal.android.lib.moduleintegrator.module.IntentResolver;

import javax.inject.Inject;

public class OnlineStorageIntentResolver implements IntentResolver {

    @Inject
    public OnlineStorageIntentResolver() {
    }

    @Override
    public boolean canHandleIntent(final Intent intent) {
        if ("info.layer.direct.module.link".equals(intent.getAction())) {
            return true;
        }

        if ("SWITCH_TO_ONLINE_STORAGE_TAB".equals(intent.getAction())) {
            return true;
        }

        // An intent with showUpload counts only while it has no HANDLED extra, so once marked it
        // is refused.
        if (intent.hasExtra("showUpload")) {
            if (!intent.hasExtra("HANDLED")) {
                return true;
            }
        }

        return false;
    }
}
