package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Pair;

import com.meltarix.portal.android.lib.cursorutil.BetterCursor;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResourceType;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ShareDetail;

import io.reactivex.Single;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.io.FilenameUtils;

import timber.log.Timber;

public class ResourceHelper {
    public static final String TAG = "ResourceHelper";

    /**
     * Maximum number of resource ids processed per query, kept below the SQLite parameter limit.
     */
    private static final int SQL_PARAM_LIMIT = 950;

    /**
     * collects a set or resourceURIs from the specified input list.
     *
     * @param resourceURI  the key to start collecting
     * @param excludeLinks If set to true, container keys themselves are not collected, only their contents.
     * @return a set of resource URIs where the input set expanses into folders are replaced (recursive)
     */
    public static Set<String> gatherResourcesRecursive(ContentResolver contentResolver, Set<String> resourceURI, final boolean excludeLinks, final AccountId accountId) {
        final Set<String> fileList = new HashSet<String>();
        // The callback always returns true, so every root and its whole subtree is expanded. The
        // set removes ids reached through more than one root.
        queryResourcesSafe(contentResolver, resourceURI, accountId, new CursorCallback() {
            @Override
            public boolean onNextValue(Cursor cursor) {
                // We can iterate over the resource item despite the fact that it might be directory,
                // the callback itself checks for it.
                fileList.addAll(createResourceKeysFromCursor(contentResolver, cursor, excludeLinks, accountId));
                return true;
            }
        });
        return fileList;
    }

    private static boolean isContainerNotChanged(final ContentResolver contentResolver, String resourceURI, final String etag, AccountId accountId) {
        boolean result;
        Cursor cursor = null;
        try {
            cursor = queryResource(contentResolver, resourceURI, accountId);
            if (cursor.moveToFirst()) {
                // Only an exact non-null match with the stored synced etag counts as unchanged. A
                // resource with no row is reported as changed.
                final int syncedEtagColumnIndex = cursor.getColumnIndex("synced_etag");
                final String syncedEtag = cursor.getString(syncedEtagColumnIndex);
                if (syncedEtag != null && syncedEtag.equals(etag)) {
                    result = true;
                } else {
                    result = false;
                }
            } else {
                result = false;
                Timber.w("Trying to get info about folder that is not in db. This may never happen");
            }
        } finally {
            Io.closeQuietly(cursor);
        }
        return result;
    }

    /**
     * Checks if Folder and all its containing files and folder are synced (detail availability not neccesarily).
     * <p/>
     * Please note: We assume that empty folders clearly represent that they are synced.
     *
     * @param resourceURI can be any meta folder or file or meta.
     * @return true if we can be sure that all children in folder are synced otherwise false.
     */
    public static boolean isContainerResourceSynced(final ContentResolver contentResolver, String resourceURI, AccountId accountId) {
        final List<String> resourceURIsList = new LinkedList<String>();
        resourceURIsList.add(resourceURI);
        //Wrap to allow modifying contents for the inline callback
        final AtomicBoolean containerResourceSynced = new AtomicBoolean();
        // This starts as true, so a container with no gathered children counts as synced.
        containerResourceSynced.set(true);
        // The first unsynced entry stops the current batch only. Any later batches are still read,
        // but the flag stays false once set.
        gatherResourcesRecursiveAsCursorAndProcess(contentResolver, resourceURIsList, true, accountId, new CursorCallback() {
            @Override
            public boolean onNextValue(Cursor cursor) {
                boolean result = isSyncedETagValid(cursor);

                if (!result) {
                    containerResourceSynced.set(false);
                }

                //if we are not synced we can break out here.
                //This approach causes one wrong prediction for a single folder - but we can include that into this algorithm
                //to improve it, but as long as it doesnt cause any problems we should not.
                return result;
            }
        });
        return containerResourceSynced.get();
    }

    public static boolean isSyncedETagValid(Cursor cursor) {
        String eTagForSyncComparison = getETagForSyncComparison(cursor);
        int nameColumnIndex = cursor.getColumnIndex("name");
        String fileName = cursor.getString(nameColumnIndex);

        // A missing or empty etag on either side always means unsynced, even when both are empty.
        if (TextUtils.isEmpty(eTagForSyncComparison)) {
            Timber.w("unsynced " + fileName + " eTag is null");
            return false;
        }

        int syncedEtagColumnIndex = cursor.getColumnIndex("synced_etag");

        String syncedETag = cursor.getString(syncedEtagColumnIndex);
        if (TextUtils.isEmpty(syncedETag)) {
            Timber.w("unsynced " + fileName + " syncedETag is null");
            return false;
        }

        boolean result = eTagForSyncComparison.equals(syncedETag);
        if (!result) {
            Timber.w("unsynced " + fileName + " " + eTagForSyncComparison + " != " + syncedETag);
        }

        return result;
    }

