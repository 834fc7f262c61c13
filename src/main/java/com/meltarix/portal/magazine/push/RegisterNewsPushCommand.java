/*
 * Registers this installation's Firebase token with the news service for one account. It reads the
 * stored push token, adds the urn:fcm: prefix, and pairs it with the magazine application id. It
 * then passes that body to the account's mail communicator and sends the request. The register
 * date in the magazine preferences is written only after both communicator calls return.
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
 *  Registers a device to the news service.
 */
public class RegisterNewsPushCommand implements Command<Boolean> {

    @Inject
    MailCommunicatorProvider mailCommunicatorProvider;

    private final Account account;

    public RegisterNewsPushCommand(Account account) {
        ComponentProvider.getApplicationComponent().inject(this);
        this.account = account;
    }

    @Override
    public Boolean doCommand() throws CommandException {
        // This call is made before the try, so a failure here is not wrapped in the registering
        // exception below.
        MailCommunicator mailCommunicator = getMailCommunicator();
        FirebasePushPreferences pushPreferences = new FirebasePushPreferences();
        MagazinePreferenceManager magazinePreferenceManager = new MagazinePreferenceManager();

        try {
            String token = pushPreferences.getPushToken();

            // If no token is stored, nothing is sent and no date is written, but the command still
            // returns true.
            if(!token.isEmpty()) {
                String tokenToRegister = "urn:fcm:" + token;

                NewsPushRegistrationBody newsPushRegistrationBody = new NewsPushRegistrationBody(magazinePreferenceManager.getApplicationId(), tokenToRegister);

                mailCommunicator.registerNewsPush(newsPushRegistrationBody);
                // This command passes true here, while the unregister command passes false.
                mailCommunicator.performNewsServiceRequest(true);
                magazinePreferenceManager.setLastPushRegisterDate(System.currentTimeMillis());
            }

        } catch (Exception e) {
            // Any failure inside the try, including from the communicator, becomes a
            // CommandException with the original cause attached.
            throw new CommandException("Error while registering for News Push", e);
        }
        return true;
    }

    MailCommunicator getMailCommunicator() throws AccountUnavailableException {
        return  mailCommunicatorProvider.getMailCommunicator(account.getUuid());
    }
}
