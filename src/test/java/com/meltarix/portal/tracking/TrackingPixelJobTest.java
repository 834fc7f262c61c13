/*
 * Drives the tracking pixels through InfraTestSupport, whose tracking server records the path of
 * every pixel it receives. A started screen must send a trop pixel, and the
 * IntervalTrackingReceiver broadcast must send the batch. The opt-out flag is written only after
 * the first screen is paused and stopped, so the second screen's start is what must report it.
 */
package com.meltarix.portal.tracking;

import static com.meltarix.portal.ui.MailScreensTestSupport.waitUntil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.manager.MobsiManager;
import com.meltarix.portal.receiver.IntervalTrackingReceiver;
import com.meltarix.portal.ui.login.AppAuthenticatorShadow;
import com.meltarix.portal.util.InfraTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

/**
 * Job: a screen that brings the app to the foreground sends the app-state pixel to the trop receiver
 * and batches it for the brain receiver, which the three-hourly alarm sends; once the user has opted
 * out of tracking, the pixels say so (optout=1, profile blocked).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppAuthenticatorShadow.class)
public class TrackingPixelJobTest {

    private final InfraTestSupport support = new InfraTestSupport();

    @Before
    public void setUp() throws Exception {
        support.start();
    }

    @After
    public void tearDown() {
        support.stop();
    }

    @Test
    public void screenSendsPixelsThatFollowTheOptOut() {
        Context context = ApplicationProvider.getApplicationContext();
        Account account = support.signIn();

        // setup runs the activity through create, start and resume, which brings the app to the
        // foreground.
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        waitUntil(() -> sent("/tracking/trop?", "optout=0"));
        // Broadcasting straight to the receiver does what the three-hourly alarm would, without
        // waiting for it.
        context.sendBroadcast(new Intent(context, IntervalTrackingReceiver.class));
        waitUntil(() -> sent("/tracking/batch?", "pb=0"));
        screen.pause().stop();

        // The flag is stored under the account's UUID followed by "optOut".
        context.getSharedPreferences(MobsiManager.MOBSI_PREFERENCES, Context.MODE_PRIVATE).edit()
                .putInt(account.getUuid() + "optOut", MobsiManager.OPT_OUT).commit();
        Robolectric.buildActivity(Activity.class).setup();
        waitUntil(() -> sent("/tracking/trop?", "optout=1"));
    }

    /**
     * True once any recorded pixel starts with the receiver path and contains the parameter
     * anywhere in it.
     */
    private boolean sent(String receiver, String parameter) {
        for (String pixel : support.tracking.pixels) {
            if (pixel.startsWith(receiver) && pixel.contains(parameter)) {
                return true;
            }
        }
        return false;
    }
}