    public static void gatherResourcesRecursiveAsCursorAndProcess(ContentResolver contentResolver, List<String> resourcesKeys, final boolean excludeLinks, AccountId accountId, CursorCallback callback) {
        Set<String> gatherResourcesKeySet = gatherResourcesRecursive(contentResolver, new HashSet<String>(resourcesKeys), excludeLinks, accountId);
        queryResourcesSafe(contentResolver, gatherResourcesKeySet, accountId, callback);
    }

    public static Cursor queryResourceInfo(ContentResolver contentResolver, String resourceURI, AccountId accountId) {
        // metadata resource has not content etag and we do not know at this point if the resource is a folder of a file
        // but getting the cursor from the local database allos to read the content etag or metag (depending on the resource).
        return contentResolver.query(
                Contract.getBaseResourceUri(accountId),
                null,
                "resourceURI = ?",
                new String[]{resourceURI},
                null);
    }

    static String getETagForSyncComparison(Cursor cursor) {
        ResourceType resourceType = ResourceType.fromCursor(cursor);
        String storedETag = null;
        int contentIndex;
        // Files are compared by content etag. Containers, alias containers and any other type are
        // compared by meta etag.
        switch (resourceType) {
            case FILE:
                contentIndex = cursor.getColumnIndex("contentETag");
                storedETag = cursor.getString(contentIndex);
                break;
            case CONTAINER:
            case ALIASCONTAINER:
            default:
                contentIndex = cursor.getColumnIndex("metaETag");
                storedETag = cursor.getString(contentIndex);
                break;
        }
        return storedETag;
    }

    /**
     * Reads name of the folder and all its subfolder and files.
     *
     * @param excludeLinks If set to true, container keys themselves are not collected, only their contents.
     * @param cursor cursor to read a resource from.
     * @return collection of resource keys represented by cursor (and it's children).
     */
    protected static List<String> createResourceKeysFromCursor(ContentResolver cr, Cursor cursor, boolean excludeLinks, AccountId accountId) {
        LinkedList<String> linkedList = new LinkedList<String>();

        /*This might be null if using a cursor from another query at which the ResourceColumns table is not fully available.*/
        int resourceUriColumnIndex = cursor.getColumnIndex("resourceURI");
        String resourceURI = cursor.getString(resourceUriColumnIndex);

        // Be careful. This may be true for multiple files.
        // Files may have a new resource URI as alternative to temp resources and then see the same resourceURI.
        // But whenever the update is already done, this won't be true anymore.
        if (isTempResource(resourceURI)) {
            return linkedList;
        }

        ResourceType resourceType = ResourceType.fromCursor(cursor);
        switch (resourceType) {
            case FILE:
                linkedList.add(resourceURI);
                break;
            case ALIASCONTAINER:
            case CONTAINER:
                Cursor containerResourceCursor = null;
                try {
                    // This recurses once per nested container, so stack depth grows with folder
                    // depth. A container that contains itself would never return.
                    containerResourceCursor = queryContainerResources(cr, resourceURI, accountId);

                    if (containerResourceCursor.moveToFirst()) {
                        do {
                            linkedList.addAll(createResourceKeysFromCursor(cr, containerResourceCursor, excludeLinks, accountId));
                        } while (containerResourceCursor.moveToNext());
                    }
                    // The container key is added after its children, so callers that keep this
                    // order see contents before their folder.
                    if (!excludeLinks) {
                        linkedList.add(resourceURI);
                    }
                } finally {
                    Io.closeQuietly(containerResourceCursor);
                }
                break;
            default:
                break;
        }

        return linkedList;
    }

    public static boolean isTempResource(String resourceURI) {
        return resourceURI != null && resourceURI.startsWith("resourceTemp");
    }

    public static Cursor queryResource(ContentResolver cr, String resourceId, AccountId accountId) {
        List<String> temporary = new ArrayList<>(1);
        temporary.add(resourceId);
        return queryResources(cr, temporary, accountId);
    }

