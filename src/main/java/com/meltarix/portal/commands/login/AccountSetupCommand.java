/*
 * Sets up a mail account from a login name and password. It adds a suffix to the name when needed
 * and refuses a name that already has an account. It then asks the detector for a setup controller
 * for the domain, and that controller creates the account. After that it starts sync, queues an
 * inbox refresh, registers the account with the modules manager and creates its notification
 * channel. The @Inject fields are filled in the constructor, so doCommand can use them at once.
 * Only AutomaticAccountSetupException is reported as a handled crash and logged before it is
 * rethrown.
 */
package com.meltarix.portal.commands.login;

import android.content.Context;

import com.meltarix.portal.MailApplication;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.brand.BrandHelper;
import com.meltarix.portal.android.lib.commands.Command;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.notifications.NotificationChannelManager;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.trackingcrashes.GenericBreadcrumb;
import com.meltarix.portal.trackingcrashes.HandledCrashCreator;
import com.meltarix.portal.trackingcrashes.Level;
import com.meltarix.portal.trackingcrashes.Type;

import java.util.Collections;
import java.util.Date;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Checks for a provider and creates an account.
 */
public class AccountSetupCommand implements Command<Account> {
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

    private final String login;

    private final String password;

    /**
     * Constructor.
     *
     * @param login name.
     * @param password password.
     */
    public AccountSetupCommand(final String login, final String password) {
        this.login = login;
        this.password = password;
        // Injection runs in the constructor, so every @Inject field is set before doCommand is
        // called.
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Override
    public Account doCommand() throws CommandException {
        Account account;
        String loginName = login;
        // Only brand 1 gets the suffix. With any other brand, or with a login that already
        // contains '@', loginName stays as entered.
        if(BrandHelper.detectBrand(context.getPackageName()) == 1 && !login.contains("@")){
            loginName = login + WEB_DE;
        }
        // The second element of the split is used as the domain for both the breadcrumb and the
        // provider lookup.
        String domain = emailSplitter.split(loginName)[1];
        try {
            final Account existingAccount;
            existingAccount = preferences.getAccountByName(loginName, null);
            if(existingAccount != null) {
                // Thrown inside the try, so a duplicate name is reported and logged like any other
                // setup failure.
                throw new AutomaticAccountSetupException(5);
            } else {
                ComponentProvider.getApplicationComponent().getCrashManager().addBreadcrumb(new GenericBreadcrumb(Level.DEBUG, new Date(), Type.DEFAULT,
                        "Start login process",
                        "login",
                        Collections.singletonMap("domain", domain)));
                account = accountTypeDetector.detect(domain, context).setUpAccount(loginName, password);
                // Sync starts only after the controller has created and saved the account, and the
                // later steps use its uuid and inbox folder name.
                account.initializeSync(context, false);
                persistentCommandEnqueuer.refreshFolder(account.getUuid(), account.getInboxFolderName());
                application.getModulesManager().addAccount(account);

                notificationChannelManager.initNotificationChannel(account);
            }
        } catch (AutomaticAccountSetupException e) {
            HandledCrashCreator.submitHandledCrash(e, "Automatic account setup failed with error " + e.getErrorType());
            Timber.e(e, "Could not auto setup account");
            // Rethrown after reporting, so the caller still sees the failure. Other exception
            // types pass through without a crash report.
            throw e;
        }
        return account;
    }
}
