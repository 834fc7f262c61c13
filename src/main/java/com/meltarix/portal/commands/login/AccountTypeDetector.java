package com.meltarix.portal.commands.login;

import android.content.Context;
import android.net.ConnectivityManager;

import com.meltarix.portal.setup.AccountProviderDetector;
import com.meltarix.portal.ui.login.legacy.setup.Provider;

import java.io.IOException;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Check if account is REST or IMAP and initiate the right ControllerInterface.
 */
public class AccountTypeDetector {

    @Inject
    public AccountTypeDetector() {}
    /**
     * Method, that decides which account provider is relevant for domain specified in parameter.
     *
     * @param domain        The domain for which the provider be looked up
     * @param context       Context for reading configuration of providers.
     *
     * @return AccountSetupController   The right controller for the desired provider.
     *
     * @throws AutomaticAccountSetupException In case the provider couldn't be identified.
     */
    public AccountSetUpInterface detect(final String domain, final Context context) throws AutomaticAccountSetupException {

        final Provider provider;
        try {
            // The connectivity service is handed to the provider detector, which may consult the
            // network while looking up the domain.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            AccountProviderDetector accountProviderLookup = new AccountProviderDetector(context.getResources(), connectivityManager);
            provider = accountProviderLookup.findProviderForDomain(domain);
        } catch (IOException ioException) {
            Timber.e(ioException, "IOException while finding provider");
            // Error type 1 is raised when the provider lookup fails with an IOException.
            throw new AutomaticAccountSetupException(1);
        }

        if(provider == null) {
            // Error type 2 is raised when no provider matches the domain.
            throw new AutomaticAccountSetupException(2);
        }

        // A provider whose incoming URI scheme is "rest" gets the REST controller; every other
        // scheme falls through to IMAP.
        if(provider.getIncomingUriTemplate().getScheme().equals("rest")) {
            return new RestAccountSetUpController(provider);
        } else {
            return new ImapAccountSetUpController(provider);
        }
    }
}