    public Single<Resource> queryResourceForId(ContentResolver cr, String resourceId, AccountId accountId) {
        return Single.fromCallable(() -> {
            try (Cursor cursor = queryResource(cr, resourceId, accountId)) {
                if (cursor.moveToFirst()) {
                    return new Resource(cursor);
                } else {
                    // An absent row surfaces as an error of the Single rather than a null value.
                    throw new NullPointerException("Cant get resource");
                }
            }
        });
    }

    private static Cursor queryResources(ContentResolver cr, Collection<String> resourceId, AccountId accountId) {
        StringBuilder sb = new StringBuilder();
        for (String resourceURIItem : resourceId) {
            sb.append(DatabaseUtils.sqlEscapeString(resourceURIItem));
            sb.append(",");
        }
        // With no ids the builder would stay empty and the substring below would throw. A single
        // space makes the trim yield an empty string, which gives "IN ()".
        if (sb.length() == 0) {
            sb.append(" ");
        }
        // The ids are inlined as escaped SQL literals rather than bound arguments, so the batch
        // size above does not count bound parameters here.
        String escapedResourceIds = sb.substring(0, sb.length() - 1); // remove last ","

        return cr.query(
                Contract.getURI(accountId)
                        .buildUpon()
                        .appendEncodedPath("container")
                        .appendEncodedPath("resource")
                        .appendEncodedPath("ALL")
                        .build(),
                null,
                "resource_info.resourceURI IN (" + escapedResourceIds + ")",
                null, null);
    }

    public static void queryResourcesSafe(ContentResolver cr, Collection<String> resourceId, AccountId accountId, CursorCallback callback) {
        queryCursorSafe((List<String> subCollection) -> queryResources(cr, subCollection, accountId), resourceId, callback);
    }

    /**
     * Especially meta folder sub query might not result any value if type is not meta folder.
     * Also note that a resource might have content and meta etag and resource might also occur twice in an overall query mentioning it three times.
     */
    public static void queryCursorSafe(CursorQuery query, Collection<String> resourceId, CursorCallback callback) {
        final List<String> buffer = new ArrayList<>(resourceId);

        // Process the resources by the maximum number that SQLITE can handle per query;
        while (buffer.size() > 0) {
            // Each pass takes at most SQL_PARAM_LIMIT ids from the front of the buffer, so 2000
            // ids run as batches of 950, 950 and 100. The subList is a view, so clearing it below
            // removes exactly those ids from the buffer and ends the loop once all are consumed.
            List<String> sublist = buffer.subList(0, Math.min(SQL_PARAM_LIMIT, buffer.size()));
            Cursor c = query.query(sublist);
            try {
                if (c != null && c.moveToFirst()) {
                    do {
                        // A false return only stops reading the current cursor. The remaining
                        // batches are still queried, so callers that want to stop early still pay
                        // for one query per batch.
                        if (!callback.onNextValue(c)) {
                            break;
                        }
                    } while (c.moveToNext());
                }
            } finally {
                Io.closeQuietly(c);
            }
            // This clear is what shrinks the buffer. Without it the while loop would never end.
            sublist.clear(); // Also modify size of buffer.
        }
    }

    public interface CursorQuery {
        Cursor query(List<String> subCollection);
    }

    private static Cursor queryContainerResources(ContentResolver cr, String containerId, AccountId accountId) {
        return cr.query(
                Contract.getURI(accountId)
                        .buildUpon()
                        .appendEncodedPath("container")
                        .appendEncodedPath(containerId)
                        .build(),
                null, null, null, null
        );
    }

    public static void markResourceSyncedStatus(ContentResolver cr, String resourceURI, String etag, AccountId accountId, boolean autoAdded) {
        markResourceSyncedStatus(cr, resourceURI, etag, accountId, null, autoAdded);
    }

    public static void markResourceSyncedStatus(ContentResolver cr, String resourceURI, String etag, AccountId accountId, String parentId, boolean autoAdded) {
        updateResourceSyncedStatus(cr, resourceURI, etag, accountId, parentId, autoAdded);
    }

    public static void removeResourceSyncedStatus(ContentResolver cr, String resourceURI, AccountId accountId) {
        updateResourceSyncedStatus(cr, resourceURI, null, accountId, null, false);
    }

