/*
 * Builds a signed interception page address for one account. It asks the account's mail
 * communicator for interception descriptors and uses only the first one. If that entry has both a
 * frontend URL and a type, and the account is found in preferences, it fetches a one-time token
 * and rebuilds the URL with four fixed query parameters. Any other outcome ends in a
 * CommandException, so callers never receive a null Uri.
 */
package com.meltarix.portal.commands.ads;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.AccountUnavailableException;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.Command;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.ott.GetOneTimeTokenCommand;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.MailCommunicator;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.network.responses.InterceptionUrlResponse;

import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Command class getting the interception url.
 */
public class GetInterceptionUrlCommand implements Command<Uri> {

    private static final String INTERCEPTIONTYPE_URL_PARAM = "interceptiontype";

    private static final String OTT_URL_PARAM = "ott";

    private static final String TARGET_URL_PARAM = "tgt";

    private static final String TSID_VALUE_ANDROID_MOBILE = "AndroidMobile";

    private static final String TSID_URL_PARAM = "tsid";

    /**
     * Sent as the tgt parameter; appendQueryParameter percent-encodes it, so its own "?", "=" and
     * ":" characters do not break the outer query string.
     */
    private static final String INTERCEPTION_TARGET_URL
            = "http://mobileapp.action/?mobileAction=mobile:interception:close";

    @Inject
    MailCommunicatorProvider mailCommunicatorProvider;

    @Inject
    Preferences preferences;

    @Inject
    Context context;

    private final String accountUuid;

    public GetInterceptionUrlCommand(final String accountUuid) {
        // Injection has to run before doCommand, because the three injected fields are read only
        // there.
        ComponentProvider.getApplicationComponent().inject(this);
        this.accountUuid = accountUuid;
    }

    @Override
    public Uri doCommand() throws CommandException {

        try {

            // body() can be null, and a list can be empty; both cases fall through to the final
            // throw.
            final List<InterceptionUrlResponse> response =
                    getCommunicator(accountUuid).getInterceptionUrl().body();

            if (response != null && response.size() > 0) {

                final InterceptionUrlResponse urlObject = response.get(0);

                // The descriptor needs both fields: the URL supplies the address and the type
                // becomes the interceptiontype parameter.
                if (urlObject != null && !TextUtils.isEmpty(urlObject.interceptionFrontendUrl)
                        && !TextUtils.isEmpty(urlObject.interceptionType)) {

                    Timber.d("Got non authorised Interception url: %s", urlObject.interceptionFrontendUrl);

                    final Account currentAccount = preferences.getAccount(accountUuid);
                    // An unknown uuid produces no exception here; it simply skips to the generic
                    // failure below.
                    if (currentAccount != null) {

                        final GetOneTimeTokenCommand getOneTimeTokenCommand =
                                new GetOneTimeTokenCommand(context,
                                        currentAccount.getAndroidAccount(context),
                                        currentAccount.getOTTLoginUrl(),
                                        currentAccount.getOTTServiceId(),
                                        "ott_interceptions");

                        final String oneTimeToken = getOneTimeTokenCommand.doCommand();

                        final Uri parsedInterceptionUrl = Uri.parse(urlObject.interceptionFrontendUrl);

                        final Uri.Builder interceptionUrlBuilder = new Uri.Builder();
                        interceptionUrlBuilder.scheme(parsedInterceptionUrl.getScheme());
                        interceptionUrlBuilder.authority(parsedInterceptionUrl.getAuthority());
                        interceptionUrlBuilder.path(parsedInterceptionUrl.getPath());
                        interceptionUrlBuilder.appendQueryParameter(INTERCEPTIONTYPE_URL_PARAM, urlObject.interceptionType);
                        interceptionUrlBuilder.appendQueryParameter(OTT_URL_PARAM, oneTimeToken);
                        interceptionUrlBuilder.appendQueryParameter(TARGET_URL_PARAM, INTERCEPTION_TARGET_URL);
                        interceptionUrlBuilder.appendQueryParameter(TSID_URL_PARAM, TSID_VALUE_ANDROID_MOBILE);

                        return interceptionUrlBuilder.build();
                    }

                }
            }

        } catch (AccountUnavailableException | RequestException e) {
            Timber.e(e, "Interception could not be retrieved");
            // Keeps the cause, unlike the causeless throw at the end that covers empty or
            // incomplete responses and a missing account.
            throw new CommandException("Interception could not be retrieved", e);
        }

        throw new CommandException("Interception could not be retrieved");
    }

    /**
     * Can throw AccountUnavailableException, which doCommand catches and wraps.
     */
    private MailCommunicator getCommunicator(final String accountUuid) throws AccountUnavailableException {
        return mailCommunicatorProvider.getMailCommunicator(accountUuid);
    }


}
