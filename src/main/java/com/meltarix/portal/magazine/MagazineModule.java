/*
 * Plugs the magazine into the host app through ModuleApi: it supplies the main fragment, the
 * drawer fragment, a settings intent, an intent resolver, an account-events handler and the push
 * handler. Only onCreate keeps state, creating the push handler that getPush later returns; the
 * other getters build new objects on each call.
 */
package com.meltarix.portal.magazine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.lib.moduleintegrator.module.AccountEvents;
import com.meltarix.portal.android.lib.moduleintegrator.module.Fragments;
import com.meltarix.portal.android.lib.moduleintegrator.module.IntentResolver;
import com.meltarix.portal.android.lib.moduleintegrator.module.ModuleApi;
import com.meltarix.portal.android.lib.moduleintegrator.module.ModuleFragmentApi;
import com.meltarix.portal.android.lib.moduleintegrator.module.Push;
import com.meltarix.portal.android.lib.moduleintegrator.module.Settings;
import com.meltarix.portal.magazine.preferences.MagazinePreferenceActivity;
import com.meltarix.portal.magazine.push.MagazinePushHandler;

public class MagazineModule implements ModuleApi {

    /**
     * Stays null until onCreate runs, so getPush returns null if called earlier.
     */
    private MagazinePushHandler magazinePushHandler;

    @Override
    public void onCreate(Context context, HostApi hostApi, boolean appToBeStarted) {
        magazinePushHandler = new MagazinePushHandler();
    }

    @Override
    public boolean shouldModuleBeEnabled(Context context) {
        return false;
    }

    @Override
    public Push getPush() {
        return magazinePushHandler;
    }

    @Override
    public Settings getSettings() {
        // A new anonymous Settings object is built on each call; it only points to
        // MagazinePreferenceActivity.
        return new Settings() {
            @Override
            public Intent getIntentToSettingsActivity(Context context) {
                return new Intent(context, MagazinePreferenceActivity.class);
            }
        };
    }

    @Override
    public Fragments getFragments() {
        return new Fragments() {
            @Override
            public ModuleFragmentApi getMainFragment(Bundle bundle) {
                // Each call creates a new fragment, and the bundle argument is not used.
                return MagazineFragment.newInstance();
            }

            @Override
            public Fragment getNavigationDrawerFragment(Bundle bundle) {
                return MagazineDrawerFragment.newInstance();
            }

            @Override
            public String getNavigationDrawerFragmentTag() {
                return MagazineDrawerFragment.TAG;
            }
        };
    }

    @Override
    public AccountEvents getAccountEventsHandler() {
        return new AccountEventHandler();
    }

    @Override
    public IntentResolver getIntentResolver() {
        // This is a separate instance from the resolver injected into MagazineFragment; both match
        // the same action.
        return new MagazineIntentResolver();
    }

    @Override
    public void accountDeleted(String emailAddress) {

    }

    @Override
    public String getGCMSenderId(Context context) {
        return "";
    }

    @Override
    public boolean isPushSupported() {
        return true;
    }
}
