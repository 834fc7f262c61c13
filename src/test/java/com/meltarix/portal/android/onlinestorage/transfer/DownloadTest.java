/*
 * Checks that choosing download on a file row hands Android's download manager a request whose URI
 * serves that file's bytes. A file node is created and filled in the stub storage, its row is
 * long-pressed, and the download menu item is triggered directly. The shadow download manager is
 * then polled until one request arrives, and that request's URI is opened over the network so its
 * content can be compared byte for byte.
 */
package com.meltarix.portal.android.onlinestorage.transfer;

import static com.meltarix.portal.android.onlinestorage.CloudModuleTestHost.fileList;
import static com.meltarix.portal.android.onlinestorage.CloudModuleTestHost.waitUntil;
import static com.meltarix.portal.android.onlinestorage.CloudScreens.longPressRow;
import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.meltarix.portal.android.onlinestorage.CloudModuleTestHost;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.ui.HostActivity;
import com.meltarix.portal.ui.login.AppAuthenticatorShadow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubs.cloud.CloudStorage;

/**
 * Job: a file of the list is handed to the system's download manager with a download link of the
 * cloud storage that serves its bytes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppAuthenticatorShadow.class)
public class DownloadTest {

    private CloudModuleTestHost host;

    @Before
    public void setUp() throws Exception {
        host = new CloudModuleTestHost();
        host.signIn();
        // Granted on the shadow before any download is requested, so the permission is already
        // held when the download path asks for it.
        shadowOf(host.context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void theDownloadManagerGetsALinkToTheFilesBytes() throws Exception {
        CloudStorage storage = host.cloud.storage();
        CloudStorage.Node notes = storage.create(host.user, host.user.root(), "notes.txt", false, false).node;
        byte[] content = "Pack the tent".getBytes(StandardCharsets.UTF_8);
        // Fills the new node through the storage's own upload path: a token for the node, the
        // bytes, their length as a long and their cdash64 digest.
        storage.upload(storage.uploadToken(host.user, notes), content, (long) content.length, CloudStorage.cdash64(content));
        HostActivity activity = host.openCloudTab();
        RecyclerView rows = fileList(activity).getView().findViewById(android.R.id.list);

        longPressRow(rows, "notes.txt");
        fileList(activity).onMenuItemClick(new RoboMenuItem(R.id.action_download));

        ShadowDownloadManager downloads = shadowOf((DownloadManager) host.context.getSystemService(Context.DOWNLOAD_SERVICE));
        // The request is enqueued only after work that follows the menu click, so the test polls
        // until exactly one is recorded.
        waitUntil(() -> downloads.getRequestCount() == 1);
        // getRequest looks a request up by its id, and the single request may carry id 0 or 1, so
        // whichever lookup is non-null is used.
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0) != null ? downloads.getRequest(0) : downloads.getRequest(1));
        // Opening the URI really fetches from the stub server, so equal bytes prove the link
        // points at this file's stored content.
        try (InputStream in = new URL(request.getUri().toString()).openStream()) {
            assertArrayEquals(content, in.readAllBytes());
        }
    }
}
