/*
 * Robolectric test of the Cocos download path. It writes a message set as JSON into a temporary
 * stub-data folder, starts a stub server that serves it, and points a downloader from
 * PCLDownloaderFactory at that server. Each test seeds the message database, runs
 * refreshProductCommunicationLayers once, and then reads the rows back. The test's PCLDatabase and
 * the configuration share one database name, so both see the same rows.
 */
package com.meltarix.android.pcl.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.meltarix.android.pcl.model.PCLMessage;
import com.meltarix.android.pcl.persistance.PCLDatabase;
import com.meltarix.android.pcl.persistance.PCLProvider;
import com.meltarix.android.pcl.persistance.PclDatabaseProvider;
import com.meltarix.android.pcl.validation.CocosPCLValidationTarget;
import com.meltarix.portal.android.cocos.model.context.CocosContext;
import com.meltarix.portal.android.cocos.model.context.CocosContextBuilder;
import com.meltarix.portal.android.cocos.model.context.types.AppBrand;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.StubServer;
import stubs.cocos.CocosServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PCLDownloaderFactoryTest {

    /**
     * Five messages, each exercising one rule: "offer" is active and v8 with a language-less and a
     * German content entry, "stopped" is inactive, "over" has a validUntil already past, "future"
     * carries version v9, and "french" has only French content. Only "offer" is expected to
     * survive the download.
     */
    private static final String MESSAGE_SET = "{"
            + "\"offer\": {\"id\": \"offer\", \"type\": \"3\", \"campaign\": \"spring\", \"activeState\": \"active\", \"version\": \"v8\","
            + " \"validFrom\": \"2020-01-01T00:00:00.000+0100\", \"validUntil\": \"2099-01-01T00:00:00.000+0100\","
            + " \"showNewBadge\": true, \"firstAction\": \"action://OPEN_SETTINGS\", \"secondAction\": \"close://\","
            + " \"displayFilter\": {\"maxDisplayCount\": 3},"
            + " \"content\": [{\"headline\": \"Spring offer\", \"text\": \"For everyone\", \"firstActionText\": \"Open\"},"
            + "  {\"language\": \"de\", \"headline\": \"Frühlingsangebot\", \"text\": \"Für alle\", \"firstActionText\": \"Öffnen\"}]},"
            + "\"stopped\": {\"id\": \"stopped\", \"type\": \"3\", \"activeState\": \"inactive\", \"version\": \"v8\","
            + " \"validFrom\": \"2020-01-01T00:00:00.000+0100\", \"validUntil\": \"2099-01-01T00:00:00.000+0100\","
            + " \"content\": [{\"headline\": \"Stopped\"}]},"
            + "\"over\": {\"id\": \"over\", \"type\": \"3\", \"activeState\": \"active\", \"version\": \"v8\","
            + " \"validFrom\": \"2020-01-01T00:00:00.000+0100\", \"validUntil\": \"2021-01-01T00:00:00.000+0100\","
            + " \"content\": [{\"headline\": \"Over\"}]},"
            + "\"future\": {\"id\": \"future\", \"type\": \"3\", \"activeState\": \"active\", \"version\": \"v9\","
            + " \"validFrom\": \"2020-01-01T00:00:00.000+0100\", \"validUntil\": \"2099-01-01T00:00:00.000+0100\","
            + " \"content\": [{\"headline\": \"Unknown format\"}]},"
            + "\"french\": {\"id\": \"french\", \"type\": \"1\", \"activeState\": \"active\", \"version\": \"v8\","
            + " \"validFrom\": \"2020-01-01T00:00:00.000+0100\", \"validUntil\": \"2099-01-01T00:00:00.000+0100\","
            + " \"content\": [{\"language\": \"fr\", \"headline\": \"Offre\"}]}"
            + "}";

    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private final Context context = ApplicationProvider.getApplicationContext();
    /**
     * The nanoTime suffix gives each test instance its own database file, so rows from one test
     * never reach the other.
     */
    private final String databaseName = "pcl_download_" + System.nanoTime() + ".db";
    private StubServer server;
    private PCLDatabase database;

    @Before
    public void setUp() throws Exception {
        // The stub classes find their data through this property; it points at the rule's
        // temporary folder, which JUnit deletes after each test.
        System.setProperty("stubs.data", data.getRoot().getPath());
        File folder = data.newFolder("cocos");
        // Named after the bundle id that the first test configures; the second test asks for a
        // bundle that has no such file.
        Files.write(new File(folder, "pcl.test.json").toPath(), MESSAGE_SET.getBytes(StandardCharsets.UTF_8));
        server = StubServer.start();
        CocosServer.register(server);
        // Same provider and same name as the configuration returns, so this handle reads what the
        // downloader writes.
        database = PclDatabaseProvider.getInstance().getPclDatabase(context, databaseName);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("stubs.data");
    }

    @Test
    public void storesTheActiveMessagesOfTheDownloadedSetAndKeepsWhatTheUserDid() {
        // Seeds an inactive message that the download must remove, and an "offer" row with stale
        // text, a close action and one display, which the download must update while keeping the
        // user's state.
        database.saveMessage(message("stopped"));
        PCLMessage closedBefore = message("offer");
        closedBefore.setHeadline("Old text");
        database.saveMessage(closedBefore);
        database.updateUserAction(closedBefore, PCLProvider.USER_ACTION_TYPE_CLOSE);
        database.incrementDisplayCount(closedBefore);

        // The assertions follow directly, so the refresh must have written the database by the
        // time it returns.
        new PCLDownloaderFactory().createCocosInstance(configuration("pcl.test"), context).refreshProductCommunicationLayers();

        PCLMessage offer = database.getMessage("offer");
        // The German texts win over the language-less entry because the configured language is de;
        // they also replace the stale "Old text".
        assertEquals("Frühlingsangebot", offer.getHeadline());
        assertEquals("Öffnen", offer.getFirstActionText());
        assertEquals(PCLMessage.TYPE_LIST_ITEM, offer.getType());
        assertEquals("spring", offer.getCampaign());
        // The validFrom string, taking its +0100 offset into account, converted to whole epoch
        // seconds with the milliseconds dropped.
        assertEquals(1577833200L, offer.getValidFrom());
        assertEquals("{\"maxDisplayCount\":3}", offer.getDisplayFilter());
        // User action and display counter come from the row seeded before the refresh, so a
        // refresh must not reset them.
        assertEquals(PCLProvider.USER_ACTION_TYPE_CLOSE, offer.getUserAction());
        assertEquals(1, offer.getDisplayCounter());
        // "stopped" was stored before the refresh, so its absence shows that the download deletes
        // rows as well as skipping them.
        assertNull(database.getMessage("stopped"));
        assertNull(database.getMessage("over"));
        assertNull(database.getMessage("future"));
        assertNull(database.getMessage("french"));
    }

    @Test
    public void keepsTheStoredMessagesWhenTheSetCannotBeDownloaded() {
        database.saveMessage(message("offer"));

        // With no stub file for this bundle the download fails, and the stored message must
        // survive instead of being cleared.
        new PCLDownloaderFactory().createCocosInstance(configuration("no.such.bundle"), context).refreshProductCommunicationLayers();

        assertNotNull(database.getMessage("offer"));
    }

    /**
     * Only the id and type are set; every other field keeps PCLMessage's defaults.
     */
    private PCLMessage message(String id) {
        PCLMessage message = new PCLMessage();
        message.setId(id);
        message.setType(PCLMessage.TYPE_LIST_ITEM);
        return message;
    }

    /**
     * Fixes language de, a validation target at the current epoch second, the stub server's URL
     * and the shared database name; only the bundle id differs between the tests.
     */
    private CocosPCLConfiguration configuration(String bundleId) {
        return new CocosPCLConfiguration() {
            @Override
            public CocosContext getCocosContext() {
                return new CocosContextBuilder()
                        .setAppName("mail").setVersionName("6.5.5").setVersionCode(404200).setLanguage("de")
                        .setAppBrand(AppBrand.WEBDE)
                        .setDeviceType("phone").setOsVersion(35).setManufacturer("robolectric").setModel("robolectric")
                        .build();
            }

            @Override
            public CocosPCLValidationTarget getPCLValidationTarget() {
                return new CocosPCLValidationTarget(false, "de", System.currentTimeMillis() / 1000);
            }

            @Override
            public String getCocosEndpointUrl() {
                return server.baseUrl() + CocosServer.PATH;
            }

            @Override
            public String getXUiAppHeader() {
                return "MailApp.Android/6.5.5";
            }

            @Override
            public String getDefaultUserAgent() {
                return "Mozilla/5.0";
            }

            @Override
            public String getCocosBundleId() {
                return bundleId;
            }

            @Override
            public String getPclDatabaseName() {
                return databaseName;
            }
        };
    }
}
