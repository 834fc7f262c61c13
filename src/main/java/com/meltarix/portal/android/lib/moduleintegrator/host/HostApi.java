package com.meltarix.portal.android.lib.moduleintegrator.host;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostAccount;

import java.util.Collection;

/**
 * Entry point a module receives from the host app, giving access to accounts, navigation,
 * tracking, crash reporting and push setup.
 */
public interface HostApi {

    /**
     * The host application instance, shared by every module running in it.
     */
    Application getApplication();

    /**
     * @return true if all the modules in the same app
     */
    boolean isAllInOne();

    /**
     * Gets the launcher activity intent.
     *
     * @return Intent of the activity that was launched via the app icon in the launcher
     */
    Intent getLauncherActivityIntent();

    /**
     * Gets the login activity intent.
     *
     * @return Intent of the activity that will handle the login
     */
    Intent getLoginActivityIntent();

    /**
     * Gets a list of accounts or an empty list
     * if no accounts have been added to the device
     *
     * @return a list of accounts Collection of accounts
     */
    Collection<? extends HostAccount> getAccountsList();

    /**
     * Get currently selected account
     *
     * @return the current selected account
     */
    HostAccount getCurrentSelectedAccount();

    /**
     * Check if current module is allowed to manage accounts.
     *
     * @return {@code true} if the current module is configured to manage accounts; {@code false} if only the "manager module" is allowed to manage accounts.
     */
    boolean isModuleAllowedToManageAccounts();

    /**
     * Get account fragment
     *
     * @return accounts fragment
     */
    Fragment getAccountsFragment();

    /**
     * Get status tracker
     *
     * @return module host status tracker
     */
    HostTracker getHostTracker();

    /**
     * Gets the global directories needed by the modules
     * @return the directories
     */
    Directories getDirectories();

    /**
     * Initializes FCMs in the Host
     */
    void requestFirebaseInitialization();

    /**
     * Reports Module's GenericError and GenericWarning instances that have no "Extra Tag" supplied
     */
    CrashReporter getCrashReporter();

    /**
     * Handle the InstanceId removal request
     */
    void requestInstanceIdRemoval();

    /**
     * Handles LockScreen related decisions
     */
    LockScreen getLockScreen();

    /**
     * Lets a module ask the host for a fragment by name; the params bundle is passed along with
     * the name.
     */
    Fragment getFragment(String fragmentName, Bundle params);

    /**
     * Account events as the host reports them to modules.
     */
    ModuleAccountEvents getModuleAccountEvents();
}
