/*
 * Removes this installation from the news service for one account. If a push token is stored, it
 * passes the token with the urn:fcm: prefix, along with the magazine application id, to the
 * account's mail communicator. It then sends the request and resets the stored register date to 0.
 */
package com.meltarix.portal.magazine.push;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.AccountUnavailableException;
import com.meltarix.portal.android.lib.commands.Command;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.magazine.preferences.MagazinePreferenceManager;
import com.meltarix.portal.network.MailCommunicator;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.push.FirebasePushPreferences;

import javax.inject.Inject;

/**
 * Unregister the current app installation from the news push service.
 */
public class UnregisterNewsPushCommand implements Command<Boolean> {

    @Inject
    MailCommunicatorProvider mailCommunicatorProvider;

    private final Account account;

    public UnregisterNewsPushCommand(Account account) {
        ComponentProvider.getApplicationComponent().inject(this);
        this.account = account;
    }


    @Override
    public Boolean doCommand() throws CommandException {
        // This call is made before the try, so a failure here is not wrapped in the unregistering
        // exception below.
        MailCommunicator mailCommunicator = getMailCommunicator();
        MagazinePreferenceManager magazinePreferenceManager = new MagazinePreferenceManager();
        FirebasePushPreferences pushPreferences = new FirebasePushPreferences();

        try {
            String token = pushPreferences.getPushToken();
            // Unlike in the register command, an empty token skips only this step; the request
            // below still runs and the date is still reset.
            if(!token.isEmpty()) {
                String tokenToUnregister = "urn:fcm:" + token;
                mailCommunicator.unregisterNewsPush(tokenToUnregister, magazinePreferenceManager.getApplicationId());
            }

            mailCommunicator.performNewsServiceRequest(false);
            // This reset comes after the request, so the stored date is kept if the request
            // throws.
            magazinePreferenceManager.setLastPushRegisterDate(0);

        } catch (Exception e) {
            throw new CommandException("Error while unregistering for News Push", e);
        }

        return true;
    }

    MailCommunicator getMailCommunicator() throws AccountUnavailableException {
        return mailCommunicatorProvider.getMailCommunicator(account.getUuid());
    }
}
