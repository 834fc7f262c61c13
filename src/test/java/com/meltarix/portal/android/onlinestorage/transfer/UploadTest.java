/*
 * Uploads files from the device into a cloud folder through the file list, against the stub cloud
 * storage. Each test writes real files under the app's external files directory and opens a folder
 * by tapping its row. It then feeds the list a picker result through onActivityResult with request
 * code 101 and polls the storage until a complete child of the expected name appears. uploaded()
 * reads the folder's children while holding the storage object's lock. The remote-logger test also
 * drives the job manager, so the config job runs before the upload and the monitoring job runs
 * after it.
 */
package com.meltarix.portal.android.onlinestorage.transfer;

import static com.meltarix.portal.android.onlinestorage.CloudModuleTestHost.fileList;
import static com.meltarix.portal.android.onlinestorage.CloudModuleTestHost.waitUntil;
import static com.meltarix.portal.android.onlinestorage.CloudScreens.tapRow;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.meltarix.portal.android.onlinestorage.CloudModuleTestHost;
import com.meltarix.portal.android.onlinestorage.jobs.config.AppSettingsCocosJob;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.monitoring.UploadBucketLogJob;
import com.meltarix.portal.ui.HostActivity;
import com.meltarix.portal.ui.MailScreensTestSupport;
import com.meltarix.portal.ui.login.AppAuthenticatorShadow;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubs.cloud.CloudStorage;
import stubs.cocos.CocosServer;
import stubs.remotelogger.RemoteLoggerServer;

