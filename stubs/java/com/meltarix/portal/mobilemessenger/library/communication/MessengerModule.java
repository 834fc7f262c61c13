package com.meltarix.portal.mobilemessenger.library.communication;

import android.content.Context;
import android.content.Intent;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.lib.moduleintegrator.module.AccountEvents;
import com.meltarix.portal.android.lib.moduleintegrator.module.Fragments;
import com.meltarix.portal.android.lib.moduleintegrator.module.IntentResolver;
import com.meltarix.portal.android.lib.moduleintegrator.module.ModuleApi;
import com.meltarix.portal.android.lib.moduleintegrator.module.Push;
import com.meltarix.portal.android.lib.moduleintegrator.module.Settings;

/**
 * Stand-in for the messenger library's module entry point (the messenger library is not part of this
 * tree). The messenger never asks to be enabled, so the host keeps its tab hidden and asks it for no
 * settings or fragments; its push handling does nothing.
 */
public final class MessengerModule implements ModuleApi {

    public static final MessengerModule INSTANCE = new MessengerModule();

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
        return null;
    }

    @Override
    public AccountEvents getAccountEventsHandler() {
        return null;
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
        return null;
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
}
