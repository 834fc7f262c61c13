/*
 * Checks that the photo timeline gathers media from the whole storage and groups them by month.
 * Files are uploaded into the root and a subfolder, the cloud tab is switched to the photos
 * screen, and the paged timeline is polled. The test passes once its resource rows name exactly
 * the image files and its first row is a section header.
 */
package com.meltarix.portal.android.onlinestorage.search;

import static com.meltarix.portal.android.onlinestorage.CloudModuleTestHost.cloudTab;
import static com.meltarix.portal.android.onlinestorage.CloudModuleTestHost.waitUntil;
import static com.meltarix.portal.android.onlinestorage.CloudScreens.layout;

import androidx.recyclerview.widget.RecyclerView;

import com.meltarix.portal.android.onlinestorage.CloudModuleTestHost;
import com.meltarix.portal.android.onlinestorage.fragment.SmartDriveFragment;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.TimelineItem;
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.TimelinePagedAdapter;
import com.meltarix.portal.ui.HostActivity;
import com.meltarix.portal.ui.login.AppAuthenticatorShadow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import stubs.cloud.CloudStorage;

/**
 * Job: the photo timeline shows the account's photos and videos, wherever they are stored, by
 * month.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppAuthenticatorShadow.class)
public class PhotoTimelineTest {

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
    public void theTimelineShowsThePhotosUnderTheirMonth() {
        CloudStorage storage = host.cloud.storage();
        CloudStorage.Node holidays = storage.create(host.user, host.user.root(), "Holidays", true, false).node;
        // A leading slash marks a file for the root instead of Holidays and is stripped from the
        // stored name, so the photos come from two folders and notes.txt serves as the non-media
        // file.
        for (String name : new String[]{"beach.jpg", "notes.txt", "/dune.jpg"}) {
            CloudStorage.Node folder = name.startsWith("/") ? host.user.root() : holidays;
            CloudStorage.Node file = storage.create(host.user, folder, name.replace("/", ""), false, false).node;
            byte[] content = name.getBytes();
            // Each file gets real content with its length and hash, so it is uploaded in full
            // rather than left as an empty node.
            storage.upload(storage.uploadToken(host.user, file), content, (long) content.length, CloudStorage.cdash64(content));
        }
        HostActivity activity = host.openCloudTab();

        cloudTab(activity).showScreen(SmartDriveFragment.Screen.PHOTOS);
        RecyclerView timeline = cloudTab(activity).getView().findViewById(R.id.recycler_view);
        waitUntil(() -> {
            layout(timeline);
            // The set must equal exactly the two images, so the text file showing up in the
            // timeline would keep this wait from succeeding.
            return photos(timeline).equals(new HashSet<>(Arrays.asList("beach.jpg", "dune.jpg")));
        });
        TimelinePagedAdapter adapter = (TimelinePagedAdapter) timeline.getAdapter();
        // A section header heads the first group above the photos.
        waitUntil(() -> adapter.getItem(0) instanceof TimelineItem.Section);
    }

    private static HashSet<String> photos(RecyclerView timeline) {
        List<String> names = new ArrayList<>();
        TimelinePagedAdapter adapter = (TimelinePagedAdapter) timeline.getAdapter();
        // The adapter may not be attached yet, which gives an empty set; unloaded paged positions
        // and section rows fail the instanceof check and are skipped.
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            TimelineItem item = adapter.getItem(i);
            if (item instanceof TimelineItem.Resource) {
                names.add(((TimelineItem.Resource) item).getResource().getName());
            }
        }
        return new HashSet<>(names);
    }
}
