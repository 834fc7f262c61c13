/*
 * Drives the cloud tab of a signed-in host through one folder's whole share lifecycle, against the
 * stub cloud storage. A folder is created in the user's root and long-pressed, then shared with
 * the quick-share button. The picker intent that starts must carry a link holding the token the
 * storage gave the new share. The same row's edit-share menu item then opens the share detail
 * screen, which is built for real to read the link it shows. The shares screen must list only that
 * folder, and stopping the share from the detail screen must clear the node's share in storage.
 * Each step depends on the storage state the step before left behind.
 */
package com.meltarix.portal.android.onlinestorage.shares;

import static com.meltarix.portal.android.onlinestorage.CloudModuleTestHost.cloudTab;
import static com.meltarix.portal.android.onlinestorage.CloudModuleTestHost.fileList;
import static com.meltarix.portal.android.onlinestorage.CloudModuleTestHost.waitUntil;
import static com.meltarix.portal.android.onlinestorage.CloudScreens.answerLatestDialog;
import static com.meltarix.portal.android.onlinestorage.CloudScreens.layout;
import static com.meltarix.portal.android.onlinestorage.CloudScreens.longPressRow;
import static com.meltarix.portal.android.onlinestorage.CloudScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import com.meltarix.portal.android.onlinestorage.CloudModuleTestHost;
import com.meltarix.portal.android.onlinestorage.fragment.SmartDriveFragment;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.shares.detail.ShareDetailActivity;
import com.meltarix.portal.android.onlinestorage.shares.picker.SharingPickerActivity;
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

import java.util.Collections;

import stubs.cloud.CloudStorage;

/**
 * Job: a folder that is not shared yet is shared from the file list's quick share, which creates
 * its link; the link is shown, listed among the active shares, and removed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppAuthenticatorShadow.class)
public class ShareLinkTest {

    /**
     * Built and signed in before each test and stopped after it, so no storage or server state
     * carries over from one test to the next.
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

    @Test
    public void anUnsharedFolderIsSharedListedAndItsLinkRemoved() {
        CloudStorage storage = host.cloud.storage();
        // Created in the stub storage before the tab opens, so the first listing already has the
        // row; the node is kept because its share field is what later assertions compare against.
        CloudStorage.Node budget = storage.create(host.user, host.user.root(), "Budget", true, false).node;
        HostActivity activity = host.openCloudTab();
        RecyclerView rows = fileList(activity).getView().findViewById(android.R.id.list);

        longPressRow(rows, "Budget");
        FloatingActionButton quickShare = fileList(activity).getView().findViewById(R.id.fab_quick_share);
        // Checked after the long press; isOrWillBeShown also passes while the show animation is
        // still running.
        assertTrue(quickShare.isOrWillBeShown());
        quickShare.performClick();
        // The activity start comes after work the click does not finish synchronously, so the test
        // polls with peek, which does not consume, before taking the intent with get.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(SharingPickerActivity.class.getName(), picker.getComponent().getClassName());
        // The storage sets budget.share when the link is created, so finding its token in the URL
        // ties the link to the share this click made.
        assertTrue(picker.getStringExtra("key_share_url").contains(budget.share.token));

        // Long-pressed again to select the row, then the menu handler is called directly with a
        // fake item instead of through a shown menu.
        longPressRow(rows, "Budget");
        fileList(activity).onMenuItemClick(new RoboMenuItem(R.id.action_edit_share));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Robolectric only records the started intent, so the detail activity is built from it and
        // taken through its lifecycle by setup() to get a live screen.
        ShareDetailActivity shareDetail = Robolectric.buildActivity(ShareDetailActivity.class, detail).setup().get();
        TextView link = shareDetail.findViewById(R.id.label_share_uri);
        // The link label fills in later, so the test waits for any text before checking for the
        // token; the text doubles as the failure message.
        waitUntil(() -> link.getText().length() > 0);
        assertTrue(link.getText().toString(), link.getText().toString().contains(budget.share.token));

        cloudTab(activity).showScreen(SmartDriveFragment.Screen.SHARES);
        // The recycler view can be absent until the shares screen is attached, hence the null
        // check; layout() binds the rows so their titles can be read, and the list must be exactly
        // one title.
        waitUntil(() -> {
            RecyclerView shares = cloudTab(activity).getView().findViewById(R.id.recycler_view);
            if (shares == null) {
                return false;
            }
            layout(shares);
            return texts(shares, R.id.tv_title).equals(Collections.singletonList("Budget"));
        });

        shareDetail.findViewById(R.id.stop_sharing).performClick();
        // Stopping the share asks for confirmation first; success shows only as the storage
        // dropping the node's share, which is why the test waits on budget.share.
        answerLatestDialog(0, null);
        waitUntil(() -> budget.share == null);
    }
}
