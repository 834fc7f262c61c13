/*
 * Runs DefaultCocosRequestExecutor against a local StubServer with a CocosServer registered on it.
 * setUp writes a mail-config.json bundle into a temporary folder named by the stubs.data property.
 * Each test builds a fixed CocosContext and a configuration that points at the server, and the
 * callback stores the parsed map or the exception in fields. The asserts read those fields right
 * after the request returns, without waiting.
 */
package com.meltarix.portal.android.cocos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.meltarix.portal.android.cocos.model.context.CocosContext;
import com.meltarix.portal.android.cocos.model.context.CocosContextBuilder;
import com.meltarix.portal.android.cocos.model.context.types.AppBrand;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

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
public class DefaultCocosRequestExecutorTest {

    /**
     * TemporaryFolder gives each test a fresh root, which is removed after the test.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private StubServer server;
    private CocosServer cocos;
    /**
     * The callback sets exactly one of these two fields; the other stays null, and the asserts
     * rely on that.
     */
    private Map<String, Object> document;
    private CocosException error;

    @Before
    public void setUp() throws Exception {
        // The data root is set before the server starts. The cocos/mail-config.json file below is
        // what a request for bundle mail-config gets back.
        System.setProperty("stubs.data", data.getRoot().getPath());
        File folder = new File(data.getRoot(), "cocos");
        folder.mkdirs();
        Files.write(new File(folder, "mail-config.json").toPath(),
                "{\"pollIntervalMinutes\": 15, \"magazineEnabled\": true}".getBytes(StandardCharsets.UTF_8));
        server = StubServer.start();
        cocos = CocosServer.register(server);
    }

    @After
    public void tearDown() {
        server.stop();
        // Clearing the property keeps later tests from pointing at this test's deleted folder.
        System.clearProperty("stubs.data");
    }

    @Test
    public void configOfTheBundleIsLoadedForTheAppsContext() {
        // One request with the bundle id mail-config.
        request("mail-config");

        assertNull(error);
        // assertEquals boxes 15 to an Integer, so this passes only if the JSON number was parsed
        // into an Integer inside the Object map.
        assertEquals(15, document.get("pollIntervalMinutes"));
        assertEquals(Boolean.TRUE, document.get("magazineEnabled"));
        // cocos.contexts records the contexts sent in requests. Index 0 is this test's only
        // request, and 404200 is the version code set in request().
        assertEquals(404200, cocos.contexts.get(0).path("client").path("app").path("versionCode").asInt());
    }

    @Test
    public void unknownBundleReachesTheCallbackAsError() {
        request("no-such-bundle");

        assertNull(document);
        // The HTTP status 404 appears in the exception's message.
        assertTrue(error.getMessage().contains("404"));
    }

    private void request(String bundleId) {
        // The context is the same for both tests; only the bundle id changes.
        CocosContext context = new CocosContextBuilder()
                .setAppName("mail").setVersionName("6.5.5").setVersionCode(404200).setLanguage("de")
                .setAppBrand(AppBrand.WEBDE)
                .setDeviceType("phone").setOsVersion(35).setManufacturer("robolectric").setModel("robolectric")
                .build();
        // Each getter returns the values of this test. The endpoint is built from server.baseUrl()
        // each time it is asked for.
        CocosConfiguration configuration = new CocosConfiguration() {
            @Override
            public String getDefaultUserAgent() {
                return "Mozilla/5.0";
            }

            @Override
            public String getXUiAppHeader() {
                return "MailApp.Android/6.5.5";
            }

            @Override
            public String getCocosEndpointUrl() {
                // The URL is the base of the running server plus CocosServer.PATH.
                return server.baseUrl() + CocosServer.PATH;
            }

            @Override
            public String getCocosBundleId() {
                return bundleId;
            }

            @Override
            public CocosContext getCocosContext() {
                return context;
            }
        };
        // TypeConstructor.constructMapType names HashMap<String, Object> as the type the response
        // body is parsed into.
        new DefaultCocosRequestExecutor<Map<String, Object>>(configuration,
                TypeConstructor.constructMapType(HashMap.class, String.class, Object.class))
                .executeCocosRequest(new CocosCallback<Map<String, Object>>() {
                    @Override
                    public void onSuccess(Map<String, Object> result) {
                        document = result;
                    }

                    @Override
                    public void onError(CocosException exception) {
                        error = exception;
                    }
                });
    }
}
