/*
 * Connects an account with REST infrastructure to the mail backend through the MailCommunicator
 * for its UUID; logging in means obtaining a PAC. checkSettings turns PAC request failures into
 * messaging exceptions, while isLoginNeeded and doLogin report failure as a boolean. doLogin also
 * keeps a persistent lastLoginFailed flag on the account; once it is set, later logins post a
 * ForceLogoutEvent instead of contacting the server. Folder lookups through the generic Store
 * methods are refused, and push support comes from RESTPushRegistrar and a lazily created
 * RESTPusher.
 */
package com.meltarix.portal.core.restmail;

import android.content.Context;
import android.content.SharedPreferences;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.AccountUnavailableException;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.LoginException;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.event.ForceLogoutEvent;
import com.meltarix.portal.android.lib.rest.PacExposer;
import com.meltarix.portal.commands.DoAdditionalServiceCommand;
import com.meltarix.portal.core.Folder;
import com.meltarix.portal.core.Pusher;
import com.meltarix.portal.core.controller.PushReceiver;
import com.meltarix.portal.core.exception.AccountLockedException;
import com.meltarix.portal.core.exception.AuthenticationFailedException;
import com.meltarix.portal.core.exception.MessagingException;
import com.meltarix.portal.core.store.Store;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.MailCommunicator;
import com.meltarix.portal.network.MailCommunicatorProvider;

