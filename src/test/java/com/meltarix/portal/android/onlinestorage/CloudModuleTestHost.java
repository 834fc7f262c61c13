/*
 * Builds a full app environment for the cloud module tests. One StubServer carries mail, sign-in
 * and cloud-storage handlers, with one mail account and a cloud user under the same email. The
 * constructor also registers the content providers the module needs. signIn runs the app's
 * automatic account setup command, openCloudTab starts HostActivity and selects the second
 * bottom-navigation item, and the static helpers return the cloud fragment and its file list.
 * waitUntil is the polling loop used everywhere: it idles the main looper, delivers queued service
 * starts, then checks the condition. Service controllers live in a static map until stop(), which
 * every test must call.
 */
package com.meltarix.portal.android.onlinestorage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.onlinestorage.fragment.SmartDriveFragment;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.BaseResourceListFragment;
import com.meltarix.portal.android.onlinestorage.utils.LocalFileContentProvider;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.ui.HostActivity;
import com.meltarix.portal.ui.MailScreensTestSupport;
import com.squareup.picasso.PicassoProvider;
import com.meltarix.portal.ui.view.AnimatedBottomNavigationView;

import de.melvovel.mobile.android.mail.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import stubs.StubServer;
import stubs.cloud.CloudStorage;
import stubs.cloud.CloudStorageServer;
import stubs.mail.MailServer;
import stubs.signin.SignInServer;

/**
 * The mail app with one signed-in mail account of a brand that has cloud storage, the servers it
 * talks to, and the cloud module as the app's modules manager created it (its FileModule with the
 * mail app's host API).
 */
public final class CloudModuleTestHost {

    public static final String EMAIL = "anna@example.com";
    public static final String PASSWORD = "anna secret";

    public final Application context = ApplicationProvider.getApplicationContext();
    public final StubServer server;
    public final MailServer mail;
    public final CloudStorageServer cloud;
    public final CloudStorage.User user;
    public Account account;

    public CloudModuleTestHost() throws Exception {
        server = StubServer.start();
        mail = new MailServer().register(server);
        SignInServer.register(server, mail);
        // The cloud server asks the mail server which account a bearer token belongs to, so tokens
        // from the mail sign-in also authorize cloud requests.
        cloud = CloudStorageServer.register(server, mail::accountOfToken);
        mail.addAccount(EMAIL, PASSWORD);
        // The cloud user is created under the mail account's email, so the signed-in account maps
        // to this user.
        user = cloud.storage().createUser(EMAIL, "en");
        // Android creates the manifest's providers at the start; Robolectric leaves that to the test
        Robolectric.setupContentProvider(PicassoProvider.class, "de.melvovel.mobile.android.mail.com.squareup.picasso");
        Robolectric.setupContentProvider(LocalFileContentProvider.class, "de.melvovel.mobile.android.mail");
        MailScreensTestSupport.restartMainThreadEvents();
    }

    /**
     * Signs in as the login screen does (the test's account manager asks the app's authenticator
     * for tokens, see AppAuthenticatorShadow).
     */
    public Account signIn() {
        // Holds either the emitted Account or the Throwable from the error callback, because both
        // callbacks write to the same reference.
        AtomicReference<Object> result = new AtomicReference<>();
        // firstOrError turns a stream that completes empty into an error, so the reference is
        // always set once the command ends.
        ComponentProvider.getApplicationComponent().getCommandFactory()
                .createAutomaticAccountSetupCommand(EMAIL, PASSWORD).firstOrError()
                .subscribe(result::set, result::set);
        // waitUntil also idles the main looper, which lets main-thread steps of the setup command
        // run.
        waitUntil(() -> result.get() != null);
        if (!(result.get() instanceof Account)) {
            // Any non-Account result is the error value, and it is attached as the cause.
            throw new AssertionError("sign-in failed", (Throwable) result.get());
        }
        account = (Account) result.get();
        return account;
    }

    /** Starts the host screen and opens its cloud tab. */
    public HostActivity openCloudTab() {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        AnimatedBottomNavigationView navigation = host.findViewById(R.id.bottom_navigation_linear_layout);
        // The navigation menu is filled later. Item index 1 exists only once there are at least
        // two items.
        waitUntil(() -> navigation.getMenu().size() > 1);
        // Index 1 is the position of the cloud tab in the bottom navigation.
        navigation.setSelectedItemId(navigation.getMenu().getItem(1).getItemId());
        // The wait ends only when a fragment from the onlinestorage package is current and has its
        // view, so cloudTab's cast and view lookups work afterwards.
        waitUntil(() -> host.getCurrentMainFragment() != null && host.getCurrentMainFragment().getView() != null
                && host.getCurrentMainFragment().getClass().getName().contains("onlinestorage"));
        return host;
    }

    /** The screen that the cloud tab shows. */
    public static SmartDriveFragment cloudTab(HostActivity host) {
        // The cast fails with ClassCastException if another tab is current.
        return (SmartDriveFragment) host.getCurrentMainFragment();
    }

    /** The file list that the cloud tab shows. */
    public static BaseResourceListFragment fileList(HostActivity host) {
        return cloudTab(host).getBaseResourceListFragment();
    }

    public void stop() {
        // Clearing the static controllers makes the next test build new service instances instead
        // of reusing ones tied to this test's server.
        SERVICES.clear();
        server.stop();
    }

    /**
     * Lets the main looper, the started services and the background work run until the condition
     * holds (at most twenty seconds).
     */
    public static void waitUntil(BooleanSupplier condition) {
        // Deadline of 20,000 ms. It is checked only after the condition, so a condition met on the
        // last pass still succeeds.
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            // Runs every task queued on the main looper, including results that background work
            // posted back.
            shadowOf(Looper.getMainLooper()).idle();
            // Services are started after the looper idles, so starts requested by those tasks are
            // delivered in the same pass.
            runStartedServices();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            try {
                // The 20 ms pause gives background threads time to make progress between passes.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Runs the services of the module that were started, as the system would: each start command
     * is delivered to a new or the running instance of the service.
     */
    @SuppressWarnings("unchecked")
    public static void runStartedServices() {
        Application app = ApplicationProvider.getApplicationContext();
        Intent intent;
        // getNextStartedService removes each intent from the queue, so every start command is
        // delivered once.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            // Intents without a component, or for services outside the module, are taken off the
            // queue and never run.
            if (intent.getComponent() == null || !intent.getComponent().getClassName().contains(".onlinestorage.")) {
                continue;
            }
            try {
                // The service class is loaded by the name in the intent's component. The unchecked
                // cast assumes that it extends Service.
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                ServiceController<? extends Service> controller = SERVICES.get(type);
                if (controller == null) {
                    // The first start creates the service (onCreate) and keeps its controller, so
                    // later starts reach the same running instance.
                    controller = Robolectric.buildService(type, intent).create();
                    SERVICES.put(type, controller);
                }
                // startId rises across all services (1, 2, 3, …) and never restarts, not even
                // after stop().
                controller.withIntent(intent).startCommand(0, ++startId);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Static, so it is shared by every host in the JVM until stop() clears it.
     */
    private static final Map<Class<? extends Service>, ServiceController<? extends Service>> SERVICES = new HashMap<>();
    private static int startId;
}
