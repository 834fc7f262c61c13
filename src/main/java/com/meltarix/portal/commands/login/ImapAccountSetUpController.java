/*
 * Sets up an IMAP-style account from an email address and password. setUpAccount splits the
 * address into user and domain. createImapAccount fills the provider's incoming and outgoing
 * username and URI templates and builds an Account. checkIncoming and checkOutgoing then test both
 * servers against that account. Any failure deletes the account from preferences and throws
 * AutomaticAccountSetupException with a numeric code. On success, persistAccount and then
 * finalizedCalls run; both read the shared account field, so they are valid only after
 * setUpAccount has assigned it.
 */
package com.meltarix.portal.commands.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.commands.login.authcodegrant.AuthorizationCodeContainer;
import com.meltarix.portal.core.FolderAutoConfig;
import com.meltarix.portal.core.controller.MessagingControllerFactory;
import com.meltarix.portal.core.exception.AuthenticationFailedException;
import com.meltarix.portal.core.exception.CertificateValidationException;
import com.meltarix.portal.core.exception.MessagingException;
import com.meltarix.portal.core.transport.Transport;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.providers.clients.IdentitiesProviderClient;
import com.meltarix.portal.helper.AccountHelper;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.poll.ReschedulePollJob;
import com.meltarix.portal.ui.login.legacy.setup.Provider;

import de.melvovel.mobile.android.mail.R;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;

import javax.inject.Inject;

import timber.log.Timber;

public class ImapAccountSetUpController implements AccountSetUpInterface {

    @Inject
    AccountProviderClient accountProviderClient;
    @Inject
    IdentitiesProviderClient identitiesProviderClient;
    @Inject
    Context context;
    @Inject
    EmailSplitter emailSplitter;
    @Inject
    MessagingControllerFactory messagingControllerFactory;
    @Inject
    Preferences preferences;

    /**
     * Assigned by setUpAccount and read by persistAccount and finalizedCalls. It stays null if
     * splitting or account creation fails, which is why removeAccount checks for null.
     */
    private Account account = null;
    private final Provider provider;

