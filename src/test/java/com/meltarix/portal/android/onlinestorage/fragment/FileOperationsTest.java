/*
 * Robolectric tests that drive the cloud tab's file list by long-pressing a row and clicking a
 * menu item, then wait for the stub cloud storage's node tree to change. Each test signs in
 * through a fresh CloudModuleTestHost, which tearDown stops. The nodes are created directly in the
 * stub storage before the tab opens, so the first listing already shows them. Move and copy start
 * the target picker for a result, and pickFolder runs that picker from the captured intent to
 * choose the folder. The last test builds FilesActionMode directly and counts how often its
 * callback reports the end of the selection.
 */
package com.meltarix.portal.android.onlinestorage.fragment;

import static com.meltarix.portal.android.onlinestorage.CloudModuleTestHost.cloudTab;
import static com.meltarix.portal.android.onlinestorage.CloudModuleTestHost.fileList;
import static com.meltarix.portal.android.onlinestorage.CloudModuleTestHost.waitUntil;
import static com.meltarix.portal.android.onlinestorage.CloudScreens.answerLatestDialog;
import static com.meltarix.portal.android.onlinestorage.CloudScreens.layout;
import static com.meltarix.portal.android.onlinestorage.CloudScreens.longPressRow;
import static com.meltarix.portal.android.onlinestorage.CloudScreens.names;
import static com.meltarix.portal.android.onlinestorage.CloudScreens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.recyclerview.widget.RecyclerView;

import com.meltarix.portal.android.onlinestorage.CloudModuleTestHost;
import com.meltarix.portal.android.onlinestorage.activity.TargetOperationActivity;
import com.meltarix.portal.android.onlinestorage.adapter.ResourceAdapter;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.FilesActionMode;
import com.meltarix.portal.android.onlinestorage.injection.ApplicationComponent;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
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

import stubs.cloud.CloudStorage;

