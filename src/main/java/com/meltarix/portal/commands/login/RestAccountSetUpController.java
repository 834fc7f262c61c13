/*
 * Builds, logs in and stores a new REST mail account for the Provider chosen in the setup UI. Both
 * entry points create an Account from the provider's settings, run a login, then
 * doAfterLoginSteps, which decides contact sync, saves the account, runs extra service calls,
 * loads folders and starts push, in that order. A failure after the Account object exists deletes
 * it through cleanUpAccount and surfaces as an AutomaticAccountSetupException whose integer code
 * depends on the cause. Collaborators come from the application component in the constructor, so
 * that component must be ready first.
 */
package com.meltarix.portal.commands.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.LoginException;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.commands.DoAdditionalServiceCommand;
import com.meltarix.portal.commands.login.authcodegrant.AuthorizationCodeContainer;
import com.meltarix.portal.commands.mail.rest.GetFoldersRestCommand;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.providers.clients.IdentitiesProviderClient;
import com.meltarix.portal.helper.AccountHelper;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.service.UserActionServiceHelper;
import com.meltarix.portal.ui.login.legacy.setup.Provider;

import de.melvovel.mobile.android.mail.R;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.inject.Inject;
import javax.inject.Named;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import timber.log.Timber;

public class RestAccountSetUpController implements AccountSetUpInterface {

    @Inject
    Context context;

    @Inject
    AccountProviderClient accountProviderClient;

    @Inject
    IdentitiesProviderClient identitiesProviderClient;

    @Inject
    @Named("normal")
    OkHttpClient okHttpClient;

    @Inject
    OAuth2LoginController loginController;

    @Inject
    Preferences preferences;

    @Inject
    CorrectLoginIdentityVerifier correctLoginIdentityVerifier;

    /**
     * Source of brand fields, the incoming server URI template and, for legacy tokens, the login
     * controller's provider; fixed for this controller's lifetime.
     */
    private final Provider provider;

    public RestAccountSetUpController(Provider provider) {
        ComponentProvider.getApplicationComponent().inject(this);
        this.provider = provider;
    }

    /**
     * Sets up an account with the given credentials.
     *
     * @param loginName Account email coming from the UI;
     * @param password  Account password coming from the UI/authToken;
     * @return one Account configured and ready to use with the provided loginName and password.
     */
    @Override
    @SuppressLint("ApplySharedPref")
    public Account setUpAccount(String loginName, String password) throws AutomaticAccountSetupException {
        // Declared outside the try so every catch can clean up; it stays null when
        // createRestAccount throws, and cleanUpAccount then does nothing.
        Account account = null;
        try {
            account = createRestAccount(loginName, password);
            if (account.getAuthenticationMethod() == Account.AuthenticationMethod.OAUTH2) {
                // For OAuth2 accounts a per-account flag, keyed by the new UUID plus a suffix, is
                // stored as false; commit writes synchronously before login starts, the call the
                // suppressed ApplySharedPref lint check flags.
                context.getSharedPreferences("com.meltarix.android.clean_refresh_token", 0).edit()
                        .putBoolean(account.getUuid() + ".should_clean_refresh_token", false).commit();
            }
            RestLoginController restLoginController = getLoginController(account, provider, context);
            restLoginController.login(account, loginName, password);

            doAfterLoginSteps(account);
        } catch (IOException e) {
            // Code mapping: a network failure gives 1, a LoginException goes through
            // convertLoginException, an AutomaticAccountSetupException is rethrown unchanged
            // because its branch precedes the generic one, and anything else, such as a
            // URISyntaxException from createRestAccount, gives 3.
            Timber.e(e, "Network problems");
            cleanUpAccount(account);
            throw new AutomaticAccountSetupException(1);
        } catch (LoginException e) {
            Timber.e(e, "LegacyLoginException: Status: " + e.getStatus() + " Reason: " + e.getReason());
            cleanUpAccount(account);
            throw convertLoginException(e);
        } catch (AutomaticAccountSetupException e) {
            Timber.e(e, "AutomaticAccountSetupException");
            cleanUpAccount(account);
            throw e;
        } catch (Exception e) {
            Timber.e(e, "Exception");
            cleanUpAccount(account);
            throw new AutomaticAccountSetupException(3);
        }

        return account;
    }

