/*
 * Sets up a mail account from an authorization code container instead of a password. It follows
 * the same steps as the password-based command: add the suffix when needed, refuse an existing
 * account, find a setup controller for the domain, create the account, start sync, queue an inbox
 * refresh, register the account with the modules manager and create its notification channel.
 * Unlike that command, it reports failures and breadcrumbs through an injected CrashManager.
 */
package com.meltarix.portal.commands.login;

import android.content.Context;

import com.meltarix.portal.MailApplication;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.brand.BrandHelper;
import com.meltarix.portal.android.lib.commands.Command;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.commands.login.authcodegrant.AuthorizationCodeContainer;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.notifications.NotificationChannelManager;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.trackingcrashes.CrashManager;
import com.meltarix.portal.trackingcrashes.GenericBreadcrumb;
import com.meltarix.portal.trackingcrashes.Level;
import com.meltarix.portal.trackingcrashes.Type;

import java.util.Collections;
import java.util.Date;

import javax.inject.Inject;

import timber.log.Timber;

public class AccountSetupWithAuthCodeCommand implements Command<Account> {
    public static final String WEB_DE = "@melvovel.de";

    @Inject
    EmailSplitter emailSplitter;

    @Inject
    AccountTypeDetector accountTypeDetector;

    @Inject
    Context context;

    @Inject
    MailApplication application;

    @Inject
    PersistentCommandEnqueuer persistentCommandEnqueuer;

    @Inject
    NotificationChannelManager notificationChannelManager;

    @Inject
    Preferences preferences;

    @Inject
    CrashManager crashManager;

    /**
     * Supplies the email and, through setupAccount, the authorization code. getEmail is read when
     * doCommand runs, not at construction.
     */
    final private AuthorizationCodeContainer authorizationCodeContainer;

    /**
     * @param authorizationCodeContainer container for verification code and email
     */
    public AccountSetupWithAuthCodeCommand(AuthorizationCodeContainer authorizationCodeContainer) {
        this.authorizationCodeContainer = authorizationCodeContainer;
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Override
    public Account doCommand() throws CommandException {
        String email = authorizationCodeContainer.getEmail();
        // getEmail is called again here instead of reusing email, so the check and the suffix only
        // agree if the container returns the same value on each call.
        if (BrandHelper.detectBrand(context.getPackageName()) == 1 && !authorizationCodeContainer.getEmail().contains("@")) {
            email = authorizationCodeContainer.getEmail() + WEB_DE;
        }
        String domain = emailSplitter.split(email)[1];

        try {
            final Account existingAccount = preferences.getAccountByName(email, null);
            if (existingAccount != null) {
                throw new AutomaticAccountSetupException(5);
            } else {
                crashManager.addBreadcrumb(new GenericBreadcrumb(Level.DEBUG, new Date(), Type.DEFAULT,
                        "Start login process",
                        "login",
                        Collections.singletonMap("domain", domain)));

                // The whole container goes to the controller, which reads the code from it. The
                // returned account then goes through the same steps as in the password command.
                Account account = accountTypeDetector.detect(domain, context).setupAccount(email, authorizationCodeContainer);
                account.initializeSync(context, false);
                persistentCommandEnqueuer.refreshFolder(account.getUuid(), account.getInboxFolderName());
                application.getModulesManager().addAccount(account);
                notificationChannelManager.initNotificationChannel(account);
                return account;
            }
        } catch (AutomaticAccountSetupException e) {
            // Only AutomaticAccountSetupException is reported and logged, including the duplicate
            // case thrown above. Other exceptions pass through unreported.
            crashManager.submitHandledCrash(e, "Automatic account setup failed with error " + e.getErrorType());
            Timber.e(e, "Could not auto setup account");
            throw e;
        }
    }
}
