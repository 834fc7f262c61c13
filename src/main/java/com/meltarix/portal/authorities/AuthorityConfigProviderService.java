/*
 * Serves authority configurations over a binder. For an authority and an Android account, it looks
 * up the app's account of the same name, takes its brand and returns that brand's configuration.
 * The raw resource is read again on every call.
 */
package com.meltarix.portal.authorities;

import android.accounts.Account;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.meltarix.davsync.syncservice.AuthorityConfigService;
import com.meltarix.davsync.syncservice.setup.AuthorityConfig;
import com.meltarix.davsync.syncservice.setup.ParcelableAuthorityConfig;
import com.meltarix.portal.injection.ComponentProvider;

/**
 * Tells the sync adapters how an account syncs an authority: the configuration of the account's
 * brand. Bound with the action com.meltarix.action.AUTHORITY_CONFIG.
 */
public class AuthorityConfigProviderService extends Service {

    /**
     * One stub per service; its method runs on a binder thread for each remote call.
     */
    private final AuthorityConfigService.Stub binder = new AuthorityConfigService.Stub() {
        @Override
        public ParcelableAuthorityConfig authorityConfig(String authority, Account account) {
            com.meltarix.portal.account.Account mailAccount =
                    ComponentProvider.getApplicationComponent().getPreferences().getAccountByName(account.name, null);
            String brand = mailAccount != null ? mailAccount.getEuebrand() : null;
            AuthorityConfig config = new JsonAuthorityConfigFactoryFactory(getApplicationContext())
                    .authorityConfigFactory(brand)
                    .authorityConfig(authority);
            // The cast holds because AuthorityConfigFactory builds a ParcelableAuthorityConfig in
            // every case.
            return (ParcelableAuthorityConfig) config;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
