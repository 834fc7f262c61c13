/*
 * Drives the save-to-cloud picker end to end against the stub storage. Each test starts an
 * account, opens SmartDriveActivity with an insert-mode intent that points at a temp file, and
 * simulates the folder choice. The main looper is then pumped until the activity finishes, and the
 * result code and error extra are read from its shadow. The stub storage state (folder children,
 * the user's size limit, existing names) is set before the pick and inspected afterwards.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.slimclient.SmartDriveProvider;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.slimclient.resourcebrowser.SmartDriveActivity;
import com.meltarix.portal.cloud.SlimErrorType;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubs.cloud.CloudStorage;

/**
 * The mail app's "save attachment to the cloud" picker (SmartDriveActivity in insert mode, request
 * 777): the chosen folder receives the file, and failures come back as RESULT_FIRST_USER with the
 * SlimErrorType code as an int under key_result_error, which is what the mail view reads.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartDrivePickerTest {

    private CloudTestAccount test;
    private CloudStorage.User user;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own account and server, so storage changes never carry over between
        // tests.
        test = new CloudTestAccount();
        // the folder rows load their icons through Picasso's singleton, which its provider sets up
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "de.melvovel.mobile.android.mail.com.squareup.picasso");
        // After this call the stub storage holds a user for the address, which the assertion below
        // checks before any test uses it.
        new SmartDriveProvider().getSmartDriveCommunicator(test.context, test.credentials()).downloadUserInfosAndSystemFolders();
        user = test.cloud.storage().user(CloudTestAccount.EMAIL);
        assertNotNull(user);
    }

    @After
    public void tearDown() {
        // Null when the constructor failed; the account has already stopped its own server in that
        // case.
        if (test != null) {
            test.stop();
        }
    }

    @Test
    public void theAttachmentIsUploadedIntoTheChosenFolder() throws Exception {
        CloudStorage.Node folder = test.cloud.storage().create(user, user.root(), "Invoices", true, false).node;
        byte[] content = "Invoice 2026-12".getBytes(StandardCharsets.UTF_8);

        ShadowActivity result = pickFolderAndUpload(folder.id, "invoice.pdf", content);

        assertEquals(Activity.RESULT_OK, result.getResultCode());
        // The folder was created empty, so exactly one child means the upload landed there and
        // nowhere else.
        assertEquals(1, folder.children.size());
        CloudStorage.Node file = folder.children.get(0);
        assertEquals("invoice.pdf", file.name);
        assertArrayEquals(content, file.content);
    }

    @Test
    public void aFullStorageComesBackAsQuotaExceeded() throws Exception {
        // A 4-byte limit is smaller than the 10-byte file, so the upload must fail.
        user.maxContentSize = 4;

        ShadowActivity result = pickFolderAndUpload(CloudStorage.ROOT, "big.bin", new byte[10]);

        assertEquals(Activity.RESULT_FIRST_USER, result.getResultCode());
        assertEquals(SlimErrorType.QUOTA_EXCEEDED.getValue(),
                result.getResultIntent().getIntExtra(SmartDriveActivity.KEY_RESULT_ERROR, -1));
        // The failed upload may leave no node or an unfinished one; either is accepted, but never
        // a complete file.
        assertTrue(user.root().children.isEmpty() || !user.root().children.get(0).complete);
    }

    @Test
    public void aTakenNameComesBackAsNameConflict() throws Exception {
        CloudStorage.Node taken = test.cloud.storage().create(user, user.root(), "notes.txt", false, false).node;
        // Filling the existing node with one byte makes it a complete file, so the second upload
        // meets a real name clash.
        test.cloud.storage().upload(test.cloud.storage().uploadToken(user, taken), new byte[]{1}, 1L, null);

        ShadowActivity result = pickFolderAndUpload(CloudStorage.ROOT, "notes.txt", new byte[]{2, 3});

        assertEquals(Activity.RESULT_FIRST_USER, result.getResultCode());
        assertEquals(SlimErrorType.FILE_NAME_CONFLICT.getValue(),
                result.getResultIntent().getIntExtra(SmartDriveActivity.KEY_RESULT_ERROR, -1));
    }

    private ShadowActivity pickFolderAndUpload(String folderId, String name, byte[] content) throws Exception {
        // The picker reads the attachment from a file URI, so the bytes are written to a real file
        // in the app's cache directory.
        File file = File.createTempFile("attachment", ".bin", test.context.getCacheDir());
        Files.write(file.toPath(), content);
        Intent intent = new Intent(test.context, SmartDriveActivity.class)
                .putExtra(SmartDriveActivity.KEY_MODE, SmartDriveActivity.MODE_INSERT)
                .putExtra(SmartDriveActivity.KEY_ACCOUNT_ID, test.uuid)
                .putExtra(SmartDriveActivity.KEY_ANDROID_ACCOUNT, test.account)
                .putExtra(SmartDriveActivity.KEY_CONTEXT_ENDPOINT, test.server.baseUrl())
                .putExtra(SmartDriveActivity.KEY_UPLOADED_FILE_NAME, name)
                .putExtra(SmartDriveActivity.KEY_UPLOADED_FILE_ID, 3L)
                .putExtra(SmartDriveActivity.KEY_UPLOADED_FILE_URI, Uri.fromFile(file).toString());
        // setup() runs the activity through its creation and resume steps before the folder choice
        // is made.
        SmartDriveActivity activity = Robolectric.buildActivity(SmartDriveActivity.class, intent).setup().get();

        // what the folder dialog calls when the user taps "save here"
        activity.containerSelected(folderId, 3L);

        // The upload runs off the main thread and finishes the activity through posted work. Each
        // round runs the main looper's pending tasks, then sleeps 20 ms so background work can
        // progress, for at most 10 seconds.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!activity.isFinishing() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("the picker did not finish", activity.isFinishing());
        // The shadow exposes the result code and the result intent that the activity set before
        // finishing.
        return shadowOf(activity);
    }
}
