/*
 * Null-object ModulesAdapter in which every override first logs an error. Queries get neutral
 * answers such as false, an empty string, an empty Intent or ModuleType.OTHER. The fragment
 * getters and getTabIcon throw UnsupportedOperationException, so the object can sit in module
 * lists but cannot supply anything to display.
 */
package com.meltarix.portal.modules;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.meltarix.portal.android.lib.moduleintegrator.module.ModuleFragmentApi;

import timber.log.Timber;

class EmptyNullSafeModulesAdapter extends ModulesAdapter {

    @Override
    public boolean isEnabled() {
        Timber.e("Warning! Null object called!");
        return false;
    }

    @Override
    public void registerPush(String newToken) {
        Timber.e("Warning! Null object called!");
    }

    @Override
    public void handlePushMessage(Intent intent) {
        Timber.e("Warning! Null object called!");
    }

    @Override
    public void accountDeleted(String accountId) {
        Timber.e("Warning! Null object called!");
    }

    @Override
    public Intent getIntentToSettingsActivity(Context mContext) {
        Timber.e("Warning! Null object called!");
        // A bare Intent that names no component and no action.
        return new Intent();
    }

    @Override
    public Fragment getNavigationDrawerFragment(Bundle configuration) {
        Timber.e("Warning! Null object called!");
        throw new UnsupportedOperationException();
    }

    @Override
    public ModuleFragmentApi getMainFragment(Bundle configuration) {
        Timber.e("Warning! Null object called!");
        throw new UnsupportedOperationException();
    }

    @Override
    public String getTabName() {
        Timber.e("Warning! Null object called!");
        return "";
    }

    @Override
    public int getTabIcon() {
        Timber.e("Warning! Null object called!");
        throw new UnsupportedOperationException();
    }

    @Override
    public String getSupportedGCMType() {
        Timber.e("Warning! Null object called!");
        // In passPushMessageToAllModules this matches only a push whose type extra is an empty
        // string.
        return "";
    }

    @Override
    public String getGCMSenderId(Context context) {
        Timber.e("Warning! Null object called!");
        return "";
    }

    @Override
    public boolean isPushSupported() {
        Timber.e("Warning! Null object called!");
        return false;
    }

    @Override
    public ModuleType getModuleType() {
        Timber.e("Warning! Null object called!");
        // OTHER is the value getIndexOfTab compares against when this object sits in allModules.
        return ModuleType.OTHER;
    }

    @Override
    public boolean shouldModuleBeEnabled(Context context) {
        Timber.e("Warning! Null object called!");
        // Unlike isEnabled, this answers true.
        return true;
    }
}