    public static void removeResourceSyncedStatus(ContentResolver cr, Cursor cursor, AccountId accountId, String parentId) {
        int resourceUriColumnIndex = cursor.getColumnIndex("resourceURI");
        String resourceURI = cursor.getString(resourceUriColumnIndex);
        updateResourceSyncedStatus(cr, resourceURI, null, accountId, parentId, false);
    }

    private static void updateResourceSyncedStatus(ContentResolver cr, String resourceURI, String syncedETag, AccountId accountId, String parentId, boolean keepOffline) {
        Uri uri = Contract.getBaseResourceUri(accountId).buildUpon()
                .appendEncodedPath(resourceURI)
                .build();
        final ContentValues contentValues = new ContentValues();
        contentValues.put("synced_etag", syncedETag);
        // Clearing the synced status always resets keep_offline to false as well.
        contentValues.put("keep_offline", keepOffline);
        cr.update(uri, contentValues, null, null);
        cr.notifyChange(uri, null);
        cr.notifyChange(Contract.getURI(accountId)
                .buildUpon()
                .appendEncodedPath("container")
                .appendEncodedPath("ALL")
                .build(), null);

        // Only callers that pass a parent trigger the recursive re-evaluation of sync status up
        // the parent chain.
        if (parentId != null) {
            cr.notifyChange(Contract.getBaseResourceContainerUri(accountId).buildUpon().appendEncodedPath(parentId).build(), null);
            bubbleUpSync(cr, parentId, accountId);
        }
    }

    public static void removeAllResourceSyncedStatus(ContentResolver contentResolver, AccountId accountId) {
        final ContentValues contentValues = new ContentValues();
        contentValues.putNull("synced_etag");
        contentValues.put("keep_offline", 0);
        int count = contentResolver.update(
                Contract.getBaseResourceUri(accountId),
                contentValues,
                "synced_etag NOT NULL OR keep_offline NOT NULL", null);
        Timber.d("cleaned offline marks: %s", count);
    }

    /**
     * Generates a virtual file name for a {@link File}.
     *
     * @param file is a {@link File} that user intended to upload.
     * @return the file name for upload.
     */
    public static String getTempResourceId(File file) {
        // The id depends only on the File's hash code, so two equal File objects map to the same
        // temporary id.
        return "resourceTemp" + "/" + "temp_" + file.hashCode();
    }

    /**
     * Collects items from the source that got the conflict.
     *
     * @param targetId target folder resource id.
     * @param sources  collection of files/folders that intended for the target.
     * @param accountId the account id.
     * @return key-value collection of source uris vs names in the target.
     */
    public static Map<Uri, String> getConflictedItems(ContentResolver resolver, String targetId, List<Uri> sources, AccountId accountId) {
        Map<String, Uri> sourceMap = new HashMap<>();

        //Collect file name from sources
        for (Uri uri : sources) {
            String displayName = getDisplayNameByUri(resolver, uri);
            // Sources whose name cannot be resolved are never reported as conflicts.
            if (displayName == null) {
                continue;
            }

            // Names are matched case-insensitively. Two sources differing only in case collide,
            // and the later one wins.
            Uri prevUri = sourceMap.put(normalizeFileName(displayName), uri);
            if (prevUri != null) {
                Timber.e("Files under same parent has the same name. This may never happen");
            }
        }

        Map<String, String> targetMap = getConflictedItems(resolver, targetId, sourceMap.keySet(), accountId);

        Map<Uri, String> result = new HashMap<>();
        for (Map.Entry<String, String> entry : targetMap.entrySet()) {
            String fileName = entry.getKey();
            String resourceId = entry.getValue();
            // The target map is keyed by name_normalized, and the lookup assumes that column holds
            // the same lowercasing as normalizeFileName.
            Uri uri = sourceMap.get(fileName);

            result.put(uri, resourceId);
        }

        return result;
    }

    /**
     * Collects items from the source that got the conflict.
     *
     * @param targetId target folder resource id.
     * @param names    normalized file names.
     * @return key-value collection where key=file name, value=resourceId
     */
    public static Map<String, String> getConflictedItems(ContentResolver resolver, String targetId, Collection<String> names, AccountId accountId) {
        final Map<String, String> result = new HashMap<>();
        // Names are bound as "?" arguments, so batching keeps each query under the SQLite
        // parameter limit.
        queryCursorSafe((List<String> subCollection) -> queryConflictedItems(resolver, targetId, accountId, subCollection.toArray(new String[0])), names, cursor -> {
            BetterCursor betterCursor = new BetterCursor(cursor);
            result.put(betterCursor.getString("name_normalized"), betterCursor.getString("resourceURI"));
            return true;
        });
        return result;
    }

