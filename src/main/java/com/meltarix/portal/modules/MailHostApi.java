/*
 * Host-side services handed to a module: lock screen, directories, crash reporting, accounts,
 * tracking, Firebase control and fragment lookup. Most calls reach app-wide singletons through
 * ComponentProvider's application component, so that component must exist before the constructor
 * runs. The module type chosen at construction names the module's directories and decides whether
 * the module may configure the lock screen. requestInstanceIdRemoval and
 * requestFirebaseInitialization switch Firebase off and on and keep the modules' push registration
 * in step.
 */
package com.meltarix.portal.modules;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.event.ForceLogoutEvent;
import com.meltarix.portal.android.lib.moduleintegrator.host.CrashReporter;
import com.meltarix.portal.android.lib.moduleintegrator.host.Directories;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostTracker;
import com.meltarix.portal.android.lib.moduleintegrator.host.LockScreen;
import com.meltarix.portal.android.lib.moduleintegrator.host.ModuleAccountEvents;
import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostAccount;
import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostTrackerSection;
import com.meltarix.portal.core.restmail.RESTPushRegistrar;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.push.FirebasePushPreferences;
import com.meltarix.portal.ui.HostActivity;
import com.meltarix.portal.ui.account.AccountListFragment;
import com.meltarix.portal.ui.login.LoginActivity;
import com.meltarix.portal.ui.pinlock.PinLockManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

class MailHostApi implements HostApi {

    private final Context context;
    /**
     * Created before the constructor body assigns pinlockManager. This works because its methods
     * read that field only when they are called.
     */
    private final LockScreen lockScreen = new LockScreenImpl();
    private final CrashReporter crashReporter;
    private final PinLockManager pinlockManager;

    private Directories directories = null;

    private final ModuleType moduleType;


    private class LockScreenImpl implements LockScreen {

        @Override
        public void startTimeout() {
        }

        @Override
        public void callLockScreen(Activity activity) {
            // setLocked comes first so that the following check finds the app locked.
            pinlockManager.setLocked();
            pinlockManager.showPinLockIfNeeded(activity);
        }

        @Override
        public boolean isLocked() {
            return pinlockManager.isLocked();
        }

        @Override
        public boolean isLockConfigured() {
            return pinlockManager.isLockingEnabled();
        }

        @Override
        public void lockApp() {
            pinlockManager.setLocked();
        }

        @Override
        public boolean isModuleAllowedToConfigureLockScreen() {
            // Only the mail module may change lock settings; every other module type gets false.
            return moduleType == ModuleType.MAIL;
        }
    }


    MailHostApi(final Context context, final ModuleType moduleType) {
        this.context = context;
        this.moduleType = moduleType;
        this.directories = new MailHostDirectories(this.context, moduleType.toString());
        this.crashReporter = new ModuleCrashReporter();
        this.pinlockManager = ComponentProvider.getApplicationComponent().getPinlockMananger();
    }

    @Override
    public LockScreen getLockScreen() {
        return lockScreen;
    }

    @Override
    public Directories getDirectories() {
        return directories;
    }

    public
    @NonNull
    Intent getLauncherActivityIntent() {
        return new Intent(context, HostActivity.class);
    }

    public
    @NonNull
    Intent getLoginActivityIntent() {
        final Intent startLoginActivityIntent = new Intent(context, LoginActivity.class);
        startLoginActivityIntent.putExtra("needs_main_activity_to_be_started", true);
        return startLoginActivityIntent;
    }

    @Override
    public
    @Nullable
    CrashReporter getCrashReporter() {
        return crashReporter;
    }

    @Override
    public @NonNull
    Application getApplication() {
        return ComponentProvider.getApplicationComponent().getMailApplication();
    }

    @Override
    public @NonNull
    ModuleAccountEvents getModuleAccountEvents() {
        // Builds a new listener object on every call. deleteAccount ignores the request, while an
        // expired token posts a ForceLogoutEvent with the account's login name and error type on
        // the default EventBus.
        return new ModuleAccountEvents() {
            @Override
            public void deleteAccount(String accountId) {
            }

            @Override
            public void onTokenExpired(Activity activityWhereExceptionHappened, HostAccount account, int loginErrorType) {
                EventBus.getDefault().post(new ForceLogoutEvent(account.getLoginName(), loginErrorType));
            }
        };
    }

