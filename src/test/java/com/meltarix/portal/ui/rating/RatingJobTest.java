/*
 * Checks that the rating dialog appears only once the values the rating job stores are present. A
 * first host screen shows no dialog. The test then writes should_show_rating and a rating hash
 * into the shared preferences named after the package, starts a new host, and waits until the
 * dialog fragment is added under its tag. The stub servers run around each test with a signed-in
 * account.
 */
package com.meltarix.portal.ui.rating;

import static com.meltarix.portal.ui.MailScreensTestSupport.waitUntil;
import static org.junit.Assert.assertNull;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.meltarix.portal.android.rating.ui.RatingDialogFragment;
import com.meltarix.portal.ui.HostActivity;
import com.meltarix.portal.ui.MailScreensTestSupport;
import com.meltarix.portal.ui.login.AppAuthenticatorShadow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The rating dialog shows on the mail screen once the rating job's answer asks for it, and not
 * before.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppAuthenticatorShadow.class)
public class RatingJobTest {

    private final MailScreensTestSupport support = new MailScreensTestSupport();
    private final Context context = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() throws Exception {
        support.startServer();
        support.signIn();
    }

    @After
    public void tearDown() {
        support.stopServer();
    }

    @Test
    public void ratingDialogShowsWhenTheJobAsksForIt() {
        HostActivity host = support.startHost();
        assertNull(host.getSupportFragmentManager().findFragmentByTag(RatingDialogFragment.Companion.getTAG()));
        // The first host is finished, so the next start builds a new screen that reads the stored
        // values.
        host.finish();

        // what the rating job stores when the remote config asks for the dialog
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit()
                .putBoolean("should_show_rating", true).putString("rating_hash", "rating-2").commit();
        HostActivity next = support.startHost();
        // The dialog is added asynchronously, so the test waits instead of asserting at once.
        waitUntil(() -> next.getSupportFragmentManager().findFragmentByTag(RatingDialogFragment.Companion.getTAG()) != null);
    }
}
