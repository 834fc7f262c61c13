/*
 * Dagger module that holds a HostApi passed in at construction and offers it as the scoped
 * binding, so the component never creates one itself.
 */
package com.meltarix.portal.modules.di;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;

import dagger.Module;
import dagger.Provides;

@Module
public class MailHostApiModule {
    private final HostApi hostApi;

    public MailHostApiModule(final HostApi hostApi) {
        this.hostApi = hostApi;
    }

    @Provides
    @MailHostApiScope
    HostApi provideHostApi() {
        return hostApi;
    }
}
