/*
 * Creates LegacyLoginController instances for Dagger. Each get call takes a Context from the
 * provider and builds a new controller. The static create and newLegacyLoginController methods
 * offer the same construction through a provider or a ready Context.
 */
package com.meltarix.portal.commands.login;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LegacyLoginController_Factory implements Factory<LegacyLoginController> {
    private final Provider<Context> contextProvider;

    public LegacyLoginController_Factory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public LegacyLoginController get() {
        return new LegacyLoginController(contextProvider.get());
    }

    public static LegacyLoginController_Factory create(Provider<Context> contextProvider) {
        return new LegacyLoginController_Factory(contextProvider);
    }

    public static LegacyLoginController newLegacyLoginController(Context context) {
        return new LegacyLoginController(context);
    }
}
