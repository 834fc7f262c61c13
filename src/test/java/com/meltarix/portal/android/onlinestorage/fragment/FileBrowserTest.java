/*
 * Drives the mail app's cloud tab through CloudModuleTestHost. Each test signs in, fills
 * CloudStorage with nodes and uploaded bytes, opens the tab, and taps rows in its RecyclerView.
 * Because the screens update asynchronously, the tests poll with waitUntil, laying out the views
 * before reading them. An opened file is seen as a chooser intent among the started activities.
 * The ACTION_VIEW intent inside it carries a content URI, and the test reads the shown bytes
 * through the content resolver. installTextViewer registers an activity for ACTION_VIEW on
 * text/plain and on content: links.
 */
package com.meltarix.portal.android.onlinestorage.fragment;

import static com.meltarix.portal.android.onlinestorage.CloudModuleTestHost.waitUntil;
import static com.meltarix.portal.android.onlinestorage.CloudScreens.layout;
import static com.meltarix.portal.android.onlinestorage.CloudScreens.names;
import static com.meltarix.portal.android.onlinestorage.CloudScreens.tapRow;
import static com.meltarix.portal.ui.MailScreensTestSupport.findViewWithText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.ParcelFileDescriptor;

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

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import stubs.cloud.CloudStorage;
import stubs.cloud.CloudStorageServer;

/**
 * Job: the cloud tab of the mail app shows the account's folders; a folder opens with its content
 * and a file opened from it is downloaded and shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppAuthenticatorShadow.class)
public class FileBrowserTest {

    /**
     * A new host is made and signed in for each test and stopped after it.
     */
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

    /** The chooser that the file was opened with, if one was started. */
    private static Intent opened(HostActivity activity) {
        // The loop takes started intents off the queue until it finds a chooser, dropping the
        // others. It returns null once the queue is empty, so intents seen in one call are gone
        // for the next.
        Intent started;
        while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
            if (Intent.ACTION_CHOOSER.equals(started.getAction())) {
                return started;
            }
        }
        return null;
    }

    @Test
    public void browsingIntoAFolderAndOpeningAFileShowsItsDownloadedContent() throws Exception {
        CloudStorage storage = host.cloud.storage();
        // Holidays is created with true and browsed into below; the text files are created with
        // false.
        CloudStorage.Node holidays = storage.create(host.user, host.user.root(), "Holidays", true, false).node;
        storage.create(host.user, host.user.root(), "budget.txt", false, false);
        CloudStorage.Node notes = storage.create(host.user, holidays, "notes.txt", false, false).node;
        byte[] content = "Pack the tent".getBytes(StandardCharsets.UTF_8);
        // The upload is given the token for notes, the bytes, their length and
        // CloudStorage.cdash64 of them.
        storage.upload(storage.uploadToken(host.user, notes), content, (long) content.length, CloudStorage.cdash64(content));

        installTextViewer();
        HostActivity activity = host.openCloudTab();
        RecyclerView list = activity.getCurrentMainFragment().getView().findViewById(android.R.id.list);

        tapRow(list, "Holidays");
        // Each poll lays out the list before reading names. It needs exactly notes.txt, so
        // budget.txt, which sits at the root, must no longer be listed.
        waitUntil(() -> {
            layout(list);
            return names(list).equals(Collections.singletonList("notes.txt"));
        });
        // After the tap, the action bar title is the folder name.
        assertEquals("Holidays", String.valueOf(activity.getSupportActionBar().getTitle()));

        tapRow(list, "notes.txt");
        AtomicReference<Intent> chooser = new AtomicReference<>();
        waitUntil(() -> {
            // compareAndSet keeps the first chooser found. Since opened drains the queue, later
            // polls would only return null.
            chooser.compareAndSet(null, opened(activity));
            return chooser.get() != null;
        });
        Intent view = chooser.get().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // read as the viewer does (left open: closing a descriptor needs java.io opened to Robolectric)
        ParcelFileDescriptor shown = host.context.getContentResolver().openFileDescriptor(view.getData(), "r");
        // The bytes read through the descriptor must equal the 13 uploaded bytes exactly.
        assertArrayEquals(content, new FileInputStream(shown.getFileDescriptor()).readAllBytes());
    }

    @Test
    public void aDownloadCutOffByTheConnectionIsShownAsAConnectionError() throws Exception {
        CloudStorage storage = host.cloud.storage();
        CloudStorage.Node notes = storage.create(host.user, host.user.root(), "notes.txt", false, false).node;
        byte[] content = "Pack the tent".getBytes(StandardCharsets.UTF_8);
        storage.upload(storage.uploadToken(host.user, notes), content, (long) content.length, CloudStorage.cdash64(content));
        // the connection drops after the first bytes of the (chunked) body
        host.server.register(CloudStorageServer.TRANSFER_PATH + "download", exchange -> {
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(content, 0, 4);
            exchange.getResponseBody().flush();
            throw new IOException("connection lost");
        });
        installTextViewer();
        HostActivity activity = host.openCloudTab();
        RecyclerView list = activity.getCurrentMainFragment().getView().findViewById(android.R.id.list);

        tapRow(list, "notes.txt");
        // The text is read from the cloud module's R, the same string the screen shows.
        String connectionError = activity.getString(R.string.error_type_connection);
        waitUntil(() -> {
            // Laying out the decor view before each search lets a newly added error view be found.
            layout(activity.getWindow().getDecorView());
            return findViewWithText(activity.getWindow().getDecorView(), connectionError) != null;
        });
    }

    /** A viewer app for text files is installed. */
    private void installTextViewer() throws Exception {
        // An activity of a separate package, added only if it is not already present.
        ComponentName viewer = new ComponentName("org.example.viewer", "org.example.viewer.ViewActivity");
        shadowOf(host.context.getPackageManager()).addActivityIfNotPresent(viewer);
        IntentFilter viewing = new IntentFilter(Intent.ACTION_VIEW);
        viewing.addCategory(Intent.CATEGORY_DEFAULT);
        viewing.addDataType("text/plain");
        shadowOf(host.context.getPackageManager()).addIntentFilterForActivity(viewer, viewing);
        // Robolectric's package manager doesn't ask the provider for a content link's type
        IntentFilter viewingContent = new IntentFilter(Intent.ACTION_VIEW);
        viewingContent.addCategory(Intent.CATEGORY_DEFAULT);
        // The content-scheme filter has no type, so a content URI matches it even though its type
        // is never looked up.
        viewingContent.addDataScheme("content");
        shadowOf(host.context.getPackageManager()).addIntentFilterForActivity(viewer, viewingContent);
    }
}