    public ImapAccountSetUpController(Provider provider) {
        this.provider = provider;
        // Fills the @Inject fields here so that they are ready before any setup method runs.
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Override
    public Account setUpAccount(final String username, final String password) throws AutomaticAccountSetupException {
        try {
            // Element 0 of the split result is used as the user part and element 1 as the domain,
            // so the splitter must return at least two elements.
            final String[] usernameParts = emailSplitter.split(username);
            // xName is null here, so any $xuser placeholder in the templates stays unreplaced on
            // this path.
            account = createImapAccount(username, usernameParts[0], usernameParts[1], password, null);

            // Incoming is checked before outgoing; an exception from either skips persistAccount,
            // so nothing reaches the account provider.
            checkIncoming(account);
            checkOutgoing(account);

        } catch (final URISyntaxException use) {
            Timber.e(use,"Could not generate store uris");
            removeAccount(account);
            throw new AutomaticAccountSetupException(3);
        } catch (final CertificateValidationException cve) {
            Timber.e(cve,"Server has no valid certificate");
            removeAccount(account);
            throw new AutomaticAccountSetupException(2);
        } catch (final AuthenticationFailedException afe) {
            Timber.e(afe,"Error while testing settings");
            removeAccount(account);
            throw new AutomaticAccountSetupException(0);
        } catch (final IOException ie) {
            Timber.e(ie,"IOException");
            removeAccount(account);
            throw new AutomaticAccountSetupException(1);

        } catch (final Exception e) {
            Timber.e(e,"Error while testing settings");
            removeAccount(account);
            // A failure whose cause is an IOException gets the same code as a direct IOException.
            if (e.getCause() instanceof IOException) {
                throw new AutomaticAccountSetupException(1);
            }
            throw new AutomaticAccountSetupException(3);
        }
        persistAccount();
        finalizedCalls();
        return account;
    }

    @Override
    public Account setupAccount(final String login, final AuthorizationCodeContainer data) throws AutomaticAccountSetupException {
        throw new UnsupportedOperationException("Auth Code Grant is not supported by imap");
    }

    protected void persistAccount() {
        // The account is saved and registered in preferences before the provider row is inserted
        // with its brand.
        account.save(preferences, true);
        preferences.addNewAccount(account);
        final int brand = AccountHelper.getBrand(account);

        final Uri uri = accountProviderClient.addAccount(account.getUuid(), account.getLoginName(), brand);
        // The new row id is read from the last segment of the returned Uri, so a Uri ending in
        // "42" gives 42. A non-numeric segment throws NumberFormatException.
        final long accountId = Long.parseLong(uri.getLastPathSegment());
        // The new account's id is also recorded as the last used one before its identities are
        // extracted.
        preferences.setLastUsedAccountId(accountId);
        identitiesProviderClient.extractAndPersistIdentities(account, accountId, false);
    }

    protected void finalizedCalls() {
        try {
            // A MessagingException is only logged, so setup still returns the account. If
            // refreshRemote throws, the poll job is not rescheduled.
            messagingControllerFactory.getController(account).refreshRemote(account);
            ReschedulePollJob.schedule();
        } catch (MessagingException e) {
            Timber.d(e,"Failed to finalize Setup");
        }
    }

    protected void removeAccount(final Account account) {
        if (account != null) {
            preferences.deleteAccount(account);
        }
    }

    protected Account createImapAccount(final String email, final String username, final String domain, final String password, final String xName)
            throws URISyntaxException {
        String encodedUsername;
        String encodedPassword;
        try {
            // URL-encoding keeps characters such as '@' or ':' from breaking the userInfo part
            // built below; for example "p@ss" becomes "p%40ss" and a space becomes "+".
            encodedUsername = URLEncoder.encode(username, "UTF-8");
            encodedPassword = URLEncoder.encode(password, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this wrapper only satisfies the checked exception.
            throw new RuntimeException(e);
        }

        // Incoming server
        String incomingUsername = provider.getIncomingUsernameTemplate().replaceAll("\\$email", email);
        // The '$' is escaped because replaceAll treats its first argument as a regex. The raw
        // email fills $email, while the encoded user fills $user; with the template "$user" and
        // the user "john", the result is "john".
        incomingUsername = incomingUsername.replaceAll("\\$user", encodedUsername);
        incomingUsername = incomingUsername.replaceAll("\\$domain", domain);
        if (xName != null) {
            incomingUsername = incomingUsername.replaceAll("\\$xuser", xName);
        }

        final URI oldIncomingUri = provider.getIncomingUriTemplate();
        final URI newIncomingUri = new URI(oldIncomingUri.getScheme(), incomingUsername + ":" + encodedPassword, oldIncomingUri.getHost(),
                oldIncomingUri.getPort(), null, null, null);

        //Outgoing server
        String outgoingUsername = provider.getOutgoingUsernameTemplate().replaceAll("\\$email", email);
        outgoingUsername = outgoingUsername.replaceAll("\\$user", encodedUsername);
        outgoingUsername = outgoingUsername.replaceAll("\\$domain", domain);
        if (xName != null) {
            outgoingUsername = outgoingUsername.replaceAll("\\$xuser", xName);
        }

        final URI oldOutgoingUri = provider.getOutgoingUriTemplate();
        // Built the same way as the incoming URI, but from the outgoing template and username.
        final URI newOutgoingUri = new URI(oldOutgoingUri.getScheme(), outgoingUsername + ":" + encodedPassword, oldOutgoingUri.getHost(),
                oldOutgoingUri.getPort(), null, null, null);

        final Account account = new Account();
        // Both timestamps start at the moment of creation.
        account.setLastTimeUserEnteredAccount(System.currentTimeMillis());
        account.setLastNotifiedInternalDate(System.currentTimeMillis());
        account.setNedstatAccountType(provider.getNedstataccounttype());
        final OwnerNameResolver ownerNameResolver = new OwnerNameResolver();
        // The display name is derived from the email address, not taken from user input.
        final String ownerName = ownerNameResolver.getOwnerName(email);
        account.setName(ownerName);
        account.setLoginName(email);
        // The password is stored in the same URL-encoded form that appears in the URIs.
        account.setPassword(encodedPassword);
        account.setEmail(email);
        account.setTransportUri(newOutgoingUri.toString());
        account.setEuebrand(provider.getEuebrand());
        account.setStoreUri(newIncomingUri.toString());
        account.setTransportUri(newOutgoingUri.toString());

        // The special folder names come from localized string resources, so they follow the device
        // language.
        account.setDraftsFolderName(context.getString(R.string.special_mailbox_name_drafts));
        account.setTrashFolderName(context.getString(R.string.special_mailbox_name_trash));
        account.setOutboxFolderName(context.getString(R.string.special_mailbox_name_outbox));
        account.setSentFolderName(context.getString(R.string.special_mailbox_name_sent));

        return account;
    }

    /**
     * Check the incoming configuration for errors by letting the remote store check its settings,
     * and register a folder autoconfiguration for non-pop3 accounts.
     */
    @SuppressLint("DefaultLocale")
    protected void checkIncoming(final Account account) throws MessagingException, InterruptedIOException {
        // Remember the URIs so they can be restored if authentication fails
        final String oldStoreUri = account.getStoreUri();
        final String oldTransportUri = account.getTransportUri();
        try {
            // Only an AuthenticationFailedException triggers the URI restore below; other
            // MessagingExceptions propagate without it.
            account.getRemoteStore().checkSettings();
        } catch (AuthenticationFailedException a) {
            // Restore saved URIs
            account.setStoreUri(oldStoreUri);
            account.setTransportUri(oldTransportUri);
            throw a;
        }

        // Prepare a folder autoconfiguration for the newly created account
        if (!(account.getStoreUri().toLowerCase().startsWith("pop3"))) {
            FolderAutoConfig autoConfig = new FolderAutoConfig(context);
            messagingControllerFactory.getController(account).addListener(autoConfig);
        } else {
            Timber.i("no folder auto config because this is REST or pop3");
        }
    }


    /**
     * Check the outgoing configuration for errors by opening and closing the transport.
     */
    protected void checkOutgoing(final Account account) throws MessagingException {
        final Transport transport = Transport.getInstance(account);
        transport.close();
        // A connection failure here reaches setUpAccount as a MessagingException and leads to the
        // account being removed.
        transport.open();
        transport.close();
    }
}
