/*
 * Builds a signed-in account for one test. It starts a stub server, registers the mail, sign-in
 * and cloud stubs on it, creates the mailbox and gets an access token through the sign-in flow. It
 * then stores the account and that token in the account manager and registers the module's two
 * content providers. Tests pass credentials() to the cloud client and must call stop() when they
 * finish, because the server keeps running until then.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.meltarix.portal.android.lib.requestflow.TokensForTests;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.slimclient.SmartDriveCredentials;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.slimclient.contentprovider.SmartDriveContentProvider;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.RestFSContentProvider;

import org.robolectric.Robolectric;

import stubs.StubServer;
import stubs.cloud.CloudStorageServer;
import stubs.mail.MailServer;
import stubs.signin.SignInServer;

/**
 * A mail account signed in on this device as the mail app leaves it (the account in the account
 * manager with its access tokens), the servers it talks to and the cloud module's providers.
 */
final class CloudTestAccount {

    static final String EMAIL = "anna@example.org";
    /**
     * Counts instances across the whole test process, so no two accounts get the same uuid.
     */
    private static int accounts;

    /** The account's uuid, new for each test: the picker's communicators live as long as the process. */
    final String uuid = "account-uuid-" + ++accounts;

    final StubServer server;
    final MailServer mailServer;
    final CloudStorageServer cloud;
    final Account account = new Account(EMAIL, "de.melvovel.mobile.android.mail");
    final Application context = ApplicationProvider.getApplicationContext();

    CloudTestAccount() throws Exception {
        // the request headers name the app's version, which a build sets in the manifest
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionName = "7.1";
        server = StubServer.start();
        mailServer = new MailServer().register(server);
        SignInServer.register(server, mailServer);
        // The cloud stub looks up a bearer token's owner through the mail stub, so the token
        // obtained below is what identifies this account to the cloud storage.
        cloud = CloudStorageServer.register(server, mailServer::accountOfToken);
        mailServer.addAccount(EMAIL, "secret");
        String token;
        try {
            token = TokensForTests.accessToken(server, EMAIL, "secret");
        } catch (Exception e) {
            // A constructor that throws leaves the caller no object to call stop() on, so the
            // already started server is stopped here before the failure is rethrown.
            server.stop();
            throw e;
        }
        AccountManager accountManager = AccountManager.get(context);
        // The account is added without a password; the module reads only the tokens set next.
        accountManager.addAccountExplicitly(account, null, null);
        // The same token goes under both token types the module asks for, so either lookup finds
        // it.
        accountManager.setAuthToken(account, "context", token);
        accountManager.setAuthToken(account, "cloud_restfs", token);
        // Registered under the authorities the module queries; without this, provider lookups for
        // those authorities would find nothing.
        Robolectric.setupContentProvider(RestFSContentProvider.class, "de.melvovel.mobile.android.mail.restfsprovider");
        Robolectric.setupContentProvider(SmartDriveContentProvider.class, "de.melvovel.mobile.android.mail.SmartDriveContentProvider");
    }

    SmartDriveCredentials credentials() {
        // Ties the per-test uuid, the Android account and the stub server's URL together, which is
        // everything a communicator needs to reach the stub storage.
        return new SmartDriveCredentials(uuid, account, server.baseUrl());
    }

    void stop() {
        // Only the server needs stopping; the account manager entries and providers are left as
        // they are.
        server.stop();
    }
}
