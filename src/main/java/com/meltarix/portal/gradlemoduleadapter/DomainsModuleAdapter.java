/*
 * Supplies the two endpoint addresses used to check domains against a trust classification. It
 * prefers addresses advertised in the PAC of a REST-store account and falls back to fixed
 * defaults. Both public getters pick the account with findRestAccount and fetch its PAC through
 * requestPac. They use the matching URI only when both the PAC and that URI are non-null, so
 * callers always get a non-null string. This class keeps no cached result, so each getter call
 * repeats the account search and the PAC request.
 */
package com.meltarix.portal.gradlemoduleadapter;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.AccountUnavailableException;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.LoginException;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.rest.PacExposer;
import com.meltarix.portal.android.mail.emig.EmigDomainsModuleAdapter;
import com.meltarix.portal.network.MailCommunicatorProvider;

import javax.inject.Inject;

import timber.log.Timber;

public class DomainsModuleAdapter implements EmigDomainsModuleAdapter {

    /**
     * Fallback returned by the matching getter when no REST-store account exists, the PAC request
     * fails, or the PAC lacks that URI.
     */
    private static final String SINGLE_TRUSTED_URL = "https://trust-check.example/1/rest/EmigTrustClassification/";
    private static final String TOP_TRUSTED_URL = "https://trust-check.example/1/rest/Domains/Top/Trusted/";

    private final Preferences preferences;
    private final MailCommunicatorProvider mailCommunicatorProvider;

    @Inject
    public DomainsModuleAdapter(Preferences preferences, MailCommunicatorProvider mailCommunicatorProvider) {
        this.preferences = preferences;
        this.mailCommunicatorProvider = mailCommunicatorProvider;
    }

    /**
     * Turns any of the four caught failures from the communicator lookup or the PAC request into a
     * logged warning and a null result. The getters then fall back to their default URL instead of
     * throwing.
     */
    private PacExposer requestPac(Account account) {
        PacExposer pacExposer;
        try {
            pacExposer = mailCommunicatorProvider.getMailCommunicator(account.getUuid()).requestPAC();
        } catch (RequestException | LoginException | IllegalStateException | AccountUnavailableException e) {
            Timber.w(e, "Was not able to get a mail communicator");
            pacExposer = null;
        }
        return pacExposer;
    }

    @Override
    public String getCheckForTrustedDomainUri() {
        String result = SINGLE_TRUSTED_URL;
        Account account = findRestAccount();
        if (account != null) {
            PacExposer pacExposer = requestPac(account);
            if (pacExposer != null && pacExposer.getEmigTrustClassificationUri() != null) {
                result = pacExposer.getEmigTrustClassificationUri();
            }
        }
        return result;
    }

    // returns the last account that uses the REST store, or null if there is none
    private Account findRestAccount() {
        Account foundAccount = null;
        for (Account account : preferences.getAccounts()) {
            if (account.isUsingRestStore()) {
                foundAccount = account;
            }
        }
        return foundAccount;
    }

    @Override
    public String getTopTrustedDomainsUri() {
        String result = TOP_TRUSTED_URL;
        Account account = findRestAccount();
        if (account != null) {
            PacExposer pacExposer = requestPac(account);
            if (pacExposer != null && pacExposer.getEmigServiceTopAllUri() != null) {
                result = pacExposer.getEmigServiceTopAllUri();
            }
        }
        return result;
    }
}
