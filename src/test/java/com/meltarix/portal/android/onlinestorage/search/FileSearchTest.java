/*
 * Runs a search through the real screens against the stub cloud. It fills the storage, opens the
 * cloud tab, taps the search menu item and builds the SearchActivity from the intent that was
 * started. It then waits until the fragment's phrase stream has a subscriber, submits a phrase and
 * polls the laid-out results. The test passes only once the result names equal the expected set.
 */
package com.meltarix.portal.android.onlinestorage.search;

import static com.meltarix.portal.android.onlinestorage.CloudModuleTestHost.fileList;
import static com.meltarix.portal.android.onlinestorage.CloudModuleTestHost.waitUntil;
import static com.meltarix.portal.android.onlinestorage.CloudScreens.layout;
import static com.meltarix.portal.android.onlinestorage.CloudScreens.names;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.meltarix.portal.android.onlinestorage.CloudModuleTestHost;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.search.search.SearchActivity;
import com.meltarix.portal.android.onlinestorage.search.search.SearchFragment;
import com.meltarix.portal.android.onlinestorage.search.search.SearchViewModel;
import com.meltarix.portal.ui.HostActivity;
import com.meltarix.portal.ui.login.AppAuthenticatorShadow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.HashSet;

import io.reactivex.processors.PublishProcessor;

import stubs.cloud.CloudStorage;

/**
 * Job: the search of the file list finds the files whose names hold the phrase, in the folder and
 * below it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppAuthenticatorShadow.class)
public class FileSearchTest {

    private CloudModuleTestHost host;

    @Before
    public void setUp() throws Exception {
        host = new CloudModuleTestHost();
        // Signing in before each test gives the host an account whose stub storage the tests fill.
        host.signIn();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void searchShowsTheMatchingFilesOfTheFolderTree() {
        CloudStorage storage = host.cloud.storage();
        // The tree puts one match at the top level and one inside a subfolder, plus a non-matching
        // file, so the results show both that the search reaches below the folder and that it
        // filters by name.
        CloudStorage.Node holidays = storage.create(host.user, host.user.root(), "Holidays", true, false).node;
        storage.create(host.user, host.user.root(), "tent receipt.pdf", false, false);
        storage.create(host.user, holidays, "tent checklist.txt", false, false);
        storage.create(host.user, holidays, "budget.txt", false, false);
        HostActivity activity = host.openCloudTab();

        fileList(activity).onOptionsItemSelected(new RoboMenuItem(R.id.menu_search));
        // Robolectric records the started activity instead of launching it, so the test builds
        // SearchActivity from that intent itself.
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        SearchActivity searchActivity = Robolectric.buildActivity(SearchActivity.class, search).setup().get();
        SearchFragment fragment = (SearchFragment) searchActivity.getSupportFragmentManager().findFragmentByTag("SearchFragment");
        // The screen subscribes to the phrases on a background thread, and a phrase submitted
        // before that is not heard (a user types later), so the test waits until it listens.
        SearchViewModel viewModel = ReflectionHelpers.getField(fragment, "searchViewModel");
        PublishProcessor<?> phrases = ReflectionHelpers.getField(viewModel, "searchPublishProcessor");
        waitUntil(phrases::hasSubscribers);
        fragment.onQueryTextSubmit("tent");

        RecyclerView results = fragment.getView().findViewById(R.id.recycler_view);
        // The list is laid out again on each poll because rows appear only after layout. Sets are
        // compared so the order of results does not matter, but any extra result such as
        // budget.txt keeps the wait from succeeding.
        waitUntil(() -> {
            layout(results);
            return new HashSet<>(names(results)).equals(new HashSet<>(Arrays.asList("tent receipt.pdf", "tent checklist.txt")));
        });
    }
}
