/*
 * Removes this device's push registration for an account from the mail server, and returns true
 * only on a 204 No Content answer. It reads the stored push token and sends it with the same
 * urn:fcm: prefix that RegisterPushCommand uses. It returns false without sending anything when no
 * token is stored, and also returns false when the request throws.
 */
package com.meltarix.portal.commands.mail.rest.push;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.Command;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.MailCommunicator;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.push.FirebasePushPreferences;

import java.net.HttpURLConnection;

import javax.inject.Inject;

import timber.log.Timber;

public class UnRegisterPushCommand implements Command<Boolean> {
    private final Account account;
    @Inject
    MailCommunicatorProvider mailCommunicatorProvider;
    FirebasePushPreferences pushPreferences;

    public UnRegisterPushCommand(Account account) {
        // Sets mailCommunicatorProvider, which doCommand uses to reach the account's server.
        ComponentProvider.getApplicationComponent().inject(this);
        this.pushPreferences = new FirebasePushPreferences();
        this.account = account;
    }

    @Override
    public Boolean doCommand() throws CommandException {
        String pushToken = pushPreferences.getPushToken();
        boolean success = false;
        // Unlike registration, a missing token is not reported as a handled crash; the command
        // simply returns false.
        if (!StringUtils.isEmpty(pushToken)) {
            MailCommunicator mailCommunicator =
                mailCommunicatorProvider.getMailCommunicator(account.getUuid());
            String tokenUrn = "urn:fcm:" + pushToken;
            try {
                // Request errors are logged with the account's email and end as false rather than
                // as a CommandException.
                if (mailCommunicator.unregisterPush(tokenUrn).code() == HttpURLConnection.HTTP_NO_CONTENT) {
                    success = true;
                }
            } catch (RequestException e) {
                Timber.e(e, "Could not unregister push: %s", account.getEmail());
            }
        }

        return success;
    }
}
