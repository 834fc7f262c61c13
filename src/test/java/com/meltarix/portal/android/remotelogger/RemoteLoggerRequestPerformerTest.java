package com.meltarix.portal.android.remotelogger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import retrofit2.Response;
import stubs.StubServer;
import stubs.remotelogger.RemoteLoggerServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RemoteLoggerRequestPerformerTest {

    private StubServer server;
    private RemoteLoggerServer logger;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        logger = RemoteLoggerServer.register(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void eventIsPostedAsJsonAndItsCreationReported() throws Exception {
        RemoteLoggerRequestPerformer performer = new RemoteLoggerRequestPerformer(
                server.baseUrl() + RemoteLoggerServer.PATH + "events", "Mozilla/5.0", "MailApp.Android/6.5.5", 404200, null);

        Response<RemoteLoggerResponse> response = performer.preformRemoteLoggerRequest(Collections.singletonMap("event", "app_start"));

        assertTrue(performer.formatResponse(response) instanceof RemoteLoggerResult.Success);
        assertEquals("app_start", new JSONObject(logger.documents("events").get(0)).getString("event"));
    }
}
