/*
 * Runs ForceUpdateController against a local StubServer with ForceUpdateServer registered. The
 * server serves rules that each test writes to forceupdate/rules.json under the folder named by
 * stubs.data. Each rule maps a version code range, from–to, to an update of type hard or soft.
 * check(true) with a matching rule starts ForceUpdateActivity from the application context. The
 * tests take that intent from Robolectric's queue of started activities and build the activity
 * from it to inspect its views.
 */
package com.meltarix.portal.android.lib.forceupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.meltarix.portal.android.lib.forceupdate.network.ForceUpdateBackend;
import com.meltarix.portal.android.lib.retrofit.RetrofitServiceBuilder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import de.melvovel.mobile.android.mail.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.StubServer;
import stubs.forceupdate.ForceUpdateServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ForceUpdateControllerTest {

    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private StubServer server;
    private Application context;

    @Before
    public void setUp() throws Exception {
        // The data root is set before the server starts and before any rules are written beneath
        // it.
        System.setProperty("stubs.data", data.getRoot().getPath());
        server = StubServer.start();
        ForceUpdateServer.register(server);
        context = ApplicationProvider.getApplicationContext();
        // the version that the app's manifest names
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionName = "6.5.5";
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("stubs.data");
    }

    @Test
    public void hardUpdateForThisVersionShowsTheUpdateScreenWithoutWayOut() throws Exception {
        // Version code 404200 falls in 1..500000, so the hard rule applies and the soft rule
        // (500001..900000) does not.
        rules("[{\"from\": 1, \"to\": 500000, \"update\": {\"type\": \"hard\", \"text\": \"Please update\"}},"
                + "{\"from\": 500001, \"to\": 900000, \"update\": {\"type\": \"soft\", \"text\": \"Newer\"}}]");

        controller(404200).check(true);

        // The started intent is taken off the queue here and used to build the screen it names.
        Intent started = shadowOf(context).getNextStartedActivity();
        assertEquals(ForceUpdateActivity.class.getName(), started.getComponent().getClassName());
        ForceUpdateActivity activity = Robolectric.buildActivity(ForceUpdateActivity.class, started).setup().get();
        assertEquals("Please update", ((TextView) activity.findViewById(R.id.updateText)).getText().toString());
        // For the hard update, both the cancel button and the later button are GONE.
        assertEquals(View.GONE, activity.findViewById(R.id.buttonCancel).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.buttonLater).getVisibility());
    }

    @Test
    public void softUpdateIsNotShownAgainAfterDontAskAgainWithinTheDelay() throws Exception {
        // A single soft rule covers 404200, with a title and a text.
        rules("[{\"from\": 1, \"to\": 500000, \"update\": {\"type\": \"soft\", \"title\": \"New\", \"text\": \"Update?\"}}]");
        ForceUpdateController controller = controller(404200);

        controller.check(true);
        Intent started = shadowOf(context).getNextStartedActivity();
        ForceUpdateActivity activity = Robolectric.buildActivity(ForceUpdateActivity.class, started).setup().get();
        // After the cancel click, the second check with the same controller must start nothing.
        activity.findViewById(R.id.buttonCancel).performClick();

        controller.check(true);
        // null means no activity was started after the first intent was taken from the queue.
        assertNull(shadowOf(context).getNextStartedActivity());
    }

    private void rules(String json) throws Exception {
        // Each test writes its own rules file into its own temporary root.
        File folder = new File(data.getRoot(), "forceupdate");
        folder.mkdirs();
        Files.write(new File(folder, "rules.json").toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Built as the app's module builds it, from the rules URL in the app's resources.
     */
    private ForceUpdateController controller(int versionCode) {
        // The same URL serves both as the Retrofit endpoint, through getUrlEndpoint, and as the
        // controller's own argument.
        String forceUpdateUrl = context.getString(R.string.forceUpdateUrl);
        ForceUpdateBackend backend = new RetrofitServiceBuilder(context, ForceUpdateController.getUrlEndpoint(forceUpdateUrl))
                .build(ForceUpdateBackend.class);
        // The two durations are one day (86,400,000 ms) and six hours (21,600,000 ms).
        return new ForceUpdateController(context, forceUpdateUrl, versionCode, TimeUnit.DAYS.toMillis(1),
                TimeUnit.HOURS.toMillis(6), backend);
    }
}
