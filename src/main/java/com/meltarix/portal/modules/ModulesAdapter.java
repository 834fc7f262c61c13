/*
 * Wraps one ModuleApi so the host can treat every module through the same push, settings, fragment
 * and account-event interfaces. The constructor calls the module's onCreate with a new
 * MailHostApi. Only when canRun is true does it fetch and cache the settings, fragments and push
 * parts. Tab name, icon and module type are stored for display. Most methods forward either to
 * those cached parts or straight to the module.
 */
package com.meltarix.portal.modules;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostAccount;
import com.meltarix.portal.android.lib.moduleintegrator.module.AccountEvents;
import com.meltarix.portal.android.lib.moduleintegrator.module.Fragments;
import com.meltarix.portal.android.lib.moduleintegrator.module.IntentResolver;
import com.meltarix.portal.android.lib.moduleintegrator.module.ModuleApi;
import com.meltarix.portal.android.lib.moduleintegrator.module.ModuleFragmentApi;
import com.meltarix.portal.android.lib.moduleintegrator.module.Push;
import com.meltarix.portal.android.lib.moduleintegrator.module.Settings;

//மாடுல் தொடர்புடைய செயல்பாடுகள் இந்த கிளாஸ் மூலம் நடைமுறைபடுத்தப்படுகிறது 
public class ModulesAdapter implements AccountEvents, Fragments, Push, Settings {

    /**
     * Shared placeholder instance; ModulesManager starts each module field with it until the real
     * adapter is built.
     */
    public static final ModulesAdapter NULL_OBJECT = new EmptyNullSafeModulesAdapter();

    private Settings settings;
    private Fragments fragments;
    private Push push;
    private ModuleApi moduleApi;
    private boolean canRun;
    private ModuleType moduleType;
    private String tabName;
    private int tabIcon;

    public ModulesAdapter(ModuleApi moduleApi, Context context, boolean canRun,
            ModuleType moduleType, String tabName, int tabIcon) {
        this.moduleApi = moduleApi;
        //moduleApi தொடர்புடைய ஓன் கிரியேட் மூலம் HostApi நடைமுறைபடுத்தப்படுகிறது 
        moduleApi.onCreate(context, new MailHostApi(context, moduleType), canRun);
        //ஒருவேளை மாடுல் இயக்க தகுதியானதாக இருந்தால் 
        if (canRun) {
            // These three delegates stay null when canRun is false. The push, settings and
            // fragment forwarding methods dereference them, so those methods are only usable on
            // adapters where isEnabled returns true.
            this.settings = moduleApi.getSettings();
            this.fragments = moduleApi.getFragments();
            this.push = moduleApi.getPush();
        }
        this.canRun = canRun;
        this.moduleType = moduleType;
        this.tabName = tabName;
        this.tabIcon = tabIcon;
    }

    /**
     * Leaves every field at its default (null moduleApi, false canRun) for subclasses such as the
     * null object.
     */
    ModulesAdapter() {
    }

    @Override
    public void registerPush(String gcmToken) {
        push.registerPush(gcmToken);
    }

    @Override
    public void handlePushMessage(Intent intent) {
        push.handlePushMessage(intent);
    }

    @Override
    public String getSupportedGCMType() {
        return push.getSupportedGCMType();
    }

    @Override
    public boolean isFCMRequired() {
        return push.isFCMRequired();
    }

    /**
     * Goes to moduleApi directly, so it works whether or not the adapter is enabled, unlike the
     * push methods above.
     */
    public boolean isPushSupported() {
        return moduleApi.isPushSupported();
    }

    public boolean shouldModuleBeEnabled(Context context) {
        return moduleApi.shouldModuleBeEnabled(context);
    }

    public String getGCMSenderId(Context context) {
        return moduleApi.getGCMSenderId(context);
    }

    @Override
    public Intent getIntentToSettingsActivity(Context context) {
        return settings.getIntentToSettingsActivity(context);
    }

    @Override
    public Fragment getNavigationDrawerFragment(Bundle parameters) {
        return fragments.getNavigationDrawerFragment(parameters);
    }

    @Override
    public String getNavigationDrawerFragmentTag() {
        return fragments.getNavigationDrawerFragmentTag();
    }

    @Override
    public ModuleFragmentApi getMainFragment(Bundle parameters) {
        return fragments.getMainFragment(parameters);
    }

    /**
     * Reports the canRun flag fixed at construction; it is never re-evaluated.
     */
    public boolean isEnabled() {
        return canRun;
    }

    public ModuleType getModuleType() {
        return moduleType;
    }

    public String getTabName() {
        return tabName;
    }

    public int getTabIcon() {
        return tabIcon;
    }

    public void accountDeleted(String loginName) {
        // Always throws; account removal must go through onAccountDeleted, which also calls the
        // module's accountDeleted with the login name.
        throw new UnsupportedOperationException("Call onAccountDeleted instead");
    }

    @Override
    public void onAccountDeleted(HostAccount account) {
        // The event handler is notified first, then the module's accountDeleted receives the login
        // name. The handler is fetched on every call, and for MailModule that means a fresh empty
        // handler each time.
        moduleApi.getAccountEventsHandler().onAccountDeleted(account);
        moduleApi.accountDeleted(account.getLoginName());
    }

    @Override
    public void onAccountAdded(HostAccount account) {
        moduleApi.getAccountEventsHandler().onAccountAdded(account);
    }

    @Override
    public void onAccountSelected(HostAccount account) {
        moduleApi.getAccountEventsHandler().onAccountSelected(account);
    }

    @Override
    public void onTokenRefreshed(HostAccount account) {
        moduleApi.getAccountEventsHandler().onTokenRefreshed(account);
    }

    public IntentResolver getIntentResolver() {
        return moduleApi.getIntentResolver();
    }
}
