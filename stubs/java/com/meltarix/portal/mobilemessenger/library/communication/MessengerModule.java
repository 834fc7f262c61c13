package com.meltarix.portal.mobilemessenger.library.communication;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostAccount;
import com.meltarix.portal.android.lib.moduleintegrator.module.AccountEvents;
import com.meltarix.portal.android.lib.moduleintegrator.module.AccountUiEvents;
import com.meltarix.portal.android.lib.moduleintegrator.module.Fragments;
import com.meltarix.portal.android.lib.moduleintegrator.module.IntentResolver;
import com.meltarix.portal.android.lib.moduleintegrator.module.ModuleActionBarDrawerToggle;
import com.meltarix.portal.android.lib.moduleintegrator.module.ModuleApi;
import com.meltarix.portal.android.lib.moduleintegrator.module.ModuleFragmentApi;
import com.meltarix.portal.android.lib.moduleintegrator.module.Push;
import com.meltarix.portal.android.lib.moduleintegrator.module.Settings;

/**
 * Stand-in for the messenger library's module entry point (the messenger library is not part of this
 * tree). The messenger never asks to be enabled itself; when the remote config turns it on, the host
 * shows its tab, whose screen and drawer are empty. It handles no intents, takes no account events and
 * its push handling does nothing.
 */
public final class MessengerModule implements ModuleApi {

    public static final MessengerModule INSTANCE = new MessengerModule();

    private static final String DRAWER_TAG = "MessengerModule.drawer";

    private MessengerModule() {
    }

    @Override
    public void onCreate(Context context, HostApi hostApi, boolean uiThemeAugmentation) {
    }

    @Override
    public void accountDeleted(String loginName) {
    }

    @Override
    public Settings getSettings() {
        return null;
    }

    @Override
    public Fragments getFragments() {
        return new Fragments() {
            @Override
            public ModuleFragmentApi getMainFragment(Bundle parameters) {
                return new MainScreen();
            }

            @Override
            public Fragment getNavigationDrawerFragment(Bundle parameters) {
                return new Fragment();
            }

            @Override
            public String getNavigationDrawerFragmentTag() {
                return DRAWER_TAG;
            }
        };
    }

    @Override
    public AccountEvents getAccountEventsHandler() {
        return new AccountEvents() {
            @Override
            public void onAccountAdded(HostAccount account) {
            }

            @Override
            public void onAccountDeleted(HostAccount account) {
            }

            @Override
            public void onAccountSelected(HostAccount account) {
            }

            @Override
            public void onTokenRefreshed(HostAccount account) {
            }
        };
    }

    @Override
    public Push getPush() {
        return new Push() {
            @Override
            public void handlePushMessage(Intent pushMessageIntent) {
            }

            @Override
            public void registerPush(String clientIdentifier) {
            }

            @Override
            public boolean isFCMRequired() {
                return false;
            }

            @Override
            public String getSupportedGCMType() {
                return "";
            }
        };
    }

    @Override
    public IntentResolver getIntentResolver() {
        return intent -> false;
    }

    @Override
    public boolean isPushSupported() {
        return false;
    }

    @Override
    public String getGCMSenderId(Context context) {
        return "";
    }

    @Override
    public boolean shouldModuleBeEnabled(Context context) {
        return false;
    }

    /**
     * The messenger tab's screen: empty, as the library's screens are not in the tree.
     */
    public static final class MainScreen extends Fragment implements ModuleFragmentApi, AccountUiEvents {

        @Override
        public boolean onBackPressed() {
            return false;
        }

        @Override
        public boolean handleIntent(Activity activity, Intent intent) {
            return false;
        }

        @Override
        public void onTabSelected() {
        }

        @Override
        public void onTabUnselected() {
        }

        @Override
        public ModuleActionBarDrawerToggle getActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout,
                Toolbar toolbar, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
            return new ModuleActionBarDrawerToggle(activity, drawerLayout, toolbar, openDrawerContentDescRes,
                    closeDrawerContentDescRes);
        }

        @Override
        public void onBottomNavigationHidden() {
        }

        @Override
        public void onBottomNavigationShown() {
        }

        @Override
        public void onRefresh() {
        }

        @Override
        public AccountUiEvents getAccountEventListener() {
            return this;
        }

        @Override
        public void onAccountSelected(HostAccount account) {
        }

        @Override
        public Fragment getFragment() {
            return this;
        }
    }
}
