/*
 * Base for the object that fans host events out to the app's modules. Subclasses fill two lists:
 * allModules, whose order gives tab indexes, and orderedEnabledModules, which receives push
 * tokens, push messages and account events in list order. Every broadcast method is a plain loop,
 * so a module that throws stops delivery to the modules after it.
 */
package com.meltarix.portal.modules;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostAccount;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * This class is there to handle common functionality around all the modules not specific to one module.
 */

public abstract class AbstractModulesManager {

    public static final String PUSH_MESSAGE_TYPE = "type";

    protected final List<ModulesAdapter> orderedEnabledModules = new ArrayList<>(3);

    // the position of a module in this list is its tab index
    protected final List<ModulesAdapter> allModules = new ArrayList<>(3);

    @NonNull
    public List<ModulesAdapter> getOrderedEnabledModules() {
        // Returns the live list, not a copy, so changes a caller makes alter what every later
        // broadcast reaches.
        return this.orderedEnabledModules;
    }

    public abstract boolean shouldMessengerBeEnabled(Context context);

    public int getIndexOfTab(ModuleType type) {
        // Linear search that returns the first matching position, or -1 when no module has that
        // type.
        for(int i = 0; i < allModules.size(); i++) {
            final ModulesAdapter modulesAdapter = allModules.get(i);
            if(modulesAdapter.getModuleType() == type) {
                return i;
            }
        }
        return -1;
    }

    public void registerAllModulesForPush(String newToken) {
        for (ModulesAdapter module : orderedEnabledModules) {
            Timber.d("registerAllModulesForPush - %s" , module.getTabName());
            module.registerPush(newToken);
        }
    }

    public boolean passPushMessageToAllModules(Intent intent) {
        boolean handledMessage = false;

        // Without a type extra no module is asked, and false is returned.
        if (intent.hasExtra(PUSH_MESSAGE_TYPE)) {
            for (ModulesAdapter module : orderedEnabledModules) {
                // Every enabled module whose supported type matches handles the message, so one
                // push can reach several modules. TextUtils.equals also counts two null values as
                // a match.
                if (TextUtils.equals(module.getSupportedGCMType(), intent.getExtras().getString(PUSH_MESSAGE_TYPE))) {
                    module.handlePushMessage(intent);
                    handledMessage = true;
                }
            }
        }

        return handledMessage;
    }

    public void deleteAccount(HostAccount accountToDelete) {
        for (ModulesAdapter module : orderedEnabledModules) {
            module.onAccountDeleted(accountToDelete);
        }
    }

    public void addAccount(HostAccount accountToAdd) {
        for (ModulesAdapter module : orderedEnabledModules) {
            module.onAccountAdded(accountToAdd);
        }
    }

    public void refreshedLoginToken(HostAccount account) {
        for (ModulesAdapter module : orderedEnabledModules) {
            module.onTokenRefreshed(account);
        }
    }

    public void onAccountSelected(HostAccount account) {
        for (ModulesAdapter modulesAdapter : orderedEnabledModules) {
            modulesAdapter.onAccountSelected(account);
        }
    }

}
