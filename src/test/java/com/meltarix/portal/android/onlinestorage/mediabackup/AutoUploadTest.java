/*
 * Prepares a device that backups may run on, with storage read permission, an active wifi
 * connection and AC charging. It then switches auto upload on through its own settings screen and
 * waits for camera photos to appear in the stub cloud. Photos are announced through
 * DeviceMediaStore, which is installed under the media store authority. This lets the module find
 * both a photo present before the switch and one added afterwards. uploaded scans the signed-in
 * user's storage for a finished node by name, and the test polls it.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup;

import static com.meltarix.portal.android.onlinestorage.CloudModuleTestHost.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Environment;

import androidx.preference.SwitchPreference;

import com.meltarix.portal.android.onlinestorage.CloudModuleTestHost;
import com.meltarix.portal.android.onlinestorage.preferences.autoupload.AutouploadPreferenceFragment;
import com.meltarix.portal.android.onlinestorage.preferences.autoupload.AutouploadPreferencesActivity;

import com.meltarix.portal.ui.login.AppAuthenticatorShadow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubs.cloud.CloudStorage;

/**
 * Job: once auto upload is switched on in its settings, the camera's photos, those already there
 * and those taken later, are uploaded to the cloud.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppAuthenticatorShadow.class)
public class AutoUploadTest {

    private CloudModuleTestHost host;

    @Before
    public void setUp() throws Exception {
        host = new CloudModuleTestHost();
        host.signIn();
        // Granted so that the photo files under external storage may be read.
        shadowOf(host.context).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // the phone is on wifi and charging, as backups ask by default
        shadowOf(host.context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Sticky, so a receiver registered later still gets the plugged-in state straight away.
        host.context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC));
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void cameraPhotosAreUploadedOnceAutoUploadIsOn() throws Exception {
        DeviceMediaStore mediaStore = DeviceMediaStore.install();
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        // Creates the camera folder under external storage before any photo is written into it.
        camera.mkdirs();
        byte[] first = "first photo".getBytes(StandardCharsets.UTF_8);
        // Written and announced before the switch is turned on, so it counts as a photo that was
        // already there.
        mediaStore.addPhoto(photo(camera, "IMG_0001.jpg", first));

        ActivityController<AutouploadPreferencesActivity> settings = Robolectric.buildActivity(AutouploadPreferencesActivity.class).setup();
        AutouploadPreferenceFragment fragment = (AutouploadPreferenceFragment) settings.get().getSupportFragmentManager()
                .findFragmentByTag(AutouploadPreferenceFragment.TAG);
        SwitchPreference autoUpload = fragment.findPreference("autoupload_enabled");
        // Clicked as a user would, so the preference's own change handling runs.
        autoUpload.performClick();
        // the settings find the camera folder and turn its backup on
        waitUntil(() -> autoUpload.isChecked() && fragment.findPreference("autoupload_backupfolder").getSummary() != null);
        // The settings activity goes through its full lifecycle before uploads are checked, so the
        // upload must go on without the screen open.
        settings.pause().stop().destroy();

        waitUntil(() -> uploaded("IMG_0001.jpg") != null);
        assertArrayEquals(first, uploaded("IMG_0001.jpg").content);

        byte[] second = "second photo".getBytes(StandardCharsets.UTF_8);
        // Added through the provider's insert, which notifies observers of the images URI about
        // the new photo.
        mediaStore.addPhoto(photo(camera, "IMG_0002.jpg", second));
        waitUntil(() -> uploaded("IMG_0002.jpg") != null);
        assertArrayEquals(second, uploaded("IMG_0002.jpg").content);
    }

    private static File photo(File folder, String name, byte[] content) throws Exception {
        File file = new File(folder, name);
        Files.write(file.toPath(), content);
        return file;
    }

    private CloudStorage.Node uploaded(String name) {
        CloudStorage storage = host.cloud.storage();
        // The storage is locked while iterating, since uploads may change its nodes from other
        // threads during the scan.
        synchronized (storage) {
            for (CloudStorage.Node node : storage.descendants(host.user, null, false)) {
                // Only complete nodes count, so a file whose upload has started but not finished
                // is not returned early.
                if (node.name.equals(name) && node.complete) {
                    return node;
                }
            }
        }
        return null;
    }
}