    /**
     * Sets up an account with the credentials of an authorization code grant.
     *
     * @param emailAddress               required - Account email coming from the UI;
     * @param authorizationCodeContainer required - container that holds the requests credentials
     * @return one Account configured and ready to use with the provided {@link AuthorizationCodeContainer}.
     */
    @SuppressLint("ApplySharedPref")
    @Override
    public Account setupAccount(final String emailAddress, final AuthorizationCodeContainer authorizationCodeContainer) throws AutomaticAccountSetupException {
        Account account = null;
        try {
            // The authorization code takes the password's place, so it also ends up in the store
            // URI's user info; the brand from the container then overrides the provider's.
            account = createRestAccount(emailAddress, authorizationCodeContainer.getAuthorizationCode());
            account.setEuebrand(authorizationCodeContainer.getEueBrand());
            if (account.getAuthenticationMethod() == Account.AuthenticationMethod.OAUTH2) {
                context.getSharedPreferences("com.meltarix.android.clean_refresh_token", 0).edit()
                        .putBoolean(account.getUuid() + ".should_clean_refresh_token", false).commit();
            }
            // The code grant always uses the injected OAuth2 controller, and the account is
            // registered in preferences before the identity check runs.
            loginController.login(account, authorizationCodeContainer);
            preferences.addNewAccount(account);
            correctLoginIdentityVerifier.verifyCorrectIdentity(account);

            doAfterLoginSteps(account);

        } catch (IOException e) {
            // There is no LoginException branch here, so anything other than an IOException or
            // AutomaticAccountSetupException becomes code 3.
            Timber.e(e, "Network problems");
            cleanUpAccount(account);
            throw new AutomaticAccountSetupException(1);
        } catch (AutomaticAccountSetupException e) {
            Timber.e(e, "AutomaticAccountSetupException");
            cleanUpAccount(account);
            throw e;
        } catch (Exception e) {
            Timber.e(e, "Exception");
            cleanUpAccount(account);
            throw new AutomaticAccountSetupException(3);
        }

        return account;
    }

    /**
     * The contact-sync flag is set before persistAccount saves the account, persistAccount yields
     * the row id setupPush needs, and the extra service calls and folder refresh log a
     * CommandException instead of failing setup.
     */
    private void doAfterLoginSteps(Account account) throws IOException {
        checkIfAccountCanUseContactSync(account);

        final long accountId = persistAccount(account);

        doAdditionalServiceCalls(account);

        refreshFolders(account.getUuid());
        setupPush(accountId);

    }

    protected RestLoginController getLoginController(Account account, Provider provider, Context context) {
        // The local controller in this branch shadows the injected field, so the final return
        // hands back the injected OAuth2 controller.
        if (account.getAuthenticationMethod() == Account.AuthenticationMethod.LEGACY_TOKEN) {
            LegacyLoginController loginController = new LegacyLoginController(context);
            loginController.setProvider(provider);
            return loginController;
        }
        return loginController;
    }

    /**
     * Determines if accounts can used contact sync of server side contacts
     */
    protected void checkIfAccountCanUseContactSync(Account account) throws IOException {
        if (account.isWEBDE() || account.isGMXCom() || account.isGMXNet() || account.isMailcom()) {
            account.setCanUseContactSync(true);
        } else if (account.isEue()) {

            // For EUE accounts the OX type reported by oxjump decides about contact sync

            final Response oxJumpResponse = callOXJumpService(account);
            // Only a 2xx response whose body is exactly NONE, with no trimming or case folding,
            // enables sync; any other status throws, which fails setup with code 1 and deletes the
            // account.
            if (oxJumpResponse.isSuccessful()) {
                final String oXType = oxJumpResponse.body().string();
                account.setCanUseContactSync("NONE".equals(oXType));
            } else {
                throw new IOException("Could not get OXType of account");
            }
        } else {
            account.setCanUseContactSync(false);
        }
    }

    protected Response callOXJumpService(Account account) throws IOException {
        // Blocking request on the calling thread; addQueryParameter percent-encodes the email as
        // needed.
        final HttpUrl url = HttpUrl.parse("https://oxjump.provider.example/getOxType").newBuilder()
                .addQueryParameter("account", account.getEmail()).build();
        final Request request = new Request.Builder().url(url).build();
        return okHttpClient.newCall(request).execute();
    }

    protected AutomaticAccountSetupException convertLoginException(LoginException e) {

        // Only status 0 gets a specific code: reason 21 gives 4 and reason 20 gives 0, while
        // status 1 with reason 21 falls through to 3.
        if (e.getStatus() == 0 && e.getReason() == 21) {
            return new AutomaticAccountSetupException(4);
        } else if (e.getStatus() == 0 && e.getReason() == 20) {
            return new AutomaticAccountSetupException(0);
        }

        return new AutomaticAccountSetupException(3);
    }