import java.net.SocketTimeoutException;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class RESTStore extends Store {

    public static final String SCHEME = "rest";

    public static final String FOLDERTYPE_INBOX = "INBOX";
    public static final String FOLDERTYPE_ARCHIV = "ARCHIV";
    public static final String FOLDERTYPE_SPAM = "SPAM";
    public static final String FOLDERTYPE_UNKNOWN = "SPAM_UNKNOWN";
    public static final String FOLDERTYPE_TRASH = "TRASH";
    public static final String FOLDERTYPE_SENT = "SENT";
    public static final String FOLDERTYPE_OUTBOX = "OUTBOX";
    public static final String FOLDERTYPE_DRAFTS = "DRAFTS";

    public static final int POLL_INTERVAL_FOR_PUSH_CAPABLE = 180;

    @Inject
    Preferences preferences;

    @Inject
    Context applicationContext;

    @Inject
    MailCommunicatorProvider mailCommunicatorProvider;

    /**
     * Created by the first getPusher call and returned by every later one.
     */
    private RESTPusher pusher;

    private final DoAdditionalServiceCommand doAdditionalServiceCommand;

    public RESTStore(Account account) throws MessagingException {
        super(account);
        // Fills the @Inject fields; this must come before any use of preferences or
        // mailCommunicatorProvider.
        ComponentProvider.getApplicationComponent().inject(this);

        // An account without REST infrastructure is rejected with an unchecked exception, not a
        // MessagingException.
        if (!account.hasRestInfrastructure()) {
            throw new IllegalArgumentException("Given account has no REST infrastructure");
        }

        doAdditionalServiceCommand = new DoAdditionalServiceCommand(account);
    }

    @Override
    public Folder getFolder(String name) throws MessagingException {
        throw new UnsupportedOperationException("This should not be called. Use getRestFolder() instead");
    }

    @Override
    public List<Folder> getPersonalNamespaces(boolean forceListAll) throws MessagingException {
        throw new UnsupportedOperationException("This should not be called. Use getFolders() instead");
    }

    /**
     * Maps each failure of the PAC request to a typed exception. An unavailable account or a
     * RequestException becomes MessagingException. A LoginException with reason 21 becomes
     * AccountLockedException, and any other LoginException becomes AuthenticationFailedException.
     * A null PAC also ends in a MessagingException.
     */
    @Override
    public void checkSettings() throws MessagingException, SocketTimeoutException {
        final PacExposer pac;
        try {
            pac = getMailCommunicator(account.getUuid()).requestPAC();
        } catch (AccountUnavailableException accUnavailable) {
            Timber.w(accUnavailable, "Account seems to be not available");
            throw new MessagingException("Login failed during checkSettings because of exception", accUnavailable);
        } catch (LoginException e) {
            Timber.e(e, "Error while checking settings");
            // reason 21: account is locked
            if (e.getReason() == 21) {
                throw new AccountLockedException();
            } else {
                throw new AuthenticationFailedException("invalid credentials");
            }
        } catch (RequestException e) {
            throw new MessagingException("Login failed during checkSettings because of exception", e);
        }
        if (pac == null) {
            throw new MessagingException("Login failed during checkSettings. PAC is null.");
        }
    }

    /**
     * checkSettings goes through this method, while doLogin and getPac call
     * mailCommunicatorProvider directly, so an override changes only checkSettings.
     */
    protected MailCommunicator getMailCommunicator(String accountUuid) throws AccountUnavailableException {
        return mailCommunicatorProvider.getMailCommunicator(accountUuid);
    }

    /**
     * Check the PAC if it's available. If not available called for
     * {@link RESTStore#doLogin()}
     */
    public boolean isLoginNeeded() {
        // Asks the communicator for a PAC through getPac; any failure there yields null, so the
        // result is true.
        return getPac() == null;
    }

    /**
     * Have to be called after {@link RESTStore#isLoginNeeded()} have been True.
     * 
     * @return true if a PAC could be obtained, false otherwise
     */
    public boolean doLogin() {
        // Runs once per account: the first call clears a stored failure flag, and later calls
        // leave it alone.
        if (shouldResetLastTimeLoginFail(account)) {
            account.setLastLoginFailed(false);
        }

        // Once a failure with reason 20 has been recorded below, every later attempt stops here
        // and forces a logout with that same code.
        if (account.isLastLoginFailed()) {
            Timber.w("Login Failed permanently -> doLogin() -> RestStore\u2026");
            EventBus.getDefault().post(new ForceLogoutEvent(account.getLoginName(), 20));
            return false;
        }

        Timber.v("Login User: doLogin called...");

        final String serviceId = account.getRestServiceId();
        // The login name falls back to the email address and is saved before the host and service
        // checks, so it persists even if those checks return false.
        if (account.getLoginName() == null) {
            account.setLoginName(account.getEmail());
            account.save(preferences, true);
        }

        // A missing UAS host or REST service id ends the attempt before any request is made.
        if (account.getUasHost() == null) {
            Timber.e("uasServer == null, cannot create login logic");
            return false;
        }

        if (serviceId == null) {
            Timber.e("serviceId == null, cannot create login logic");
            return false;
        }

        Timber.d("RESTStore trying login");
        final PacExposer pac;
        try {
            pac = mailCommunicatorProvider.getMailCommunicator(account.getUuid()).requestPAC();
        } catch (AccountUnavailableException accUnavailable) {
            Timber.w(accUnavailable, "Account seems to be not available");
            return false;
        } catch (LoginException e) {
            // Only status 0 with reason 20 persists the failure; any other login error just
            // returns false and can be retried.
            if (e.getStatus() == 0) {
                Timber.e(e, "The code is LOGGED_OUT");
                // reason 20 marks a persisting login failure, remember it for the account
                if (e.getReason() == 20) {
                    account.setLastLoginFailed(true);
                    account.save(preferences, true);
                }
            } else {
                Timber.w(e, "Exception while trying to get PAC");
            }
            return false;
        } catch (RequestException e) {
            Timber.w(e, "A request exception");
            return false;
        }
        if (pac != null) {
            // Additional service calls run only after a PAC was obtained, and only for accounts
            // that use the REST store.
            if (account.isUsingRestStore()) {
                doAdditionalServiceCalls();
            }
            return true;
        }

        return false;
    }

    @Override
    public boolean isMoveCapable() {
        return true;
    }

    /**
     * Does some additional commands for UAS and UMS
     */
    public void doAdditionalServiceCalls() {
        // A CommandException is logged and not passed on, so a failing extra call does not fail
        // the login.
        try {
            doAdditionalServiceCommand.doCommand();
        } catch (CommandException e) {
            Timber.e(e, "some error happened during executing additionalServiceCalls");
        }
    }

    @Override
    public boolean isPushCapable() {
        // True only when Google Play Services report success; each call creates and injects a new
        // registrar.
        RESTPushRegistrar push = new RESTPushRegistrar();
        return push.isCloudMessagingSupportedByDevice();
    }

    @Override
    public Pusher getPusher(PushReceiver receiver) {
        if (pusher == null) {
            pusher = new RESTPusher(this);
        }
        return pusher;
    }

    /**
     * Requests the PAC of the account.
     * 
     * @return the {@link PacExposer}, or null if it could not be obtained
     */
    protected PacExposer getPac() {
        // Each call asks the communicator for a PAC; every checked failure is logged at warning
        // level and turned into null.
        try {
            return mailCommunicatorProvider.getMailCommunicator(account.getUuid()).requestPAC();
        } catch (AccountUnavailableException accUnavailable) {
            Timber.w(accUnavailable, "Was not able to get a mail communicator");
        } catch (LoginException e) {
            Timber.w(e, "Was not able to login");
        } catch (RequestException e) {
            Timber.w(e, "Geting context failed");
        }
        return null;
    }

    /**
     * Returns whether stored lastLoginTimeFailed should be reset or not.
     * 
     * @param account
     *            for which to query value
     * @return true if so and false otherwise
     */
    private boolean shouldResetLastTimeLoginFail(Account account) {
        // The flag defaults to true, so an account with no stored entry gets true exactly once;
        // writing false makes each later call return false.
        final boolean resetLastTimeLoginFail = preferences.getPreferences()
                .getBoolean(account.getUuid() + ".resetLastTimeLoginFail", true);

        if (resetLastTimeLoginFail) {
            // set flag to false so the reset happens only once
            SharedPreferences.Editor editor = preferences.getPreferences().edit();
            editor.putBoolean(account.getUuid() + ".resetLastTimeLoginFail", false);
            editor.apply();
        }

        return resetLastTimeLoginFail;
    }
}
