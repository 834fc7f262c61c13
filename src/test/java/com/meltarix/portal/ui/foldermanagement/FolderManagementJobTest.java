/*
 * Drives FolderManagementActivity against the test mail server through one folder's life: a create
 * attempt with an empty name, then creation, rename and deletion, and finally the emptying of the
 * folder of type 3. Each step clicks the positive button of a dialog found by its fragment tag. It
 * then polls the folder provider or the server until the change has arrived, since the work
 * finishes asynchronously. The helpers at the end find a dialog by tag and wait until it is
 * showing before it is used.
 */
package com.meltarix.portal.ui.foldermanagement;

import static com.meltarix.portal.ui.MailScreensTestSupport.EMAIL;
import static com.meltarix.portal.ui.MailScreensTestSupport.waitUntil;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.ui.MailScreensTestSupport;
import com.meltarix.portal.ui.dialog.ConfirmDeleteFolderDialogFragment;
import com.meltarix.portal.ui.login.AppAuthenticatorShadow;
import com.meltarix.portal.ui.maillist.view.EmptyFolderConfirmationDialog;

import de.melvovel.mobile.android.mail.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

/**
 * Job: folders are created, renamed, emptied and deleted in folder management; an empty name is
 * refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppAuthenticatorShadow.class)
public class FolderManagementJobTest {

    private final MailScreensTestSupport support = new MailScreensTestSupport();
    private FolderManagementActivity activity;
    private FolderProviderClient folders;
    private long accountId;

    @Before
    public void setUp() throws Exception {
        support.startServer();
        // A mail in the server's TRASH gives the emptying step at the end something to remove and
        // a state to wait on.
        support.mail.deliver(EMAIL, "TRASH", "bob@example.com", "Old", "<p>old</p>");
        Account account = support.signIn();
        accountId = account.getId();
        folders = ComponentProvider.getApplicationComponent().getFolderProviderClient();
        // The account's folder of type 3 must be in the provider before the screen starts; it is
        // the folder passed to the emptying dialog at the end.
        waitUntil(() -> folders.getMailFolderByType(accountId, 3) != null);
        Intent intent = new Intent().putExtra(FolderManagementActivity.EXTRA_ACCOUNT_ID, accountId);
        activity = Robolectric.buildActivity(FolderManagementActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        support.stopServer();
    }

    @Test
    public void foldersAreCreatedRenamedEmptiedAndDeleted() {
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.create_folder));
        AlertDialog nameDialog = nameDialog();
        // The name field is still empty, so this click must be refused: an error is set on the
        // field and the dialog stays open.
        nameDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        EditText name = nameDialog.findViewById(R.id.folder_name_edit_text);
        assertNotNull(name.getError());
        assertTrue(nameDialog.isShowing());

        name.setText("Projects");
        nameDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The folder is created asynchronously, so the provider is polled until it appears.
        waitUntil(() -> folders.getMailFolder(accountId, "Projects") != null);

        MailFolder projects = folders.getMailFolder(accountId, "Projects");
        // The rename dialog is opened directly under the same tag as the create dialog, so
        // nameDialog finds it the same way.
        EditFolderNameFragment.newRenameInstance(accountId, projects.getId())
                .show(activity.getSupportFragmentManager(), EditFolderNameFragment.TAG);
        AlertDialog renameDialog = nameDialog();
        ((EditText) renameDialog.findViewById(R.id.folder_name_edit_text)).setText("Plans");
        renameDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> folders.getMailFolder(accountId, "Plans") != null);

        long plansId = folders.getMailFolder(accountId, "Plans").getId();
        ConfirmDeleteFolderDialogFragment.newInstance(plansId, accountId, true)
                .show(activity.getSupportFragmentManager(), ConfirmDeleteFolderDialogFragment.TAG);
        positiveButtonOf(ConfirmDeleteFolderDialogFragment.TAG).performClick();
        // The deletion is awaited by id, until the provider returns null for the folder.
        waitUntil(() -> folders.getMailFolder(plansId) == null);

        EmptyFolderConfirmationDialog.newInstance(accountId, 3)
                .show(activity.getSupportFragmentManager(), EmptyFolderConfirmationDialog.TAG);
        positiveButtonOf(EmptyFolderConfirmationDialog.TAG).performClick();
        // Emptying is checked on the server side: the mail delivered in setUp must be gone from
        // TRASH.
        waitUntil(() -> support.mail.mailsOf(EMAIL, "TRASH").isEmpty());
        // Projects was renamed to Plans and then deleted, so no folder may be left under the old
        // name.
        assertNull(folders.getMailFolder(accountId, "Projects"));
    }

    private AlertDialog nameDialog() {
        // dialogOf is called again on every check, since the fragment and its dialog may not exist
        // yet right after show.
        waitUntil(() -> dialogOf(EditFolderNameFragment.TAG) != null && dialogOf(EditFolderNameFragment.TAG).isShowing());
        return dialogOf(EditFolderNameFragment.TAG);
    }

    private android.widget.Button positiveButtonOf(String tag) {
        waitUntil(() -> dialogOf(tag) != null && dialogOf(tag).isShowing());
        return dialogOf(tag).getButton(DialogInterface.BUTTON_POSITIVE);
    }

    private AlertDialog dialogOf(String tag) {
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        // Null while no fragment has the tag; the cast expects every dialog looked up this way to
        // be an AlertDialog.
        return fragment == null ? null : (AlertDialog) fragment.getDialog();
    }
}
