/*
 * Plugs mail into the module host by implementing ModuleApi, and does little beyond supplying
 * fragments. onCreate hands the host API to MailHostApiComponentProvider. getFragments supplies
 * the navigation drawer and the mail list as the main fragment. Push, settings, account events and
 * the sender id are empty or no-op stubs. The one computed answer is isFCMRequired, which checks
 * the push flag of every stored account.
 */
package com.meltarix.portal.modules;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostAccount;
import com.meltarix.portal.android.lib.moduleintegrator.module.AccountEvents;
import com.meltarix.portal.android.lib.moduleintegrator.module.Fragments;
import com.meltarix.portal.android.lib.moduleintegrator.module.IntentResolver;
import com.meltarix.portal.android.lib.moduleintegrator.module.ModuleApi;
import com.meltarix.portal.android.lib.moduleintegrator.module.ModuleFragmentApi;
import com.meltarix.portal.android.lib.moduleintegrator.module.Push;
import com.meltarix.portal.android.lib.moduleintegrator.module.Settings;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.modules.di.MailHostApiComponentProvider;
import com.meltarix.portal.ui.NavigationDrawerFragment;
import com.meltarix.portal.ui.maillist.view.MailListFragment;

/**
 * Adapter for the current MailModule.
 */
//மெயில் உஐடி தொடர்புடைய மட்டுமே இந்த கிளாஸ் நடைமுறைபடுத்தப்படுகிறது 
public class MailModule implements ModuleApi {

    /**
     * Only hostApi is used; appContext and shouldModuleRun are ignored, so the mail component is
     * set up even when the host says the module should not run.
     */
    @Override
    public void onCreate(Context appContext, HostApi hostApi, boolean shouldModuleRun) {
    	//MailHostApiComponentProvider மூலம் MailHostApiComponent நடைமுறைபடுத்தப்படுகிறது 
        MailHostApiComponentProvider.initMailModuleComponent(hostApi);
    }

    @Override
    public Push getPush() {
        // Each call builds a new anonymous Push; registration and incoming messages are ignored
        // here.
        return new Push() {
            @Override
            public void registerPush(String gcmToken) {
                //No Op
            }

            @Override
            public void handlePushMessage(Intent intent) {
                //No Op
            }

            @Override
            public String getSupportedGCMType() {
                // An empty string is reported as the supported message type.
                return "";
            }

            @Override
            public boolean isFCMRequired() {
            	//டிபால்டில் இந்த மெத்தட் false பேக் செய்யப்படுகிறது 
                boolean isFCMRequired = false;
                // ORs isUsingPush over all stored accounts, so one push account is enough: with
                // three accounts where only the second uses push, the result is true. With no
                // accounts the loop never runs and the result stays false.
                for (Account account : ComponentProvider.getApplicationComponent().getPreferences().getAccounts()) {
                    isFCMRequired |= account.isUsingPush();
                }
                return isFCMRequired;
            }
        };
    }

    @Override
    public boolean isPushSupported() {
        // Fixed to false and independent of the per-account check in isFCMRequired.
        return false;
    }

    @Override
    public Settings getSettings() {
        return new Settings() {
            @Override
            public Intent getIntentToSettingsActivity(Context context) {
                // A bare Intent with no action or component.
                return new Intent();
            }
        };
    }

    @Override
    public Fragments getFragments() {
        return new Fragments() {
            @Override
            public Fragment getNavigationDrawerFragment(Bundle parameters) {
                return NavigationDrawerFragment.newInstance(parameters);
            }

            @Override
            public String getNavigationDrawerFragmentTag() {
                return com.meltarix.portal.ui.NavigationDrawerFragment.TAG;
            }

            @Override
            public ModuleFragmentApi getMainFragment(Bundle parameters) {
                // The mail list serves as the module's main screen; the parameters bundle is
                // passed through unchanged.
                return MailListFragment.newInstance(parameters);
            }
        };
    }

    @Override
    public void accountDeleted(String loginName) {
        //No op
    }

    @Override
    public AccountEvents getAccountEventsHandler() {
        // A new handler is created on every call, and it ignores every event.
        return new EmptyAccountEventHandler();
    }

    @Override
    public String getGCMSenderId(Context context) {
        // No sender id is supplied; callers get an empty string, not null.
        return "";
    }

    @Override
    public IntentResolver getIntentResolver() {
        return new MailIntentResolver();
    }

    @Override
    public boolean shouldModuleBeEnabled(Context context) {
        // Always enabled, whatever the context.
        return true;
    }

    /**
     * Implements all four account callbacks as no-ops.
     */
    private static class EmptyAccountEventHandler implements AccountEvents {
        @Override
        public void onAccountDeleted(HostAccount account) {
            //No op
        }

        @Override
        public void onAccountAdded(HostAccount account) {
            //No op
        }

        @Override
        public void onAccountSelected(HostAccount account) {
            //No op
        }

        @Override
        public void onTokenRefreshed(HostAccount account) {
            //No op
        }
    }
}
