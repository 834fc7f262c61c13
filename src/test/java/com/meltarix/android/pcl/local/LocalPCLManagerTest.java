/*
 * Robolectric test that builds a local message with LocalPCLMessageBuilder, saves it through
 * LocalPCLManager and reads it back from the same database file through PclDatabaseProvider. It
 * checks that a second save under the same id keeps the first message, how the builder fills in
 * type, image and validity, and that deleting reports true once and false after that.
 */
package com.meltarix.android.pcl.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.meltarix.android.pcl.R;
import com.meltarix.android.pcl.model.PCLMessage;
import com.meltarix.android.pcl.persistance.PCLDatabase;
import com.meltarix.android.pcl.persistance.PclDatabaseProvider;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalPCLManagerTest {

    private final Context context = ApplicationProvider.getApplicationContext();
    private final String databaseName = "local_pcl_" + System.nanoTime() + ".db";

    @Test
    public void savesALocalMessageOnceAndDeletesIt() {
        // A fixed id makes both builds and both deletes address the same row.
        LocalPclIdProvider idProvider = () -> "notifications-off";
        LocalPCLManager manager = new LocalPCLManager(context, databaseName);
        PCLMessage built = new LocalPCLMessageBuilder(context, idProvider)
                .setTitle("Notifications are off")
                .setMessage("Turn them on to hear of new mail")
                .setFirstAction("android-intent://LOCAL_PCL_OPEN_NOTIFICATION")
                .setFirstActionString("Settings")
                .setSecondAction("close://")
                .setImageDrawable(R.drawable.ic_teaser_photoupload_white_96dp)
                .setDisplayFilterProvider(() -> "{\"location\":\"MAIL_LIST\"}")
                .setCampaign("notificationdisabled")
                .build();

        manager.saveLocalPclMessage(built);
        PCLMessage changed = new LocalPCLMessageBuilder(context, idProvider).setTitle("Changed").build();
        // Same id, new title; the headline asserted below is still the first one, so saving an id
        // that is already stored keeps the stored message.
        manager.saveLocalPclMessage(changed);

        PCLDatabase database = PclDatabaseProvider.getInstance().getPclDatabase(context, databaseName);
        PCLMessage stored = database.getMessage("notifications-off");
        assertEquals("Notifications are off", stored.getHeadline());
        assertEquals(3, stored.getType());
        // The drawable is stored by its resource entry name behind a local-res scheme, not by its
        // numeric id.
        assertEquals("local-res://ic_teaser_photoupload_white_96dp", stored.getImageUrl());
        assertEquals("{\"location\":\"MAIL_LIST\"}", stored.getDisplayFilter());
        // No validity was set, so the builder's default span of 28 days (2,419,200 seconds)
        // separates validFrom and validUntil.
        assertEquals(TimeUnit.DAYS.toSeconds(28), stored.getValidUntil() - stored.getValidFrom());
        assertEquals(1, database.getMessagesToDisplay(System.currentTimeMillis() / 1000).size());

        // The first delete finds the row and returns true; the second finds nothing and returns
        // false.
        assertTrue(manager.deleteLocalPCLMessage(idProvider));
        assertFalse(manager.deleteLocalPCLMessage(idProvider));
    }
}
