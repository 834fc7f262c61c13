/*
 * Caches one MailCommunicator per account UUID and builds it on the first request from the stored
 * account's settings. Each lookup first re-reads the account from Preferences. If the account is
 * gone, the cached communicator is dropped and AccountUnavailableException is raised. A
 * non-REST-store account is refused even when a communicator is already cached. Creation runs
 * under a lock on the map with a second check, so concurrent first calls for one UUID build only
 * one communicator.
 */
package com.meltarix.portal.network;

import android.accounts.AccountManager;
import android.content.Context;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.AccountUnavailableException;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.authenticator.oauth2client.JsonOAuth2ClientFactoryFactory;
import com.meltarix.portal.android.lib.requestflow.AccessTokenProvider;
import com.meltarix.portal.android.lib.requestflow.MobileContextProvider;
import com.meltarix.portal.authenticator.OAuthCredentialStore;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.auth.UasAuthenticator;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;

public class MailCommunicatorProvider {
    /**
     * Keyed by account UUID. Entries are added only inside the synchronized block and removed only
     * when the account lookup returns null.
     */
    private final Map<String, MailCommunicator> map = new ConcurrentHashMap<>();
    @Inject
    Preferences preferences;
    @Inject
    Context context;

    public MailCommunicatorProvider() {
        // Must run here, because getMailCommunicator reads preferences and intitializeCommunicator
        // reads context, and both fields are null until injection sets them.
        ComponentProvider.getApplicationComponent().inject(this);
    }

    public MailCommunicator getMailCommunicator(String accountUuid) throws AccountUnavailableException {
        Account account = preferences.getAccount(accountUuid);
        if (account == null) {
            // Drops a stale entry, so that if the UUID resolves again later a fresh communicator
            // is built rather than the old one reused.
            map.remove(accountUuid);
            throw new AccountUnavailableException("Account UUID:" + accountUuid);
        }

        // Checked before the cache, so this rule also holds for entries built earlier. It throws
        // an unchecked exception, unlike the missing-account case.
        if (!account.isUsingRestStore()) {
            throw new IllegalArgumentException("Account with UUID " + accountUuid + " is not using Rest Store.");
        }

        // Lock-free fast path for the common case where the communicator is already built.
        if (map.containsKey(accountUuid)) {
            return map.get(accountUuid);
        }

        // Serializes creation. The re-check covers a thread that stored a communicator between the
        // first check and taking the lock.
        synchronized (map) {
            if (map.containsKey(accountUuid)) {
                return map.get(accountUuid);
            }

            MailCommunicator
                mailCommunicator =
                intitializeCommunicator(account);
            map.put(accountUuid, mailCommunicator);
            return mailCommunicator;
        }
    }

    /**
     * Picks the setup by authentication method. OAUTH2 accounts get an access token provider over
     * the Android account, a mobile context provider and an OAuth2 client factory for the
     * account's brand value, with no UAS authenticator. Every other method gets a UasAuthenticator
     * and nulls for the OAuth pieces. It returns a new instance on each call without caching it;
     * getMailCommunicator does the caching.
     */
    public MailCommunicator intitializeCommunicator(Account account) {
        MailCommunicator mailCommunicator;
        if (account.getAuthenticationMethod() == Account.AuthenticationMethod.OAUTH2) {
            AccessTokenProvider
                accessTokenProvider =
                new AccessTokenProvider(AccountManager.get(context), account.getAndroidAccount(context));
            OAuthCredentialStore credentialStore = new OAuthCredentialStore();
            MobileContextProvider mobileContextProvider = new MobileContextProvider(context, accessTokenProvider);
            JsonOAuth2ClientFactoryFactory factoryFactory = new JsonOAuth2ClientFactoryFactory(credentialStore);

            mailCommunicator = new MailCommunicator(
                null,
                true,
                accessTokenProvider,
                mobileContextProvider,
                account,
                factoryFactory.oAuth2ClientFactory(account.getEuebrand()));
        } else {
            // The account itself serves as the login token source, together with its UAS host,
            // login name and REST service id.
            UasAuthenticator
                uasAuthenticator =
                new UasAuthenticator(
                    account,
                    account.getUasHost(),
                    account.getLoginName(),
                    account.getRestServiceId());
            mailCommunicator = new MailCommunicator(
                uasAuthenticator,
                false,
                null,
                null,
                account, null);
        }
        return mailCommunicator;
    }
}