    /**
     * Cheap normalization of file name. Keeps null safe.
     *
     * @param fileName file name can be null.
     * @return lower cased file name.
     */
    public static String normalizeFileName(String fileName) {
        // A null name becomes an empty string, so a null name matches a stored empty
        // name_normalized.
        return fileName == null ? "" : fileName.toLowerCase();
    }

    private static Cursor queryConflictedItems(ContentResolver resolver, String targetId, AccountId accountId, String... names) {
        // This lowercases the caller's array in place.
        for (int i = 0; i < names.length; i++) {
            names[i] = normalizeFileName(names[i]);
        }
        final String params = placeholders(names.length);

        return resolver.query(
                Contract.getBaseResourceContainerUri(accountId).buildUpon()
                        .appendEncodedPath(targetId)
                        .build(),
                null, "name_normalized IN (" + params + ")",
                names, null);
    }

    public static String placeholders(int len) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; ++i) {
            sb.append("?,");
        }
        // drop the trailing comma
        if (sb.length() > 0) {
            sb.setLength(sb.length() - 1);
        }
        return sb.toString();
    }

    public static boolean hasNameConflicts(ContentResolver resolver, String targetId, String normalizedFileName, AccountId accountId) {
        Cursor cursor = null;
        try {
            cursor = queryConflictedItems(resolver, targetId, accountId, normalizedFileName);
            return cursor.getCount() > 0;
        } finally {
            Io.closeQuietly(cursor);
        }
    }

    /**
     * Retrieves the display name of the target {@link Uri}.
     */
    public static String getDisplayNameByUri(ContentResolver resolver, Uri uri) {
        String result = null;
        if (resolver == null || uri == null) {
            return null;
        }

        // The scheme match ignores case. Schemes other than content and file yield null.
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            Cursor cursor = null;
            try {
                cursor = resolver.query(uri, null, null, null, null);
                if (cursor != null) {
                    int nameColumnIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);
                    // A provider without a display-name column or with no rows yields null rather
                    // than throwing.
                    if (nameColumnIndex > -1 && cursor.moveToFirst()) {
                        return cursor.getString(nameColumnIndex);
                    }
                }
            } catch (SecurityException se) {
                Timber.w(se, "No permission to read file name from MediaContentProvider");
            } finally {
                Io.closeQuietly(cursor);
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            result = FilenameUtils.getName(uri.getPath());
        }

        return result;
    }

    /**
     * Retrieves both the display name and size of the file (in bytes) that the target {@link Uri} is pointing to.
     *
     * @param uri The URI.
     * @return a pair where .first is the file name and .second is the file size in bytes. Returns zero and an "Unknown Name" string if there's a problem retrieving
     * the strings.
     */
    public static Pair<String, Long> getDisplayNameAndSizeByUri(ContentResolver resolver, Uri uri) {
        String name = "Unknown Name";
        long size = 0;

        // A URI without a scheme returns the default name and size 0 without any lookup.
        if (uri.getScheme() == null) {
            return Pair.create(name, size);
        }

        if ("content".equalsIgnoreCase(uri.getScheme())) {
            Cursor cursor = null;
            try {
                cursor = resolver.query(uri, null, null, null, null);
                if (cursor != null) {
                    int nameColumnIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    if (nameColumnIndex > -1 && cursor.moveToFirst()) {
                        name = cursor.getString(nameColumnIndex);
                    }

                    int sizeColumnIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                    // A missing size column leaves the size at 0, which cannot be told apart from
                    // an empty file.
                    if (sizeColumnIndex > -1 && cursor.moveToFirst()) {
                        size = cursor.getLong(sizeColumnIndex);
                    }
                }
            } finally {
                Io.closeQuietly(cursor);
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            name = FilenameUtils.getName(uri.getPath());
            File file = new File(uri.getPath());
            // File.length() returns 0 for a file that does not exist.
            size = file.length();
        }
        return Pair.create(name, size);
    }

    /**
     * Queries and updates sync status of the resource by it's content of meta etag.
     * Also updates parent(s) of target resource by its contained resources.
     *
     * @param resourceId id of the resource to scan through it's contents.
     * @param eTag       eTag is needed for database indexing only. the folder state is inspected.
     * @param accountId  the account it
     * @return true if all contents of target resource was synced.
     */
    public static boolean updateSyncedStatusByContents(ContentResolver resolver, String resourceId, String eTag, AccountId accountId) {
        boolean isSynced = ResourceHelper.isContainerResourceSynced(resolver, resourceId, accountId);
        return updateSyncedStatus(resolver, resourceId, eTag, accountId, isSynced);
    }

    /**
     * Queries and compares metadata's already synced etag with actual one and updates sync status.
     * Also updates parent(s) of target resource by its contained resources.
     *
     * @param resourceId id of the resource to scan through it's contents.
     * @param eTag       actual local eTag of the resource.
     * @param accountId  the account it
     * @return true if contents have the same eTag. (Means that container is synced).
     */
    public static boolean updateSyncedStatusByEtag(ContentResolver resolver, String resourceId, String eTag, AccountId accountId) {
        boolean isEtagSynced = isContainerNotChanged(resolver, resourceId, eTag, accountId);
        return updateSyncedStatus(resolver, resourceId, eTag, accountId, isEtagSynced);
    }

    private static boolean updateSyncedStatus(ContentResolver resolver, String resourceId, String eTag, AccountId accountId, boolean isSynced) {
        boolean result;
        if (isSynced) {
            // Marking a resource synced here also sets keep_offline, through the autoAdded flag.
            ResourceHelper.markResourceSyncedStatus(resolver, resourceId, eTag, accountId, true);
            result = true;
        } else {
            ResourceHelper.removeResourceSyncedStatus(resolver, resourceId, accountId);
            result = false;
        }

        return result;
    }

    private static void bubbleUpSync(ContentResolver contentResolver, String resourceId, AccountId accountId) {
        Cursor cursor = null;
        if (resourceId != null) {
            try {
                cursor = ResourceHelper.queryResource(contentResolver, resourceId, accountId);
                if (cursor.moveToFirst()) {

                    boolean previousSyncedState = ResourceHelper.isSyncedETagValid(cursor);

                    int indexMetatag = cursor.getColumnIndex("metaETag");
                    String etag = cursor.getString(indexMetatag);

                    // Updating this resource may itself call this method again for its parent only
                    // through the parentId branch. Here the update is made without a parent, and
                    // recursion happens only below.
                    boolean contentSyncedState = updateSyncedStatusByContents(contentResolver, resourceId, etag, accountId);
                    int parentColumnIndex = cursor.getColumnIndex("parent_id");
                    String parentId = cursor.getString(parentColumnIndex);

                    // This notification is sent even when parentId is null.
                    contentResolver.notifyChange(Contract.getBaseResourceContainerUri(accountId).buildUpon().appendEncodedPath(parentId).build(), null);
                    // The walk moves up only while the synced state actually flips, so it stops at
                    // the first ancestor whose state is unchanged, or at the root where parent_id
                    // is null.
                    if (previousSyncedState != contentSyncedState && parentId != null) {
                        bubbleUpSync(contentResolver, parentId, accountId);
                    }
                }
            } finally {
                Io.closeQuietly(cursor);
            }
        }
    }

    /**
     * Checks whether the current resource id refers a selectable system folder.
     *
     * @param resourceId the resource id.
     * @return true when the resource id does not refer a system folder.
     */
    public static boolean isSelectable(String resourceId) {
        boolean isSelectableInActionMode = true;
        // The type annotation applies to the criteria variable declared below.
        @Contract.SystemFolder.Type

        String criteria = resourceId;
        if (Contract.SystemFolder.isSystemFolder(criteria)) {
            Contract.SystemFolder systemFolder = null;
            try {
                systemFolder = Contract.SystemFolder.valueOfResourceId(criteria);
            } catch (NoSuchElementException | IllegalArgumentException nsee) {
                Timber.i(nsee, "Could not find element");
            }
            if (systemFolder != null) {
                isSelectableInActionMode = systemFolder.isSelectableInActionMode();
            }
        }
        return isSelectableInActionMode;
    }

    /**
     * Retrieves all active shares.
     *
     * @param accountId       user account.
     * @param contentResolver contentResolver.
     * @return active shares.
     */
    public List<Resource> queryAllActiveShares(AccountId accountId, ContentResolver contentResolver) {
        Cursor cursor = contentResolver.query(
                Contract.getResourceShareAllActive(accountId),
                new String[]{},
                null,
                new String[]{},
                null);
        return cursorToResourceList(cursor);
    }

    /**
     * Retrieves all expired shares.
     *
     * @param accountId       user account.
     * @param contentResolver contentResolver.
     * @return expired shares.
     */
    public List<Resource> queryAllExpiredShares(AccountId accountId, ContentResolver contentResolver) {
        Cursor cursor = contentResolver.query(
                Contract.getResourceShareAllExpired(accountId),
                new String[]{},
                null,
                new String[]{},
                null);
        return cursorToResourceList(cursor);
    }

    /**
     * Retrieves the last updated share details that matches the provided resource id.
     *
     * @param accountId       user account.
     * @param contentResolver contentResolver.
     * @param resourceURI     resource id.
     * @return the share detail.
     */
    public ShareDetail queryShareDetail(AccountId accountId, ContentResolver contentResolver, String resourceURI) {
        // The LIMIT is appended through the sort order, so only the row with the highest
        // resource_share_id is returned.
        final String sortOrder = "resource_share_id DESC LIMIT 1";
        try (Cursor cursor = contentResolver.query(Contract.getBaseResourceShareUri(accountId),
                new String[]{}, "resource_id = ? ", new String[]{resourceURI}, sortOrder)) {
            return cursorToShareDetail(cursor);
        }
    }

    private ShareDetail cursorToShareDetail(Cursor cursor) {
        ShareDetail shareDetail = null;
        if (cursor != null && cursor.moveToFirst()) {
            shareDetail = new ShareDetail(cursor);
        }
        return shareDetail;
    }

    private static List<Resource> cursorToResourceList(Cursor cursor) {
        List<Resource> sharedDocuments = new ArrayList<>();
        try {
            // Iteration starts with moveToNext, so it relies on the fresh cursor being positioned
            // before the first row.
            while (null != cursor && cursor.moveToNext()) {
                sharedDocuments.add(new Resource(cursor));
            }
        } finally {
            Io.closeQuietly(cursor);
        }
        return sharedDocuments;
    }

    /**
     * Check if Resource has metaDataETag.
     *
     * @param context         is the information about the environment in which the current resource is running.
     * @param resourceURI     is the ID of resource.
     * @param oCRpmAccountId  is an information about user.
     * @return true if Resource had metaDataETag or resourceURI is null, otherwise false.
     */
    public static boolean hasMetaEtag(Context context, String resourceURI, AccountId oCRpmAccountId) {
        // A null resource is treated as having a meta etag. A null account is treated as not
        // having one.
        if (null == resourceURI) {
            return true;
        }
        if (null == oCRpmAccountId) {
            return false;
        }
        String[] projection = {"metaETag"};
        String[] selectionArgs = {resourceURI};
        boolean hasMetaEtag = false;
        try (Cursor cursor = context.getContentResolver().query(Contract.getBaseResourceUri(oCRpmAccountId),
                projection, "resourceURI = ? LIMIT 1 ",
                selectionArgs, null)) {
            if (cursor != null) {
                // The loop keeps the result of the last row read, and the selection limits it to
                // one row.
                while (cursor.moveToNext()) {
                    hasMetaEtag = (cursor.getString(0)) != null;
                }
            }
        }
        return hasMetaEtag;
    }

    /**
     * Fetch Resource for else resourceId.
     *
     * @param context         is the information about the environment in which the current resource is running.
     * @param resourceURI     is the ID of resource.
     * @param oCRpmAccountId  is an information about user.
     * @return Resource.
     */
    public static Resource getResourceById(Context context, String resourceURI, AccountId oCRpmAccountId) {
        if (resourceURI == null || oCRpmAccountId == null) {
            return null;
        }
        String[] selectionArgs = {resourceURI};
        Resource resource = null;
        try (Cursor cursor = context.getContentResolver().query(Contract.getBaseResourceUri(oCRpmAccountId)
                        .buildUpon()
                        .appendPath("SINGLE")
                        .build(),
                null, "resourceURI = ? ",
                selectionArgs, null)){
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    resource = new Resource(cursor);
                }
            }
        }
        return resource;
    }

    public interface CursorCallback {
        boolean onNextValue(Cursor cursor);
    }
}