/**
 * Jobs of the file list's selection actions: rename, move to the trash, restore from the trash
 * into a folder picked in the target picker, copy into a picked folder and delete from the trash.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppAuthenticatorShadow.class)
public class FileOperationsTest {

    /**
     * Holds the stub cloud, the signed-in user and the opened activity; it is rebuilt for every
     * test, so storage changes in one test never reach another.
     */
    private CloudModuleTestHost host;

    @Before
    public void setUp() throws Exception {
        host = new CloudModuleTestHost();
        // Sign-in must come before any storage.create call, because the tests create their nodes
        // under host.user, which exists only after this.
        host.signIn();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void aFileIsRenamedTrashedAndRestoredIntoAPickedFolder() {
        CloudStorage storage = host.cloud.storage();
        // The boolean after the name is true for the folder "Archive", which the picker later
        // opens, and false for the plain files.
        CloudStorage.Node archive = storage.create(host.user, host.user.root(), "Archive", true, false).node;
        CloudStorage.Node budget = storage.create(host.user, host.user.root(), "budget.txt", false, false).node;
        HostActivity activity = host.openCloudTab();
        RecyclerView rows = fileList(activity).getView().findViewById(android.R.id.list);

        longPressRow(rows, "budget.txt");
        fileList(activity).onMenuItemClick(new RoboMenuItem(R.id.action_rename));
        answerLatestDialog(R.id.dialog_new_name, "budget 2024.txt");
        // This first wait only sees the storage node. The second wait makes the list lay out on
        // every poll until the rebound rows show the new name, because the next long-press finds
        // its row by that name.
        waitUntil(() -> "budget 2024.txt".equals(budget.name));
        waitUntil(() -> {
            layout(rows);
            return names(rows).contains("budget 2024.txt");
        });

        longPressRow(rows, "budget 2024.txt");
        fileList(activity).onMenuItemClick(new RoboMenuItem(R.id.action_delete));
        // Outside the trash, delete does not remove the node; it re-parents it under the user's
        // trash, which is what this wait checks.
        waitUntil(() -> budget.parent == host.user.trash());

        // After switching screens the list is looked up again, so the trash screen's RecyclerView
        // is used rather than the earlier one in rows.
        cloudTab(activity).showScreen(SmartDriveFragment.Screen.TRASH);
        RecyclerView trash = fileList(activity).getView().findViewById(android.R.id.list);
        longPressRow(trash, "budget 2024.txt");
        // In the trash, the move action restores the item. It does not move it at once but starts
        // the target picker for a result, which is why the next started activity is read.
        fileList(activity).onMenuItemClick(new RoboMenuItem(R.id.action_move));
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(TargetOperationActivity.class.getName(), pick.getComponent().getClassName());
        pickFolder(pick, "Archive");
        // The restored file ends up in the picked Archive folder, not back in the root it was
        // trashed from.
        waitUntil(() -> budget.parent == archive);
    }

    @Test
    public void aFileIsCopiedIntoAPickedFolderAndATrashedOneDeletedForGood() {
        CloudStorage storage = host.cloud.storage();
        CloudStorage.Node archive = storage.create(host.user, host.user.root(), "Archive", true, false).node;
        storage.create(host.user, host.user.root(), "budget.txt", false, false);
        CloudStorage.Node draft = storage.create(host.user, host.user.root(), "draft.txt", false, false).node;
        CloudStorage.Node old = storage.create(host.user, host.user.root(), "old.txt", false, false).node;
        // Two of the three root files go to the trash here, so the trash holds draft.txt and
        // old.txt and the root keeps Archive and budget.txt.
        storage.move(host.user, draft, host.user.trash(), null);
        // one of two: a selection of all the trash's items would empty the whole trash
        storage.move(host.user, old, host.user.trash(), null);
        HostActivity activity = host.openCloudTab();
        RecyclerView rows = fileList(activity).getView().findViewById(android.R.id.list);

        longPressRow(rows, "budget.txt");
        fileList(activity).onMenuItemClick(new RoboMenuItem(R.id.action_copy));
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        pickFolder(pick, "Archive");
        // Copy only adds a child to Archive. The root still counts 2 children, Archive and the
        // original budget.txt, so the source was not moved.
        waitUntil(() -> archive.children.size() == 1);
        assertEquals("budget.txt", archive.children.get(0).name);
        assertEquals(2, host.user.root().children.size());

        cloudTab(activity).showScreen(SmartDriveFragment.Screen.TRASH);
        RecyclerView trash = fileList(activity).getView().findViewById(android.R.id.list);
        longPressRow(trash, "draft.txt");
        fileList(activity).onMenuItemClick(new RoboMenuItem(R.id.action_delete));
        // Deleting inside the trash removes the node for good, and the trash then holds exactly
        // the one node that was not selected, old.txt.
        waitUntil(() -> !host.user.trash().children.contains(draft));
        assertEquals(Collections.singletonList(old), host.user.trash().children);
    }

    @Test
    public void endingTheSelectionTellsTheListOnceThatItEnded() {
        HostActivity activity = host.openCloudTab();
        ApplicationComponent cloud = ComponentProvider.getApplicationComponent();
        List<Boolean> ended = new ArrayList<>();
        // The action mode gets a real ResourceAdapter plus the tracker and account manager from
        // the application component. Only the callback records anything, and it claims every menu
        // item as handled.
        FilesActionMode selection = new FilesActionMode(activity, new ResourceAdapter(activity), cloud.getTracker(),
                cloud.getOnlineStorageAccountManager(), new FilesActionMode.Callback() {
                    public void onStartActionMode() { }
                    // Every call appends its flag, so repeated end notices show up as repeated
                    // entries.
                    public void onFinishActionMode(boolean isInActionMode) { ended.add(isInActionMode); }
                    public void onSelectionChanged() { }
                    public boolean onMenuItemClick(MenuItem menuItem) { return true; }
                }, null);

        selection.startActionMode();
        // as a handled menu item ends it
        selection.finishActionMode();
        // Exactly one true entry must be present; a second true notice for the same end would make
        // the count 2 and fail.
        assertEquals(1, Collections.frequency(ended, true));
    }

    /** Opens the (empty) folder in the target picker that the intent starts and confirms it as the target. */
    private static void pickFolder(Intent pick, String folder) {
        // The picker is built from the very intent the fragment started, so it reads the
        // operation's extras, and setup() brings it up to the resumed state.
        TargetOperationActivity picker = Robolectric.buildActivity(TargetOperationActivity.class, pick).setup().get();
        RecyclerView targets = picker.findViewById(android.R.id.list);
        // Tapping the folder row opens it. The wait then lays out the list until it is empty,
        // which is when the picker shows the inside of the empty Archive, before insertButton
        // confirms that folder as the target.
        tapRow(targets, folder);
        waitUntil(() -> {
            layout(targets);
            return names(targets).isEmpty();
        });
        picker.findViewById(R.id.insertButton).performClick();
    }
}