    protected Account createRestAccount(String emailAddress, String password)
            throws URISyntaxException, AutomaticAccountSetupException {

        final Account account = new Account();
        account.setLastTimeUserEnteredAccount(System.currentTimeMillis());
        account.setLastNotifiedInternalDate(System.currentTimeMillis());

        account.setNedstatAccountType(provider.getNedstataccounttype());
        account.setEuebrand(provider.getEuebrand());
        account.setLoginName(emailAddress);
        account.setEmail(emailAddress);
        account.setOutboxFolderName(context.getString(R.string.special_mailbox_name_outbox));
        // Special folder names are blanked here; only the outbox gets a localized name.
        resetSpecialFolderNames(account);

        URI incomingUriTemplate = provider.getIncomingUriTemplate();

        // Scheme, host and port come from the template, the user info is loginName:password, and
        // path, query and fragment are dropped; this URI constructor percent-escapes characters
        // such as '@' in the user info, and a template port of -1 leaves the port out.
        URI incomingUri = new URI(incomingUriTemplate.getScheme(), emailAddress + ":" + password,
                incomingUriTemplate.getHost(), incomingUriTemplate.getPort(), null, null, null);

        account.setStoreUri(incomingUri.toString());
        account.setFolderPushMode(Account.FolderMode.FIRST_CLASS);
        account.setUsingPush(true);

        // These checks aren't exclusive; if several were true, the last matching LED colour would
        // win.
        if (account.isWEBDE()) {
            account.getNotificationSetting().setLedColor(16365824);
        }
        if (account.isGMXCom() || account.isGMXNet()) {
            account.getNotificationSetting().setLedColor(537994);
        }
        if (account.isMailcom()) {
            account.getNotificationSetting().setLedColor(5405887);
        }
        if (account.isEue()) {
            account.getNotificationSetting().setLedColor(15759);
        }
        account.initCapabilities();
        return account;
    }

    private void resetSpecialFolderNames(Account account) {
        account.setDraftsFolderName("");
        account.setTrashFolderName("");
        account.setSentFolderName("");
        account.setArchiveFolderName("");
        account.setSpamFolderName("");
    }

    protected long persistAccount(Account account) {
        String owner = new OwnerNameResolver().getOwnerName(account.getEmail());
        account.setName(owner);
        account.save(preferences, true);
        preferences.addNewAccount(account);
        final int brand = AccountHelper.getBrand(account);
        final Uri persistedAccount = accountProviderClient.addAccount(account.getUuid(), account.getLoginName(), brand);
        // The row id is the last path segment of the returned Uri, so a segment of 42 gives 42; a
        // null Uri or a non-numeric segment throws, which the setup methods turn into code 3 after
        // cleanup.
        final long accountId = Long.parseLong(persistedAccount.getLastPathSegment());
        preferences.setLastUsedAccountId(accountId);
        if (account.getBrand() == 3) {
            identitiesProviderClient.extractAndPersistIdentities(account, accountId, true);
        }
        return accountId;
    }

    protected void setupPush(long accountId) {
        // A new helper per call; the id must be the one persistAccount just stored.
        final UserActionServiceHelper userActionServiceHelper = new UserActionServiceHelper();
        userActionServiceHelper.setupPushing(accountId);
    }

    protected void refreshFolders(String accountUuid) {
        final GetFoldersRestCommand getFoldersRestCommand = new GetFoldersRestCommand(accountUuid);
        try {
            // A CommandException is logged and ignored, so setup still succeeds without a folder
            // list.
            getFoldersRestCommand.doCommand();
        } catch (CommandException e) {
            Timber.e(e, "refreshFolders failed");
        }
    }

    protected void doAdditionalServiceCalls(Account account) {
        final DoAdditionalServiceCommand doAdditionalServiceCommand = new DoAdditionalServiceCommand(account);

        try {
            // As in refreshFolders, a CommandException is logged and setup continues.
            doAdditionalServiceCommand.doCommand();
        } catch (CommandException e) {
            Timber.e(e, "some error happened during executing additionalServiceCalls");
        }

    }

    public void cleanUpAccount(Account account) {
        // Null check covers failures before createRestAccount returned an Account.
        if (account != null) {
            preferences.deleteAccount(account);
        }
    }

}
