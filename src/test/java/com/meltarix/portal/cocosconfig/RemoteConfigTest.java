/*
 * Checks that a forced config update fetches the mail config from the CoCoS stub, and that the
 * config blocks report the values it holds. All the blocks read one SharedPreferences file, the
 * handler's PREFS, and are built once per test over it. fetch() clears the stored recheck time,
 * then waits until the handler writes a new one, which marks that this fetch's document was
 * stored. The second test rewrites a copy of the served document with features switched off and
 * points the stub server at the copy through the stubs.data property. It then restarts the server
 * before fetching again.
 */
package com.meltarix.portal.cocosconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.meltarix.portal.ui.MailScreensTestSupport.waitUntil;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.test.core.app.ApplicationProvider;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.meltarix.portal.adapter.UserActionPerformer;
import com.meltarix.portal.manager.AdvertisementConfigBlock;
import com.meltarix.portal.manager.AgofConfigBlock;
import com.meltarix.portal.manager.CardDavConfigBlock;
import com.meltarix.portal.manager.FeaturesConfigBlock;
import com.meltarix.portal.manager.InterceptionsConfigBlock;
import com.meltarix.portal.manager.ModulesConfigBlock;
import com.meltarix.portal.manager.RegistrationConfigBlock;
import com.meltarix.portal.manager.SmartInboxConfigBlock;
import com.meltarix.portal.manager.SpamSettingsConfigBlock;
import com.meltarix.portal.manager.UpsellingConfigBlock;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.StubServer;
import stubs.cocos.CocosServer;

/**
 * The mail app's remote config: the config document of the bundle {@code mail.config} is fetched from the
 * CoCoS replacement (the served file stubs/server/data/cocos/mail.config.json) and every config block
 * stores its part, so that the features read from the blocks are on; a later document that switches them
 * off turns them off again. The app fetches it itself (its forced config update) with its own settings.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    /**
     * Relative path of the served data, read directly so a changed copy of the same document can
     * be written.
     */
    private static final String SERVED = "stubs/server/data";

    /**
     * Holds the changed copy; JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private StubServer server;
    private CocosServer cocos;
    private SharedPreferences preferences;
    private FeaturesConfigBlock features;
    private ModulesConfigBlock modules;
    private SmartInboxConfigBlock smartInbox;
    private AdvertisementConfigBlock advertisement;
    private AgofConfigBlock agof;
    private CardDavConfigBlock cardDav;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        cocos = CocosServer.register(server);
        Context context = ApplicationProvider.getApplicationContext();
        preferences = context.getSharedPreferences(CocosConfigHandler.PREFS, Context.MODE_PRIVATE);
        features = new FeaturesConfigBlock(preferences);
        modules = new ModulesConfigBlock(preferences);
        smartInbox = new SmartInboxConfigBlock(preferences);
        advertisement = new AdvertisementConfigBlock(preferences);
        agof = new AgofConfigBlock(preferences);
        cardDav = new CardDavConfigBlock(preferences);
    }

    @After
    public void tearDown() {
        server.stop();
        // Cleared so a test that redirected the served data does not change what the next test's
        // server serves.
        System.clearProperty("stubs.data");
    }

    @Test
    public void servedConfigTurnsTheFeaturesOn() throws Exception {
        // Both are off before any fetch, so finding them on afterwards proves the fetch stored
        // them.
        assertFalse(features.isNewComposeEnabled());
        assertFalse(smartInbox.isTntSmartViewEnabled());

        fetch();

        // The stub recorded at least one context, so the request really reached it.
        assertFalse(cocos.contexts.isEmpty());
        assertTrue(features.isNewComposeEnabled());
        // Each default passed is the opposite of the expected value, so a key the fetch did not
        // store fails the assertion.
        assertFalse(preferences.getBoolean(ModulesConfigBlock.SETTING_MESSENGER_ENABLED, true));
        assertTrue(preferences.getBoolean(ModulesConfigBlock.SETTING_CLOUD_ENABLED, false));
        assertTrue(preferences.getBoolean(ModulesConfigBlock.SETTING_MAGAZINE_ENABLED, false));
        assertTrue(smartInbox.isTntSmartViewEnabled());
        assertTrue(smartInbox.isSmartInboxWizardEnabled());
        assertEquals(1f, advertisement.getMessageListProbability(), 0f);
        assertEquals(0f, advertisement.getMessageSentProbability(), 0f);
        assertEquals(3600000L, advertisement.getInboxAdTimeout());
        assertFalse(agof.isSurveyEnabled());
        assertTrue(cardDav.isCardDavEnabled());
        // The stored recheck time lies after now, so the next regular check is not due yet.
        assertTrue(preferences.getLong(CocosConfigHandler.PREFERENCE_RECHECK_TIME, 0) > System.currentTimeMillis());
    }

    @Test
    public void laterConfigTurnsThemOffAgain() throws Exception {
        fetch();
        assertTrue(features.isNewComposeEnabled());

        ObjectMapper json = new ObjectMapper();
        // Starts from the served document and switches off five of the values the first test saw
        // on.
        ObjectNode document = (ObjectNode) json.readTree(new File(SERVED, "cocos/mail.config.json"));
        ((ObjectNode) document.get("features")).put("newCompose", false);
        ((ObjectNode) document.get("modules")).put("cloudEnabled", false);
        ((ObjectNode) document.get("smartInbox")).put("tntSmartViewEnabled", false);
        ((ObjectNode) document.get("advertisement").get("banner")).put("messageListEnabled", false);
        ((ObjectNode) document.get("cardDav")).put("enabled", false);
        File folder = new File(data.getRoot(), "cocos");
        folder.mkdirs();
        json.writeValue(new File(folder, "mail.config.json"), document);
        System.setProperty("stubs.data", data.getRoot().getPath());
        // The server is restarted after the property is set and the stub registered on the new
        // instance, so the next fetch is answered from the copy.
        server.stop();
        server = StubServer.start();
        cocos = CocosServer.register(server);

        fetch();

        assertFalse(features.isNewComposeEnabled());
        assertFalse(preferences.getBoolean(ModulesConfigBlock.SETTING_CLOUD_ENABLED, true));
        assertFalse(smartInbox.isTntSmartViewEnabled());
        assertEquals(0f, advertisement.getMessageListProbability(), 0f);
        assertFalse(cardDav.isCardDavEnabled());
    }

    /**
     * The app's own forced config update, as after an app update.
     */
    private void fetch() {
        // Without removing the old value, the wait below would pass at once on the recheck time of
        // an earlier fetch.
        preferences.edit().remove(CocosConfigHandler.PREFERENCE_RECHECK_TIME).commit();
        new UserActionPerformer().doAppConfigUpdate(true);
        waitUntil(() -> preferences.getLong(CocosConfigHandler.PREFERENCE_RECHECK_TIME, 0) > 0);
    }
}