    public
    @NonNull
    Collection<HostAccount> getAccountsList() {
        // Copies the stored accounts into a new list, so callers can change the result without
        // affecting the list held by Preferences.
        List<HostAccount> accounts = new ArrayList<>();
        Preferences preferences = ComponentProvider.getApplicationComponent().getPreferences();
        accounts.addAll(preferences.getAvailableAccounts());
        return accounts;
    }

    @Nullable
    @Override
    public HostAccount getCurrentSelectedAccount() {
        Preferences preferences = ComponentProvider.getApplicationComponent().getPreferences();
        // -333 is passed as the default, so a missing stored id comes back as -333. That value and
        // -100 both yield null instead of an account lookup.
        long unknownAccountId = -333L;
        long accountId = preferences.getLastUsedAccountId(unknownAccountId);
        if (accountId != unknownAccountId && accountId != -100L) {
            return preferences.getAccount(accountId);
        } else {
            return null;
        }
    }

    public
    @NonNull
    Fragment getAccountsFragment() {
        return AccountListFragment.newInstance(false);
    }

    @Override
    public
    @NonNull
    HostTracker getHostTracker() {
        // The tracker is looked up on each callTracker call, not when this wrapper is made.
        return new HostTracker() {
            @Override
            public void callTracker(HostTrackerSection section, String category) {
                ComponentProvider.getApplicationComponent().getTracker().callTracker(section, category);
            }
        };
    }

    public void requestInstanceIdRemoval() {
        AbstractModulesManager manager = ComponentProvider.getApplicationComponent().getMailApplication().getModulesManager();

        boolean onOtherModuleFCMRequired = false;
        List<ModulesAdapter> modulesAdapters = manager.getOrderedEnabledModules();
        // The flag stays true once any enabled module reports that it needs FCM; the loop keeps
        // running but cannot reset it.
        for (ModulesAdapter module : modulesAdapters) {
            if (onOtherModuleFCMRequired || module.isFCMRequired()) {
                onOtherModuleFCMRequired = true;
            }
        }

        // Everything below runs only when no enabled module needs FCM; otherwise Firebase and the
        // stored token are left alone.
        if (!onOtherModuleFCMRequired) {
            Timber.i("Removing instance id");
            // Clear cached token from spref
            new FirebasePushPreferences().storePushToken("");
            new RESTPushRegistrar().clearAllPushRegistrationStates();

            // disable Firebase
            FirebaseMessaging.getInstance().setAutoInitEnabled(false);
            FirebaseAnalytics.getInstance(context).setAnalyticsCollectionEnabled(false);
            FirebaseApp firebaseApp = FirebaseApp.getInstance();
            if (firebaseApp != null) {
                firebaseApp.setDataCollectionDefaultEnabled(false);
            }

            // Delete token on firebase server
            ComponentProvider.getApplicationComponent().getRxCommandExecutor().execute(() -> {
                // deleteInstanceId blocks on network I/O, so it runs on the command executor
                // instead of the caller's thread. A failure is only logged, and the rest of this
                // method does not wait for the deletion.
                try {
                    FirebaseInstanceId.getInstance().deleteInstanceId();
                } catch (IOException e) {
                    Timber.e(e, "Deleting instance id failed!");
                }
            });

            // we need to notify other modules, that we don't have a valid token anymore.
            manager.registerAllModulesForPush("");
        }
    }

    @Override
    public void requestFirebaseInitialization() {

        // enable Firebase
        FirebaseApp firebaseApp = FirebaseApp.getInstance();
        if (firebaseApp != null) {
            firebaseApp.setDataCollectionDefaultEnabled(true);
        }
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        // Steps run in the reverse order of removal: data collection, then auto-init, then
        // getInstanceId to start fetching a token. The returned Task is ignored, so this method
        // returns before any token exists.
        FirebaseInstanceId.getInstance().getInstanceId();
    }

    @Override
    public Fragment getFragment(String key, Bundle bundle) {
        // Only the image detail key is known; its fragment is instantiated by class name with the
        // bundle as arguments. Any other key throws RuntimeException, and a null key throws
        // NullPointerException from the string switch.
        switch (key) {
            case "image_detail_fragment":
                return Fragment.instantiate(context, "com.meltarix.portal.android.onlinestorage.mediaviewer.exif.ImageDetailFragment", bundle);
            default:
                throw new RuntimeException("Using an unsupported fragment key");
        }
    }

    @Override
    public boolean isModuleAllowedToManageAccounts() {
        return false;
    }

    @Override
    public boolean isAllInOne() {
        return true;
    }
}
