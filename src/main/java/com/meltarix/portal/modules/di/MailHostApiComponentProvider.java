/*
 * Holds one static mail module component. initMailModuleComponent must run before
 * getMailHostApiComponent, and each init call builds a new subcomponent that replaces the previous
 * one.
 */
package com.meltarix.portal.modules.di;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.injection.ComponentProvider;

/**
 * Static holder of the mail module's component, which the module builds on its creation with the
 * host API it is given.
 */
public final class MailHostApiComponentProvider {

    private static MailHostApiComponent mailHostApiComponent;

    private MailHostApiComponentProvider() {
    }

    public static void initMailModuleComponent(HostApi hostApi) {
        mailHostApiComponent = ComponentProvider.getApplicationComponent()
                .plusMailModuleComponent(new MailHostApiModule(hostApi));
    }

    public static MailHostApiComponent getMailHostApiComponent() {
        // Called before init, this throws instead of returning null, so the wrong order fails at
        // once.
        if (mailHostApiComponent == null) {
            throw new IllegalStateException("The mail module was not created yet");
        }
        return mailHostApiComponent;
    }
}
