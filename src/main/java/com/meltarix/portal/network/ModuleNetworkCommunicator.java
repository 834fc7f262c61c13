package com.meltarix.portal.network;

import com.meltarix.portal.account.AccountUnavailableException;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.auth.NetworkCallable;
import com.meltarix.portal.android.lib.auth.NetworkCommunicator;
import com.meltarix.portal.injection.ComponentProvider;

import javax.inject.Inject;

import retrofit2.Response;

/**
 * A {@link NetworkCommunicator} which uses the {@link MailCommunicator} of the given mail account
 * to perform network requests.
 */
public class ModuleNetworkCommunicator implements NetworkCommunicator {

    /**
     * The communicator is looked up again on every request, not stored, so account removal is seen
     * at the next call.
     */
    private final String accountUuid;
    private final ServiceUrlProvider serviceUrlProvider;
    private final ServiceScopeProvider serviceScopeProvider;
    @Inject
    MailCommunicatorProvider communicatorProvider;


    /**
     * Creates a new instance of {@link ModuleNetworkCommunicator}.
     *
     * @param uuid               The UUID of the mail account for which this instance is created.
     * @param baseUrlProvider    Provides the base URL that is utilized by this instance.
     * @param oAuthScopeProvider Provides the OAuth scope.
     */
    ModuleNetworkCommunicator(final String uuid,
    final ServiceUrlProvider baseUrlProvider, final ServiceScopeProvider oAuthScopeProvider) {
        this.serviceScopeProvider = oAuthScopeProvider;
        // Injection happens before accountUuid and serviceUrlProvider are set, so injection must
        // not call back into this object.
        ComponentProvider.getApplicationComponent().inject(this);
        this.accountUuid = uuid;
        this.serviceUrlProvider = baseUrlProvider;
    }

    @Override
    public <T> Response<T> executeRequest(final NetworkCallable<T> callable)
            throws RequestException {
        try {
            // The OAuth scope is read on each request rather than once at construction.
            return getMailCommunicator().executeNetworkCall(callable, serviceScopeProvider.getOAuthScope());
        } catch (AccountUnavailableException e) {
            // Account loss is wrapped so callers of the NetworkCommunicator interface only have to
            // handle RequestException.
            throw new RequestException(e);
        }

    }

    @Override
    public String getBaseUrl() {
        return serviceUrlProvider.getServiceUrl();
    }


    /**
     * Returns the mail communicator for the associated user.
     *
     * @return The mail communicator.
     * @throws AccountUnavailableException When the account is not available.
     */
    protected MailCommunicator getMailCommunicator() throws AccountUnavailableException {
        return communicatorProvider.getMailCommunicator(accountUuid);
    }
}