/**
 * Job: files picked on the device are uploaded into the folder that the cloud tab shows, through
 * the transfer queue, which tells of it in a notification; large files in chunks; a taken name gets
 * a counter; the upload monitoring logs to the remote logger.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppAuthenticatorShadow.class)
public class UploadTest {

    private CloudModuleTestHost host;

    @Before
    public void setUp() throws Exception {
        host = new CloudModuleTestHost();
        host.signIn();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void severalPickedFilesAreUploadedIntoTheOpenFolder() throws Exception {
        CloudStorage storage = host.cloud.storage();
        CloudStorage.Node holidays = storage.create(host.user, host.user.root(), "Holidays", true, false).node;
        byte[] photo = "photo bytes".getBytes(StandardCharsets.UTF_8);
        byte[] list = "tent, stove".getBytes(StandardCharsets.UTF_8);
        HostActivity activity = host.openCloudTab();
        RecyclerView rows = fileList(activity).getView().findViewById(android.R.id.list);
        tapRow(rows, "Holidays");

        // The two files travel as ClipData items, as a multi-select pick returns them; the intent
        // carries no data URI, so the list has to read the clip.
        ClipData picked = ClipData.newRawUri("files", deviceFile("beach.jpg", photo));
        picked.addItem(new ClipData.Item(deviceFile("packing.txt", list)));
        Intent result = new Intent();
        result.setClipData(picked);
        // The result goes straight to the list instead of through a started picker, using the same
        // request code 101 that pickInto passes.
        fileList(activity).onActivityResult(101, Activity.RESULT_OK, result);

        // Only complete children count, so an upload still in progress does not end the wait.
        waitUntil(() -> uploaded(holidays, "beach.jpg") != null && uploaded(holidays, "packing.txt") != null);
        assertArrayEquals(photo, uploaded(holidays, "beach.jpg").content);
        assertArrayEquals(list, uploaded(holidays, "packing.txt").content);
        // the notification of both uploads (one of the previous test's upload may come late and first)
        NotificationManager notifications = host.context.getSystemService(NotificationManager.class);
        // The expected text is the plural form for a count of 2, formatted with 2.
        String bothUploaded = host.context.getResources().getQuantityString(R.plurals.notification_contenttext_xfiles_uploaded, 2, 2);
        // Notification id 1343 with a null tag is polled until its text matches, because another
        // upload's notification may be posted under that id first and replaced later.
        waitUntil(() -> shadowOf(notifications).getNotification(null, 1343) != null && bothUploaded.equals(
                String.valueOf(shadowOf(notifications).getNotification(null, 1343).extras.getCharSequence(Notification.EXTRA_TEXT))));
    }

    @Test
    public void aLargeFileIsUploadedInChunks() throws Exception {
        CloudStorage storage = host.cloud.storage();
        CloudStorage.Node holidays = storage.create(host.user, host.user.root(), "Holidays", true, false).node;
        // 9 * 1024 * 1024 + 123 = 9437307 bytes, so any chunk size that divides 1 MiB leaves a
        // last partial chunk of 123 bytes; the seed 7 makes the content the same on every run.
        byte[] video = new byte[9 * 1024 * 1024 + 123];
        new java.util.Random(7).nextBytes(video);

        pickInto("Holidays", deviceFile("holiday.mp4", video));

        waitUntil(() -> uploaded(holidays, "holiday.mp4") != null);
        assertArrayEquals(video, uploaded(holidays, "holiday.mp4").content);
    }

    @Test
    public void aFileWithoutExtensionWhoseNameIsTakenGetsACounter() throws Exception {
        CloudStorage storage = host.cloud.storage();
        CloudStorage.Node holidays = storage.create(host.user, host.user.root(), "Holidays", true, false).node;
        byte[] first = "first".getBytes(StandardCharsets.UTF_8);
        // A complete file of the same name already sits in the folder, so the picked file cannot
        // keep its name.
        CloudStorage.Node notes = storage.create(host.user, holidays, "notes", false, false).node;
        storage.upload(storage.uploadToken(host.user, notes), first, (long) first.length, CloudStorage.cdash64(first));

        pickInto("Holidays", deviceFile("notes", "second".getBytes(StandardCharsets.UTF_8)));

        // With no extension to put the counter in front of, the counter shows up as ~1 after the
        // whole name.
        waitUntil(() -> uploaded(holidays, "notes~1") != null);
    }

    /**
     * The cloud module's app settings (remote config) turn the monitoring on; the upload's log
     * reaches the remote logger that the mobile context names, once it takes it.
     */
    @Test
    public void anUploadIsLoggedToTheRemoteLogger() throws Exception {
        // The CoCoS stub is registered before the settings job runs, so the app settings it
        // fetches are the ones that turn the monitoring on.
        CocosServer.register(host.server);
        runScheduledJobs(AppSettingsCocosJob.TAG);
        CloudStorage.Node holidays = host.cloud.storage().create(host.user, host.user.root(), "Holidays", true, false).node;
        pickInto("Holidays", deviceFile("beach.jpg", "photo bytes".getBytes(StandardCharsets.UTF_8)));
        waitUntil(() -> uploaded(holidays, "beach.jpg") != null);

        // With no remote logger registered yet, the monitoring job reports RESCHEDULE; once the
        // logger is registered, the next run succeeds and exactly one monitoring document arrives.
        assertEquals(Job.Result.RESCHEDULE, runScheduledJobs(UploadBucketLogJob.TAG));
        RemoteLoggerServer logger = RemoteLoggerServer.register(host.server);
        assertEquals(Job.Result.SUCCESS, MailScreensTestSupport.runJobs(UploadBucketLogJob.TAG));
        assertEquals(1, logger.documents("monitoring").size());
        // The client's deviceType in the logged document must equal the app's device_class string.
        assertEquals(host.context.getString(R.string.device_class),
                new JSONObject(logger.documents("monitoring").get(0)).getJSONObject("client").getJSONObject("device").getString("deviceType"));
    }

    /** Runs the jobs of the tag once the app has scheduled them, and answers the last result. */
    private static Job.Result runScheduledJobs(String tag) {
        // Waits for a request of the tag first, since running jobs before the app schedules them
        // would run nothing; returns whatever runJobs reports.
        waitUntil(() -> !JobManager.instance().getAllJobRequestsForTag(tag).isEmpty());
        return MailScreensTestSupport.runJobs(tag);
    }

    /** Opens the folder in the cloud tab and hands it the file that the device's picker gives. */
    private void pickInto(String folder, Uri file) {
        HostActivity activity = host.openCloudTab();
        // Tapping the folder row opens it, so the folder becomes the upload target.
        tapRow(fileList(activity).getView().findViewById(android.R.id.list), folder);
        Intent result = new Intent();
        result.setData(file);
        fileList(activity).onActivityResult(101, Activity.RESULT_OK, result);
    }

    private Uri deviceFile(String name, byte[] content) throws Exception {
        // A real file under the app's external files directory, reachable through its file URI; an
        // existing file of the same name is overwritten.
        File file = new File(host.context.getExternalFilesDir(null), name);
        Files.write(file.toPath(), content);
        return Uri.fromFile(file);
    }

    /**
     * Returns the first complete child with that exact name, or null when none exists yet; locking
     * the storage object keeps the children list steady while it is walked.
     */
    private CloudStorage.Node uploaded(CloudStorage.Node folder, String name) {
        synchronized (host.cloud.storage()) {
            for (CloudStorage.Node child : folder.children) {
                if (child.name.equals(name) && child.complete) {
                    return child;
                }
            }
        }
        return null;
    }
}
