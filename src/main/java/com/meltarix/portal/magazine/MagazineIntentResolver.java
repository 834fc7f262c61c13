/*
 * Accepts only intents whose action is the magazine's open-with-URL action; the URL and inbox
 * extras are read later by MagazineFragment.handleIntent.
 */
package com.meltarix.portal.magazine;

import android.content.Intent;

import com.meltarix.portal.android.lib.moduleintegrator.module.IntentResolver;

import javax.inject.Inject;

class MagazineIntentResolver implements IntentResolver {

    @Inject
    public MagazineIntentResolver() { }

    @Override
    public boolean canHandleIntent(final Intent intent) {
        return "action_open_magazine_with_url".equals(intent.getAction());
    }
}
