/*
 * Robolectric test of the full-screen teaser. It stores a message, hosts the fragment in an
 * activity that supplies a recording action executor, and checks the rendered texts and button
 * colour, the display count, and what one click on the action button does. The IO scheduler runs
 * on the calling thread and the main looper is idled after each step, so database writes and
 * posted UI work are done before each assertion.
 */
package com.meltarix.android.pcl.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import com.meltarix.android.pcl.R;
import com.meltarix.android.pcl.model.PCLMessage;
import com.meltarix.android.pcl.persistance.PCLDatabase;
import com.meltarix.android.pcl.persistance.PCLProvider;
import com.meltarix.android.pcl.persistance.PclDatabaseProvider;

import com.squareup.picasso.PicassoProvider;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PCLBigTeaserFragmentTest {

    /** A host screen of the big teaser. */
    public static class HostActivity extends FragmentActivity implements PCLActionExecutorProvider {
        /**
         * Held in a field so that the test can read what the teaser asked the host to run and
         * report.
         */
        final RecordingActionExecutor executor = new RecordingActionExecutor();

        @Override
        public PCLActionExecutor getPCLActionExecutor() {
            return executor;
        }
    }

    private final Context context = ApplicationProvider.getApplicationContext();
    /**
     * Unique per test instance, and passed to the fragment so that it updates this same database.
     */
    private final String databaseName = "pcl_big_teaser_" + System.nanoTime() + ".db";
    private PCLDatabase database;

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // what starting the app does with the provider that Picasso declares
        Robolectric.setupContentProvider(PicassoProvider.class);
        database = PclDatabaseProvider.getInstance().getPclDatabase(context, databaseName);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    @Test
    public void showsTheTeaserAndRunsItsAction() {
        PCLMessage message = new PCLMessage();
        message.setId("photos");
        message.setType(PCLMessage.TYPE_FULLSCREEN);
        message.setCampaign("autoupload");
        message.setHeadline("Back up your photos");
        message.setSubtitle("Automatically, in the cloud");
        // Expected not to show: with a subtitle present, teaser_text shows the subtitle instead.
        message.setText("unused while there is a subtitle");
        message.setFirstAction("action://AUTO_UPLOAD_PREFERENCE");
        message.setFirstActionText("Turn on");
        // Ten seconds either side of now, in epoch seconds, so the message is valid throughout the
        // test.
        message.setValidFrom(System.currentTimeMillis() / 1000 - 10);
        message.setValidUntil(System.currentTimeMillis() / 1000 + 10);
        database.saveMessage(message);
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();

        // Besides the message and database name, the fragment takes an icon and three colour
        // resources; the last one is checked against the button's text colour below.
        PCLBigTeaserFragment teaser = PCLBigTeaserFragment.newInstance(message, databaseName,
                R.drawable.ic_teaser_photoupload_white_96dp, R.color.pcl_teaser_circle_background_default,
                R.color.pcl_teaser_circle_text_default, R.color.pcl_teaser_settings_button_text_default);
        teaser.show(activity.getSupportFragmentManager(), PCLBigTeaserFragment.TAG);
        // Lets the fragment transaction commit and the view get created before it is inspected.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Back up your photos", ((TextView) teaser.requireView().findViewById(R.id.teaser_title)).getText().toString());
        assertEquals("Automatically, in the cloud", ((TextView) teaser.requireView().findViewById(R.id.teaser_text)).getText().toString());
        Button action = teaser.requireView().findViewById(R.id.teaser_settings_button);
        assertEquals("Turn on", action.getText().toString());
        assertEquals(ContextCompat.getColor(context, R.color.pcl_teaser_settings_button_text_default), action.getCurrentTextColor());
        // Showing the teaser by itself recorded one display in the database.
        assertEquals(1, database.getMessage("photos").getDisplayCounter());

        action.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The executed URI is the first action with campaign and id appended as query parameters,
        // in that order.
        assertEquals("action://AUTO_UPLOAD_PREFERENCE?campaign=autoupload&id=photos", activity.executor.executed.get(0).toString());
        // The shown event comes before the click event, and the click reports no close.
        assertEquals(Arrays.asList("shown photos", "clicked photos"), activity.executor.events);
        assertEquals(PCLProvider.USER_ACTION_TYPE_USERACTION, database.getMessage("photos").getUserAction());
        // After the handled action the teaser has removed itself from the fragment manager.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(PCLBigTeaserFragment.TAG));
    }
}
