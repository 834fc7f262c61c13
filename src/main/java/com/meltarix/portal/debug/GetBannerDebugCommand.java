/*
 * Runs as a Command<String>. The constructor fills its fields from the application component.
 * doCommand takes the default account, asks that account's mail communicator for the banner of
 * businessId and returns the response body as text. A missing account, an empty response, and I/O
 * or account failures each end as a CommandException.
 */
package com.meltarix.portal.debug;

import android.content.Context;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.AccountUnavailableException;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.commands.Command;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.MailCommunicatorProvider;

import java.io.IOException;

import javax.inject.Inject;

import okhttp3.Response;

/**
 * Fetches the banner that the ad server would deliver for a business id, for the banner debug
 * screen.
 */
public class GetBannerDebugCommand implements Command<String> {

    @Inject
    MailCommunicatorProvider mailCommunicatorProvider;

    @Inject
    Context context;

    @Inject
    Preferences preferences;

    private final String businessId;

    public GetBannerDebugCommand(String businessId) {
        // Injection runs first, so the application component must exist before this command is
        // constructed.
        ComponentProvider.getApplicationComponent().inject(this);
        this.businessId = businessId;
    }

    @Override
    public String doCommand() throws CommandException {
        Account account = preferences.getDefaultAccount();
        // Without a default account there is no communicator to ask, so the command fails right
        // away.
        if (account == null) {
            throw new CommandException("No account for the banner debug request");
        }
        // try-with-resources closes the response after the body is read, and also when one of the
        // checks throws.
        try (Response response = mailCommunicatorProvider.getMailCommunicator(account.getUuid()).getBannerDebug(businessId)) {
            // A null response or a null body is turned into an error instead of an empty banner.
            if (response == null || response.body() == null) {
                throw new CommandException("No banner for " + businessId);
            }
            // string() reads the whole body into memory before the response is closed.
            return response.body().string();
        } catch (IOException | AccountUnavailableException e) {
            // Wraps the IOException from the request or body read, or the
            // AccountUnavailableException from getMailCommunicator, keeping it as the cause.
            throw new CommandException("Banner debug request failed", e);
        }
    }
}
