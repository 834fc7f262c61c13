/*
 * Dagger component, scoped to MailHostApiScope and built from MailHostApiModule, that hands out
 * the host's HostApi and fills the injected fields of the magazine preference manager and the
 * account settings screen.
 */
package com.meltarix.portal.modules.di;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.magazine.preferences.MagazinePreferenceManager;
import com.meltarix.portal.ui.preferences.AccountSettingsFragment;

import dagger.Component;

@MailHostApiScope
@Component(modules = MailHostApiModule.class)
public interface MailHostApiComponent {
    HostApi getHostApi();

    void inject(MagazinePreferenceManager magazinePrefencesManager);

    void inject(AccountSettingsFragment accountSettingsFragment);
}
