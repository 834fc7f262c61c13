/*
 * Robolectric tests of the cloud module's SmartDriveCommunicator and SlimRestFSClientImpl against
 * the stub cloud server that CloudTestAccount runs. setUp builds the communicator from
 * SmartDriveProvider with the test account's credentials and wraps it in the client, and tearDown
 * shuts the client before stopping the account. Most tests first call signIn, which downloads the
 * user info and system folders so the stub storage has a user with a root and a trash. They then
 * seed nodes straight into that storage and check either the nodes or the rows the module stored,
 * read back through the content resolver. Synchronous performOperation calls throw
 * SmartDriveException, while the asynchronous request* calls are awaited through EventBus
 * subscribers holding a latch.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.database.Cursor;
import android.net.Uri;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.slimclient.SlimRestFSClientImpl;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.slimclient.SmartDriveProvider;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.ExponentialBackoff;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.SmartDriveCommunicator;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.TargetOperationConflictResolution;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.QuotaDefinition;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseInfo;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Userinfo;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.event.OperationFinishedEvent;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.CreateContainerOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.DeleteResourceFromTrashOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.FileSearchOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.GetResourceOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.MoveResourcesOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.UpdateResourceNameOperation;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.cloud.CloudStorage;

/**
 * The cloud storage jobs through the module's client, as the picker and the file browser use it,
 * against the cloud storage replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudStorageClientTest {

    /**
     * Owns the stub server, the stub cloud, the Android account and the context; every test shares
     * it with the communicator built from it.
     */
    private CloudTestAccount test;
    private SmartDriveCommunicator communicator;
    private SlimRestFSClientImpl client;

    @Before
    public void setUp() throws Exception {
        test = new CloudTestAccount();
        communicator = new SmartDriveProvider().getSmartDriveCommunicator(test.context, test.credentials());
        client = new SlimRestFSClientImpl(communicator);
    }

    @After
    public void tearDown() {
        // Both checks are needed because setUp may fail before either field is assigned, and
        // tearDown still runs.
        if (client != null) {
            client.shutdown();
        }
        if (test != null) {
            test.stop();
        }
    }

    @Test
    public void signingInSetsUpTheStorageOfTheMailAccountAndStoresItsQuota() {
        // Downloading the user info is what creates the storage user for the mail account on the
        // stub side.
        Userinfo userinfo = communicator.downloadUserInfosAndSystemFolders();

        assertEquals(CloudStorage.ROOT, userinfo.getAliases().getRoot());
        assertNotNull(test.cloud.storage().user(CloudTestAccount.EMAIL));
        QuotaDefinition contentSize = storedQuota();
        // A fresh user stores a current content size of 0, and its max is copied from the storage
        // user's maxContentSize.
        assertEquals(0, contentSize.getCurrent());
        assertEquals(test.cloud.storage().user(CloudTestAccount.EMAIL).maxContentSize, contentSize.getMax());
    }

    @Test
    public void listingAFolderStoresItsChildren() throws Exception {
        CloudStorage.User user = signIn();
        test.cloud.storage().create(user, user.root(), "Holidays", true, false);
        test.cloud.storage().create(user, user.root(), "notes.txt", false, false);

        // The listing comes from the local database sorted by name after the sync finishes, so
        // folders and files appear in name order here.
        assertEquals("[Holidays, notes.txt]", syncedChildren(CloudStorage.ROOT).toString());
    }

    @Test
    public void uploadedFileDownloadsWithTheSameBytes() throws Exception {
        CloudStorage.User user = signIn();
        byte[] content = "Minutes of the meeting".getBytes(StandardCharsets.UTF_8);

        // The upload reads the bytes from a file URI and names the new node minutes.txt in the
        // root.
        client.performUploadByUri(CloudStorage.ROOT, Uri.fromFile(tempFile(content)), "minutes.txt");

        CloudStorage.Node file = user.root().children.get(0);
        assertEquals("minutes.txt", file.name);
        // The node's content ETag must equal the stub's cdash64 digest of exactly the uploaded
        // bytes.
        assertEquals(CloudStorage.cdash64(content), file.contentETag);
        assertArrayEquals(content, download(file.id));
        // The stored quota changes only after the user info is downloaded again. For this upload
        // the current size is the 22 bytes of "Minutes of the meeting".
        assertEquals(content.length, refreshedQuota().getCurrent());
    }

    @Test
    public void renameMoveToTrashRestoreAndDeleteForGood() throws Exception {
        CloudStorage.User user = signIn();
        CloudStorage.Node folder = test.cloud.storage().create(user, user.root(), "Work", true, false).node;
        CloudStorage.Node file = test.cloud.storage().create(user, user.root(), "draft.txt", false, false).node;
        // The root is synced once so the local database holds rows for Work and draft.txt before
        // the rename.
        syncedChildren(CloudStorage.ROOT);

        communicator.performOperation(new UpdateResourceNameOperation(file.id, "final.txt", communicator.getAccountId(), new File("")));
        assertEquals("final.txt", file.name);
        // children reads the database without a new sync, so the rename itself must have rewritten
        // the stored row.
        assertEquals("[Work, final.txt]", children(CloudStorage.ROOT).toString());

        move(CloudStorage.ROOT, file.id, folder.id);
        // Moving into the trash records the folder the node came from in trashedFrom.
        move(folder.id, file.id, CloudStorage.TRASH);
        assertEquals(user.trash(), file.parent);
        assertEquals(folder.id, file.trashedFrom);
        // Moving a node out of the trash into a folder puts it back under that folder.
        move(CloudStorage.TRASH, file.id, folder.id);
        assertEquals(folder, file.parent);

        // The node is trashed again first, because the delete operation used next removes an item
        // from the trash.
        move(folder.id, file.id, CloudStorage.TRASH);
        communicator.performOperation(new DeleteResourceFromTrashOperation(file.id, communicator.getAccountId()));
        // After a delete for good, the user can no longer look the node up by its id and the trash
        // is empty.
        assertNull(user.node(file.id));
        assertTrue(user.trash().children.isEmpty());
    }

    @Test
    public void searchFindsNamesBelowAFolderButNotInTheTrash() throws Exception {
        CloudStorage.User user = signIn();
        CloudStorage.Node photos = test.cloud.storage().create(user, user.root(), "Photos", true, false).node;
        test.cloud.storage().create(user, photos, "Beach.jpg", false, false);
        test.cloud.storage().create(user, user.root(), "beach-plan.txt", false, false);
        // This match sits in the trash and must not appear in the results.
        test.cloud.storage().create(user, user.trash(), "old beach.jpg", false, false);

        FileSearchOperation search = new FileSearchOperation(communicator.getAccountId(), "beach");
        communicator.performOperation(search);

        List<String> found = new ArrayList<>();
        for (ResponseInfo info : search.getResult()) {
            // Each hit is rendered as name@parent URI, using the first parent. For a node in the
            // root that URI equals CloudStorage.ROOT.
            found.add(info.info.name + "@" + info.info.parents.get(0).info.resourceUri);
        }
        // "Beach.jpg" matches the query "beach", so the search matches case-insensitively, and it
        // also finds nodes below subfolders such as Photos.
        assertEquals("[beach-plan.txt@" + CloudStorage.ROOT + ", Beach.jpg@" + photos.id + "]", found.toString());
    }

    @Test
    public void aTakenNameFailsAsConflictAndAFullStorageAsQuotaExceeded() throws Exception {
        CloudStorage.User user = signIn();
        test.cloud.storage().create(user, user.root(), "a.txt", false, false);
        CloudStorage.Node b = test.cloud.storage().create(user, user.root(), "b.txt", false, false).node;

        try {
            // "A.txt" differs from the existing "a.txt" only in case, yet the rename is refused as
            // a name conflict.
            communicator.performOperation(new UpdateResourceNameOperation(b.id, "A.txt", communicator.getAccountId(), new File("")));
            fail("renamed onto a taken name");
        } catch (SmartDriveException e) {
            assertEquals(ErrorType.FILE_NAME_CONFLICT, e.getType());
        }
        // With a limit of 4 bytes, the 10-byte upload exceeds the content-size quota.
        user.maxContentSize = 4;
        try {
            client.performUploadByUri(CloudStorage.ROOT, Uri.fromFile(tempFile(new byte[10])), "big.bin");
            fail("uploaded beyond the quota");
        } catch (SmartDriveException e) {
            assertEquals(ErrorType.QUOTA_EXCEEDED_CONTENT_SIZE, e.getType());
        }
    }

    @Test
    public void theServersTrafficHintSwitchesTheBackoffOnAndOff() throws Exception {
        ExponentialBackoff backoff = new ExponentialBackoff(8000, 60000);
        // A second communicator is built with its own ExponentialBackoff, so the backoff's state
        // can be read after each request.
        SmartDriveCommunicator throttled = new SmartDriveCommunicator(test.context, communicator.getAccountId(),
                test.account, test.server.baseUrl(), backoff);
        // The default communicator signs in first, so the storage user exists before the throttled
        // communicator sends its requests.
        signIn();

        test.cloud.storage().setTrafficHint("REDUCE-REQUESTS");
        throttled.downloadUserInfosAndSystemFolders();
        // After a response carrying the REDUCE-REQUESTS hint, the soft backoff is 1000. Once the
        // hint is cleared, the next response resets it to 0.
        assertEquals(1000, backoff.recalculateSoftBackoff());

        test.cloud.storage().setTrafficHint(null);
        throttled.downloadUserInfosAndSystemFolders();
        assertEquals(0, backoff.recalculateSoftBackoff());
    }

    @Test
    public void theMailAppGetsAFreshDownloadUrlOfACloudFileThroughTheProvider() throws Exception {
        CloudStorage.User user = signIn();
        byte[] content = "Attachment kept in the cloud".getBytes(StandardCharsets.UTF_8);
        client.performUploadByUri(CloudStorage.ROOT, Uri.fromFile(tempFile(content)), "report.pdf");
        String resourceId = user.root().children.get(0).id;

        // The cursor is closed by the try block; its single row carries either a download URL or
        // an error code.
        try (Cursor cursor = queryDownloadUri(resourceId)) {
            assertTrue(cursor.moveToFirst());
            String url = cursor.getString(cursor.getColumnIndex("key_result_download_url"));
            assertNotNull(url);
            assertTrue(cursor.isNull(cursor.getColumnIndex("key_result_error")));
            // Fetching the returned URL with a plain HTTP client yields exactly the uploaded
            // bytes.
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                assertArrayEquals(content, response.body().bytes());
            }
        }
    }

    @Test
    public void theProviderAnswersAMissingFileWithTheServerErrorCode() {
        signIn();

        // No node has this id, so the provider answers with a row whose URL is null and whose
        // error holds the SERVER error type's value.
        try (Cursor cursor = queryDownloadUri("resource/r999")) {
            assertTrue(cursor.moveToFirst());
            assertTrue(cursor.isNull(cursor.getColumnIndex("key_result_download_url")));
            assertEquals(com.meltarix.portal.cloud.SlimErrorType.SERVER.getValue(),
                    cursor.getInt(cursor.getColumnIndex("key_result_error")));
        }
    }

    @Test
    public void aPicturesExifAndDocumentedDataComeWithTheResource() throws Exception {
        CloudStorage.User user = signIn();
        CloudStorage.Node picture = test.cloud.storage().create(user, user.root(), "beach.jpg", false, false).node;
        java.util.Map<String, String> exif = new java.util.HashMap<>();
        exif.put("10F", "Canon");
        exif.put("829A", "1/250");
        // The exif and document maps are stored as node properties under these keys, and
        // GetResourceOperation is expected to surface them as exifData and documentedData.
        picture.properties.put("ui:meta:exif", exif);
        java.util.Map<String, String> document = new java.util.HashMap<>();
        document.put("width", "4000");
        document.put("height", "3000");
        picture.properties.put("ui:meta:document", document);

        GetResourceOperation operation = new GetResourceOperation(CloudStorage.ROOT, picture.id, null,
                communicator.getAccountId(), new File(""));
        communicator.performOperation(operation);

        ResponseInfo info = operation.getResult();
        assertEquals("Canon", info.exifData.get("10F"));
        assertEquals("1/250", info.exifData.get("829A"));
        assertEquals("4000", info.documentedData.get("width"));
        // The mimetype reaches the client in metaResource, although none was set on the node here.
        assertEquals("image/jpeg", info.metaResource.get("mimetype"));
    }

    @Test
    public void aRequestedFolderThatTheStorageRefusesIsPostedAsFailed() throws Exception {
        CloudStorage.User user = signIn();
        // A resource limit of 0 makes the storage refuse any new folder.
        user.maxResources = 0;
        FailedOperations subscriber = new FailedOperations();
        EventBus.getDefault().register(subscriber);
        try {
            // requestCreateContainer does not throw. Its failure arrives as a SmartDriveException
            // event on the default EventBus, which is what the latch waits for.
            client.requestCreateContainer(CloudStorage.ROOT, "Invoices");
            assertTrue(subscriber.failed.await(10, TimeUnit.SECONDS));
        } finally {
            // The subscriber is unregistered even when the wait fails, so it cannot receive events
            // in later tests.
            EventBus.getDefault().unregister(subscriber);
        }
        // The posted exception carries both the error type and the operation that failed.
        assertEquals(ErrorType.QUOTA_EXCEEDED_FOLDER_COUNT, subscriber.error.getType());
        assertTrue(subscriber.error.getOperation() instanceof CreateContainerOperation);
    }

    /** The query the mail app's SmartDriveContentProviderHelper sends for a file of a mail. */
    private Cursor queryDownloadUri(String resourceId) {
        // The parameters name the account id, the Android account and the server endpoint along
        // with the resource, which is what the provider needs to request a fresh URL.
        Uri uri = Uri.parse("content://de.melvovel.mobile.android.mail.SmartDriveContentProvider/download_uri").buildUpon()
                .appendQueryParameter("key_account_id", test.uuid)
                .appendQueryParameter("key_android_account_name", test.account.name)
                .appendQueryParameter("key_android_account_type", test.account.type)
                .appendQueryParameter("key_context_endpoint", test.server.baseUrl())
                .appendQueryParameter("key_resource_id", resourceId)
                .build();
        Cursor cursor = test.context.getContentResolver().query(uri, null, null, null, null);
        assertNotNull(cursor);
        return cursor;
    }

    private CloudStorage.User signIn() {
        // The stub storage user exists only after this download, so the lookup right after it
        // finds the account's user.
        communicator.downloadUserInfosAndSystemFolders();
        return test.cloud.storage().user(CloudTestAccount.EMAIL);
    }

    private void move(String from, String id, String to) throws SmartDriveException {
        // A single id is moved, with the conflict resolution NONE.
        communicator.performOperation(new MoveResourcesOperation(from, new String[]{id}, to, communicator.getAccountId(),
                TargetOperationConflictResolution.NONE.name()));
    }

    /**
     * The names of the container's children in the local database, once the requested sync of the
     * container is done.
     */
    private List<String> syncedChildren(String containerId) throws InterruptedException {
        // The subscriber is registered before the sync is requested, so a finish event posted
        // quickly cannot be missed.
        FinishedOperations subscriber = new FinishedOperations();
        EventBus.getDefault().register(subscriber);
        try {
            client.requestContainerSync(containerId);
            // The latch opens on the first OperationFinishedEvent of any operation, and the test
            // fails if none comes within 10 seconds.
            assertTrue(subscriber.finished.await(10, TimeUnit.SECONDS));
        } finally {
            EventBus.getDefault().unregister(subscriber);
        }
        return children(containerId);
    }

    private List<String> children(String containerId) {
        List<String> names = new ArrayList<>();
        try (Cursor cursor = test.context.getContentResolver().query(client.getContainerContentUri(containerId),
                null, null, null, "name")) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(cursor.getColumnIndex("name")));
            }
        }
        return names;
    }

    private QuotaDefinition storedQuota() {
        try (Cursor cursor = test.context.getContentResolver().query(Contract.getBaseQuotaUri(communicator.getAccountId()),
                null, "quota = ?", new String[]{Contract.QUOTA_TYPES.CONTENT_SIZE.getName()}, null)) {
            assertTrue(cursor.moveToFirst());
            return new QuotaDefinition(cursor);
        }
    }

    private QuotaDefinition refreshedQuota() {
        communicator.downloadUserInfosAndSystemFolders();
        return storedQuota();
    }

    private byte[] download(String resourceId) throws Exception {
        GetResourceOperation operation = new GetResourceOperation(CloudStorage.ROOT, resourceId, null,
                communicator.getAccountId(), new File(""));
        communicator.performOperation(operation);
        // An empty download URI fails here rather than at the HTTP call.
        assertFalse(operation.getResult().meta.downloadURI.isEmpty());
        try (Response response = new OkHttpClient().newCall(new Request.Builder()
                .url(operation.getResult().meta.downloadURI).build()).execute()) {
            return response.body().bytes();
        }
    }

    private File tempFile(byte[] content) throws Exception {
        // The file lives in the context's cache directory, so the upload reads it through a file
        // URI the app can reach.
        File file = File.createTempFile("upload", ".bin", test.context.getCacheDir());
        Files.write(file.toPath(), content);
        return file;
    }

    public static class FinishedOperations {

        /**
         * The count of 1 means the first matching event releases the waiting test.
         */
        final CountDownLatch finished = new CountDownLatch(1);

        @Subscribe
        public void onEvent(OperationFinishedEvent event) {
            finished.countDown();
        }
    }

    public static class FailedOperations {

        final CountDownLatch failed = new CountDownLatch(1);
        /**
         * Volatile, because the event may be delivered on a thread other than the one running the
         * test.
         */
        volatile SmartDriveException error;

        @Subscribe
        public void onEvent(SmartDriveException event) {
            // The error is stored before the latch counts down, so the test sees it once await
            // returns.
            error = event;
            failed.countDown();
        }
    }
}
