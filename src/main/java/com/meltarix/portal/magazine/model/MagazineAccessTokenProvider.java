package com.meltarix.portal.magazine.model;

import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.AccountUnavailableException;
import com.meltarix.portal.android.lib.LoginException;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.magazine.preferences.MagazineAccountFilter;
import com.meltarix.portal.network.MailCommunicatorProvider;

import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

/**
 * Provides an access token for the magazine authentication.
 */
@Singleton
public class MagazineAccessTokenProvider {

    private final MagazineAccountFilter magazineAccountFilter;
    private final MailCommunicatorProvider mailCommunicatorProvider;

    /**
     * Creates an {@link MagazineAccessTokenProvider} instance.
     * @param magazineAccountFilter The {@link MagazineAccountFilter} to use to find appropriate
     * accounts for authentication.
     * @param mailCommunicatorProvider The {@link MailCommunicatorProvider} to get
     * {@code MailCommunicator} instances for the found accounts to request access tokens.
     */
    @Inject
    public MagazineAccessTokenProvider(final MagazineAccountFilter magazineAccountFilter, final MailCommunicatorProvider
            mailCommunicatorProvider) {
        this.magazineAccountFilter = magazineAccountFilter;
        this.mailCommunicatorProvider = mailCommunicatorProvider;
    }

    /**
     * Requests an access token for the magazine which is retrieved via the {@code MailCommunicator} of the
     * account chosen by the {@link MagazineAccountFilter}.
     * @return {@link String} containing the retrieved access token. If in any error case the result is an empty string.
     */
    String requestAccessToken() {
        // Stays empty when no account matches or any request fails, so callers always get a
        // non-null string and must treat "" as "no token".
        String accessToken = "";
        Account bestMatchingAccount = magazineAccountFilter.getBestMatchingAccountForAuthentication();
        if (bestMatchingAccount != null) {
            try {
                // Looked up by the account's UUID, which the filter chose at this moment, so a
                // different account may be used on a later call if accounts change.
                accessToken = mailCommunicatorProvider.getMailCommunicator(bestMatchingAccount.getUuid())
                        .getMagazineAccessToken();
            } catch (LoginException | RequestException | AuthenticatorException | OperationCanceledException
                    | IOException exception) {
                // Failures are only logged at debug level and swallowed; the caller cannot tell a
                // network error from a login error.
                Timber.d(exception, "Could not get an access token.");
            } catch (AccountUnavailableException exception) {
                // Kept separate so this case is logged with its own message.
                Timber.d(exception, "No valid account found. This should never happen because we checked" +
                        " before for valid accounts");
            }
        }
        return accessToken;
    }
}
