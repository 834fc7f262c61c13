/*
 * Sets up stub servers for the infrastructure tests. start must be called first: it registers the
 * mail, sign-in, CocosServer, TrackingServer, SentryServer and AdServer handlers on one StubServer
 * with one mail account, and stop shuts that server down. signIn then runs the app's automatic
 * account setup against these servers and blocks until the setup ends.
 */
package com.meltarix.portal.util;

import static com.meltarix.portal.ui.MailScreensTestSupport.waitUntil;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.injection.ComponentProvider;

import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

import stubs.StubServer;
import stubs.ads.AdServer;
import stubs.cocos.CocosServer;
import stubs.mail.MailServer;
import stubs.sentry.SentryServer;
import stubs.signin.SignInServer;
import stubs.tracking.TrackingServer;

/**
 * The server replacements that the infrastructure jobs talk to (mail, remote config, tracking pixels,
 * crash reports, ads), one signed-in account, and waiting for the work that runs in the background.
 */
public final class InfraTestSupport {

    public static final String EMAIL = "anna@example.com";
    public static final String PASSWORD = "anna secret";

    public StubServer server;
    public MailServer mail;
    public CocosServer cocos;
    public TrackingServer tracking;
    public SentryServer sentry;

    public InfraTestSupport start() throws IOException {
        server = StubServer.start();
        mail = new MailServer().register(server);
        // The account is added before the sign-in handler is registered with the mail stub.
        mail.addAccount(EMAIL, PASSWORD);
        SignInServer.register(server, mail);
        cocos = CocosServer.register(server);
        tracking = TrackingServer.register(server);
        sentry = SentryServer.register(server);
        AdServer.register(server);
        return this;
    }

    public void stop() {
        // Handles a start that never ran or failed before the server existed.
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Signs in as the login screen does (the setup hands its result over on the main thread, so the test
     * lets the main looper run meanwhile).
     */
    public Account signIn() {
        AtomicReference<Account> account = new AtomicReference<>();
        // Result and error are stored in atomic references because the setup sets them from an IO
        // thread, not the test thread.
        AtomicReference<Throwable> error = new AtomicReference<>();
        ComponentProvider.getApplicationComponent().getCommandFactory()
                .createAutomaticAccountSetupCommand(EMAIL, PASSWORD)
                .subscribeOn(Schedulers.io())
                .subscribe(account::set, error::set);
        // The wait ends on whichever comes first, the account or an error.
        waitUntil(() -> account.get() != null || error.get() != null);
        if (error.get() != null) {
            // A failed setup fails the test with its cause attached instead of returning null.
            throw new AssertionError("sign-in failed", error.get());
        }
        return account.get();
    }
}
