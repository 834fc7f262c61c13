/*
 * Tests the trusted-domain repo through the EMIG domains module, whose two URIs point at an
 * EmigServer handler that classifies domains. The Rx IO scheduler is replaced by trampoline, so
 * work scheduled on Schedulers.io() runs on the calling thread and is done before the assertions.
 * tearDown resets the plugins and stops the server. The daily test then opens the module's Room
 * database itself to see which domains it stored.
 */
package com.meltarix.portal.android.mail.emig;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Room;
import androidx.test.core.app.ApplicationProvider;

import com.meltarix.portal.android.mail.emig.room.DomainDao;
import com.meltarix.portal.android.mail.emig.room.DomainDatabase;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.StubServer;
import stubs.emig.EmigServer;

/**
 * Trusted senders: the classification of a sender's domain is asked for and kept, and the list of
 * top trusted domains is fetched at most once a day.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DomainRepoTest {

    private StubServer server;
    private EmigServer emig;
    private DomainRepo repo;

    @Before
    public void setUp() throws Exception {
        // This is set before the module is initialized and before any repo call, so every IO
        // subscription during the test runs synchronously.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        server = StubServer.start();
        emig = new EmigServer().register(server);
        Context context = ApplicationProvider.getApplicationContext();
        String base = server.baseUrl() + EmigServer.PATH;
        // Both URIs share the EMIG path on the stub server: "trusted" answers single-domain checks
        // and "top" serves the top trusted list.
        EmigDomainsModule.init(context, new OkHttpClient(), new EmigDomainsModuleAdapter() {
            @NonNull
            @Override
            public String getCheckForTrustedDomainUri() {
                return base + "trusted";
            }

            @NonNull
            @Override
            public String getTopTrustedDomainsUri() {
                return base + "top";
            }
        });
        // The repo comes from the component that init has just built, so it uses the adapter
        // above.
        repo = EmigDomainsModule.getEmigDomainsComponent().getDomainRepo();
    }

    @After
    public void tearDown() {
        server.stop();
        // The reset keeps the trampoline from leaking into later tests in the same JVM.
        RxJavaPlugins.reset();
    }

    @Test
    public void senderOfATrustedDomainIsTrusted() {
        // Only bank.example is classified as trusted; spam.example is never classified and must
        // come out untrusted.
        emig.classify("bank.example", true);

        assertTrue(repo.isEmailTrusted("service@bank.example"));
        assertFalse(repo.isEmailTrusted("offers@spam.example"));
        // A string with no "@domain" part yields false and raises no error.
        assertFalse(repo.isEmailTrusted("no address"));
    }

    @Test
    public void topDomainsAreFetchedOnceADay() {
        emig.classify("shop.example", true);
        // The first update of the day fetches the top list, which holds shop.example at this
        // point.
        repo.updateTrustedDomains();
        emig.classify("news.example", true);
        // A second update on the same day must not fetch again, so news.example, classified after
        // the first fetch, never reaches storage.
        repo.updateTrustedDomains();

        // A separate Room handle on the same "domain-database" name reads what the module wrote.
        // Main-thread queries are allowed because the test runs on that thread.
        DomainDao stored = Room.databaseBuilder(ApplicationProvider.getApplicationContext(), DomainDatabase.class,
                "domain-database").allowMainThreadQueries().build().domainDao();
        assertTrue(stored.isDomainTrusted("shop.example"));
        assertFalse(stored.isDomainTrusted("news.example"));
    }
}
