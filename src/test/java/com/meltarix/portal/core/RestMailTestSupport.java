/*
 * Starts a stub server that carries the mail and sign-in stubs with two accounts, and signs in the
 * first one through the app's automatic account setup command. Static helpers read the app's local
 * folders and mails through the application component. await subscribes a TestObserver and polls
 * until a value or an error arrives, so callers get a command's result synchronously.
 * runStartedServices runs the services whose start Robolectric only recorded.
 */
package com.meltarix.portal.core;

import static com.meltarix.portal.ui.MailScreensTestSupport.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.database.orm.Mail;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.injection.ApplicationComponent;
import com.meltarix.portal.injection.ComponentProvider;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;

import java.io.IOException;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServer;
import stubs.mail.MailServer;
import stubs.signin.SignInServer;

/**
 * The mail server replacement with one account, signed in as the login screen does, and waiting for
 * the work that the app runs in the background. Test classes that sign in run with
 * {@code @Config(shadows = AppAuthenticatorShadow.class)}, as Robolectric binds no authenticator service.
 */
public final class RestMailTestSupport {

    public static final String EMAIL = "anna@example.com";
    public static final String PASSWORD = "anna secret";

    public StubServer server;
    public MailServer mail;

    public RestMailTestSupport start() throws IOException {
        server = StubServer.start();
        mail = new MailServer().register(server);
        SignInServer.register(server, mail);
        mail.addAccount(EMAIL, PASSWORD);
        mail.addAccount("bob@example.com", "bob secret");
        return this;
    }

    public void stop() {
        // The null check lets stop run even when start failed before the server existed.
        if (server != null) {
            server.stop();
        }
    }

    public static ApplicationComponent component() {
        return ComponentProvider.getApplicationComponent();
    }

    public Account signIn() {
        // The first emitted value is the account; if the command failed instead, values() is empty
        // and get(0) throws.
        return await(component().getCommandFactory().createAutomaticAccountSetupCommand(EMAIL, PASSWORD)).values().get(0);
    }

    /**
     * Subscribes as the screens do and lets the main looper run until the command has ended.
     */
    public static <T> TestObserver<T> await(Observable<T> command) {
        TestObserver<T> observer = command.test();
        // Counting errors too ends the wait when the command fails, instead of polling without
        // end.
        waitUntil(() -> observer.valueCount() + observer.errorCount() > 0);
        return observer;
    }

    /** The local folder of the account with the given type (0 inbox, 1 drafts, 3 trash, 4 sent, 5 spam). */
    public static MailFolder folder(Account account, int type) {
        return component().getFolderProviderClient().getMailFolderByType(account.getId(), type);
    }

    public static List<Mail> localMails(Account account, int folderType) {
        return component().getMailProviderClient().getMails(folder(account, folderType).getId(), false, false);
    }

    public static Mail localMail(Account account, int folderType, String subject) {
        // Returns the first mail whose subject matches exactly, or null; calling equals on the
        // given subject tolerates mails without one.
        for (Mail mail : localMails(account, folderType)) {
            if (subject.equals(mail.getSubject())) {
                return mail;
            }
        }
        return null;
    }

    /**
     * Runs the app's services that were started since the last call, as Android would (Robolectric
     * only records the start).
     */
    @SuppressWarnings("unchecked")
    public static void runStartedServices() {
        Intent intent;
        // Drains the recorded starts, so services started while others run are picked up by the
        // same loop.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            try {
                Class<? extends Service> service = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                // create and then a single startCommand with flags 0 and start id 1 imitate the
                // system's start; the service is never destroyed.
                Robolectric.buildService(service, intent).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                // A recorded component whose class cannot be loaded fails the test.
                throw new AssertionError(e);
            }
        }
    }
}
