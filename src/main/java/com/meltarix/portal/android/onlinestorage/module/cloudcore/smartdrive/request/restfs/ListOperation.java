/*
 * Lists one storage resource over HTTP GET and mirrors the result into the account's local content
 * provider. parseResponse records the response's metaETag, and syncLocalDB then builds one list of
 * ContentProviderOperationWrapper entries: the resource row, its exif and documented data, meta,
 * share, an etag update and a diff of its children against the stored ones. That list is passed to
 * execute in a single call. Afterwards synced-status flags are updated directly and offline copies
 * whose etag changed are deleted. Parceling writes the superclass state, metaETag, the folder path
 * and the enum ordinal, and the parcel constructor reads them back in that order.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.ETagResolution;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResourceType;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseInfo;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.EmptyBodyBuilder;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.util.SmartDriveFileUtils;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ContainerHelper;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ContentProviderOperationWrapper;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import timber.log.Timber;

/**
 * Responsible for DB synchronisation.
 */
public class ListOperation extends AbstractResourceOperation<ResponseInfo> {

    /**
     * The four documented-data keys that parseDocumentedData keeps; every other key in a
     * response's documented data is dropped before it is stored.
     */
    public static final String DOCUMENTED_HEIGHT_TAG = "height";
    public static final String DOCUMENTED_WIDTH_TAG = "width";
    public static final String DOCUMENTED_LAT_TAG = "latitude";
    public static final String DOCUMENTED_LONG_TAG = "longitude";
    /**
     * Rebuilds instances through the package-private parcel constructor, so the read order there
     * must stay in step with writeToParcel.
     */
    public static final Parcelable.Creator<ListOperation> CREATOR = new Parcelable.Creator<ListOperation>() {
        @Override
        public ListOperation createFromParcel(Parcel in) {
            return new ListOperation(in);
        }

        @Override
        public ListOperation[] newArray(int size) {
            return new ListOperation[size];
        }
    };
    public static final String PATH = "__RESID__";
    public static final String TAG_PERFORMANCE = "PERFORMANCE";
    /**
     * Root folder for offline copies, used only when deleting out-of-sync local files; it is
     * parceled as its absolute path.
     */
    private final File externalFolder;
    /**
     * Decides in onPrepare whether the DB etag is used as a fallback. It is parceled by ordinal,
     * so reordering the enum's constants would break parcels that already exist.
     */
    private final ETagResolution eTagResolution;
    /**
     * Null until parseResponse runs, then the response's metaETag or "" when the response had no
     * info. It feeds the etag update, the synced-status calls and rollbackSync, and it is parceled
     * so these still work after the operation is restored.
     */
    private String metaETag;

    public ListOperation(String resourceKey, final String baseurl, ETagResolution eTagResolution, final AccountId accountId,
                         final File externalFolder) {
        super(PATH, Method.GET, baseurl, accountId, resourceKey);
        // ENABLE_METADATA and ENABLE_SHARES also steer syncMeta and syncShare: only with them set
        // does a missing meta or share in the response delete the local row.
        addOption(OPTION.QUERY_OFFSET);
        addOption(OPTION.QUERY_MAX);
        addOption(OPTION.ENABLE_SHARES);
        addOption(OPTION.ENABLE_THUMBNAIL);
        addOption(OPTION.ENABLE_METADATA);
        addOption(OPTION.FIELDS_FILTER);
        this.externalFolder = externalFolder;
        this.eTagResolution = eTagResolution;
    }

    /**
     * Reads in exactly the order writeToParcel writes: superclass state, metaETag, folder path,
     * then the enum ordinal.
     */
    ListOperation(Parcel parcel) {
        super(parcel);
        metaETag = parcel.readString();
        this.externalFolder = new File(parcel.readString());
        this.eTagResolution = ETagResolution.values()[parcel.readInt()];
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(metaETag);
        dest.writeString(externalFolder.getAbsolutePath());
        dest.writeInt(eTagResolution.ordinal());
    }

    /**
     * Walks depth-first, replacing resourceUri on this node and on every descendant with
     * convertToResourceId's result; a null node is ignored.
     */
    @Override
    public void convertURLsToInternalIds(ResponseInfo responseInfo) {
        if (responseInfo != null) {
            responseInfo.info.resourceUri = convertToResourceId(responseInfo.info.resourceUri);
            if (responseInfo.hasChildren()) {
                for (final ResponseInfo internResponseInfo : responseInfo.info.children) {
                    convertURLsToInternalIds(internResponseInfo);
                }
            }
        }
    }

    @Override public EmptyBodyBuilder builder() {
        return new EmptyBodyBuilder();
    }

    @Override protected void onPrepare(Context context) {
        // Only fills the old ETag when the fallback mode is chosen and none was set already, so a
        // caller-supplied ETag always wins.
        if (ETagResolution.ETAG_FROM_DB_AS_FALLBACK == eTagResolution && StringUtils.isEmpty(getOldETag())) {
            setOldETag(getETagOfCurrentResource(context));
        }
    }

    /**
     * Reads headerETag from the first row whose resourceURI equals getResourceId(). It returns
     * null when the cursor is null or empty, and the cursor is closed on every path, including the
     * early return.
     */
    private String getETagOfCurrentResource(Context context) {
        // ensure Contract has been initialized
        Contract.initBaseUris(context);

        Uri uri = Contract.getBaseResourceUri(getAccountId());
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri,
                    new String[]{ "headerETag" },
                    "resourceURI = ?",
                    new String[] {getResourceId()}, null);

            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndex("headerETag"));
            }
        } finally {
            Io.closeQuietly(cursor);
        }

        // Default: when folder is not in local DB
        return null;
    }

    /**
     * An empty string replaces any earlier metaETag when the body has no info, so the later etag
     * update writes "" instead of a stale value.
     */
    @Override protected ResponseInfo parseResponse(Response response) throws IOException {
        ResponseInfo responseInfo = super.parseResponse(response);
        String etag;
        if (responseInfo != null && responseInfo.info != null) {
            etag = responseInfo.info.metaETag;
        } else {
            etag = "";
        }
        metaETag = etag;
        return responseInfo;
    }

    @Override
    public void syncLocalDB(Context context, ResponseInfo responseInfo, Map<String, String> responseHeaders)
            throws LocalDataSyncFailedException {
        // A null requested id means a full sync: no placeholder parent row and no extra child link
        // are written.
        syncLocalDB(context, responseInfo, responseHeaders, null);
    }

    /**
     * Order matters here. All batched operations are built from responseInfo first and run through
     * execute in one call. The direct ResourceHelper calls for synced status and offline files run
     * only after that, so they act on rows the batch has just written.
     */
    public void syncLocalDB(final Context context, final ResponseInfo responseInfo, Map<String, String> responseHeaders,
                            final String requestedResourceId)
            throws LocalDataSyncFailedException {

        final ContentResolver contentResolver = context.getContentResolver();

        List<ContentProviderOperationWrapper> operations = new LinkedList<>();

        // This mutates the response's own child list before any operation or diff is built, so
        // mount entries under the root never reach the database.
        removeMountResourcesFromRoot(responseInfo);

        // add resource info
        operations.add(buildInsertResourceOperation(responseInfo, true));

        // Example: a response for B fetched on behalf of requested id A inserts a container row
        // for A if missing, then links A as parent of B.
        boolean isPartialSync = requestedResourceId != null;
        if (isPartialSync) {
            operations.add(buildInsertResourceOperation(requestedResourceId));
            operations.add(buildUpsertChildOperation(requestedResourceId, responseInfo));
        }

        operations.addAll(buildUpsertExifData(responseInfo));
        operations.addAll(syncMeta(responseInfo));
        operations.addAll(syncShare(responseInfo));
        // Stores both etags for the listed resource: metaETag from the body and getHeaderETag()
        // from the superclass.
        operations.add(buildUpdateEtagOperation(getResourceId(), metaETag, getHeaderETag()));

        // add children
        if (expectingChildNodes()) {
            // Compares the stored children of getResourceId() with the response's children and
            // adds only the operations for differences.
            operations.addAll(createDiff(contentResolver, getResourceId(), responseInfo));
        }
        execute(contentResolver, operations);


        if (expectingChildNodes()) {
            //mark folder as synced
            ResourceHelper.updateSyncedStatusByEtag(contentResolver, getResourceKey(), metaETag, getAccountId());

            // Only non-container children are checked for stale offline files. Containers instead
            // get their synced status refreshed from their own metaETag.
            if(responseInfo.hasChildren()) {
                //remove local files not matching their new eTag
                removeLocallyStoredFilesIfOutOfSync(contentResolver, responseInfo.info.children);

                //update synced state for all children that are containers
                for (ResponseInfo childResponseInfo : responseInfo.info.children) {
                    if(childResponseInfo.info.isContainer()) {
                        ResourceHelper.updateSyncedStatusByEtag(contentResolver, childResponseInfo.info.resourceUri, childResponseInfo.info.metaETag, getAccountId());
                    }
                }
            }
        }



    }

    /**
     * The callback only collects operations into the list; ListOperationDiffTool.findDiff drives
     * it. childPosition indexes responseInfo.info.children, so that list must not change between
     * findDiff and the callbacks.
     */
    private Collection<ContentProviderOperationWrapper> createDiff(ContentResolver contentResolver, String parentResKey,
                                                                   final ResponseInfo responseInfo) {
        final List<ContentProviderOperationWrapper> operations = new ArrayList<>();

        final ListOperationDiffTool.DiffCallback diffCallback = new ListOperationDiffTool.DiffCallback() {
            @Override
            public void onItemInserted(String resourceId, int childPosition) {
                final ResponseInfo child = responseInfo.info.children.get(childPosition);
                // Passing false drops metaETag, so a child keeps its previously stored metaETag.
                // removeLocallyStoredFilesIfOutOfSync later compares that stored value with the
                // response's; writing it here would make the two always equal.
                operations.add(buildInsertResourceOperation(child, false));
                operations.addAll(buildUpsertExifData(child));
                operations.add(buildUpsertChildOperation(parentResKey, child));

                // Unlike syncMeta, a new child without meta gets no delete operation, only an
                // insert when meta is present.
                if (child.meta != null) {
                    operations.add(buildInsertMetadataOperation(child));
                }
                operations.addAll(syncShare(child));

            }

            @Override
            public void onItemRemoved(String resourceId) {
                // The delete selects on child_id alone, so it removes this child's container rows
                // under every parent, not just under parentResKey.
                operations.addAll(syncDeleteChild(resourceId));
            }

            @Override
            public void onItemModified(String resourceId, int childPosition) {
                // A modified child is fully rebuilt: its links are deleted, then its resource,
                // exif, link, meta and share rows are written again.
                onItemRemoved(resourceId);
                onItemInserted(resourceId, childPosition);
            }

            @Override
            public void onResourceMetaModified(String resourceId, int childPosition) {
                // Meta-only changes go through syncMeta, which may delete the local meta when
                // metadata was requested but none was returned.
                final ResponseInfo child = responseInfo.info.children.get(childPosition);
                operations.addAll(syncMeta(child));
            }

            @Override
            public void onResourceShareModified(String resourceId, int childPosition) {
                final ResponseInfo child = responseInfo.info.children.get(childPosition);
                operations.addAll(syncShare(child));
            }
        };

        final ListOperationDiffTool diffTool = new ListOperationDiffTool(diffCallback);
        diffTool.findDiff(contentResolver, parentResKey, getAccountId(), responseInfo);

        return operations;
    }

    /**
     * Delete all files which are existing on the device and where the etag changed in relation to the etag in the DB.
     */
    private void removeLocallyStoredFilesIfOutOfSync(final ContentResolver cr, List<ResponseInfo> resources) {
        // Maps resource URI to the response's metaETag for files only; containers are left out,
        // and a duplicate URI keeps the last value.
        final Map<String, String> uriToEtag = new HashMap<>(resources.size());
        for (ResponseInfo responseInfo : resources) {
            if (!responseInfo.info.isContainer()) {
                uriToEtag.put(responseInfo.info.resourceUri, responseInfo.info.metaETag);
            }

        }

        final ListOperation thisOperation = this;

        ResourceHelper.queryResourcesSafe(cr, uriToEtag.keySet(), getAccountId(), cursor -> {
            String localSyncEtag = cursor.getString(cursor.getColumnIndex("synced_etag"));
            String localMetaEtag = cursor.getString(cursor.getColumnIndex("metaETag"));
            // Looks up the response etag by this row's URI; the queried keys are the map's keys,
            // so each row has an entry.
            String currentMetaEtag = uriToEtag.get(cursor.getString(cursor.getColumnIndex("resourceURI")));

            //if we are synced with this resource, delete the local file if the etags don't match.
            //That is, if newly calculated metaETag does not match the one saved in DB.
            if (localSyncEtag != null && localMetaEtag != null && !localMetaEtag.equals(currentMetaEtag)) {
                // Example: stored metaETag "e1", response "e2" and a non-null synced_etag: the
                // synced status is cleared, then the offline file is resolved from externalFolder,
                // the account and this row, and deleted.
                ResourceHelper.removeResourceSyncedStatus(cr, cursor.getString(cursor.getColumnIndex("resourceURI")), thisOperation.getAccountId());
                final File localFile = SmartDriveFileUtils.getOfflineFile(
                        externalFolder,
                        thisOperation.getAccountId(),
                        cursor);
                SmartDriveFileUtils.deleteIfExists(localFile);
            }
            return true;
        });

    }

    /**
     * Upserts the meta data of the response. If meta data was requested for a file but none was received,
     * the local meta data entry is deleted.
     */
    private List<ContentProviderOperationWrapper> syncMeta(ResponseInfo responseInfo) {
        final List<ContentProviderOperationWrapper> result = new ArrayList<>();
        if (responseInfo.meta == null) {
            // Containers are exempt, so a folder returned without meta keeps whatever meta is
            // stored locally.
            if (hasOption(OPTION.ENABLE_METADATA) && !responseInfo.info.isContainer()) {
                Timber.v("Metadata requested but none recieved. Will delete local entry in DB");
                result.add(buildDeleteMetaInfoOperation(responseInfo));
            }
        } else {
            result.add(buildInsertMetadataOperation(responseInfo));
        }
        return result;
    }

    private ContentProviderOperationWrapper buildInsertMetadataOperation(ResponseInfo responseInfo) {
        // The ORM maps meta to column values, and resource_id is then added to tie them to the
        // resource. A null mapping aborts the whole sync with IllegalArgumentException.
        final ContentValues metaValues = getOrm().toContentValues(responseInfo.meta);
        if (metaValues == null) {
            throw new IllegalArgumentException("Could not create values for " + responseInfo);
        }
        metaValues.put("resource_id", responseInfo.info.resourceUri);
        final ContentProviderOperation metaOperation = ContentProviderOperation
                .newInsert(Contract.getResourceMetaUpsertUri(getAccountId()))
                .withValues(metaValues)
                .build();
        return new ContentProviderOperationWrapper("INSERT meta for " + responseInfo.info.resourceUri, metaOperation);
    }

    private List<ContentProviderOperationWrapper> syncShare(final ResponseInfo responseInfo) {
        final List<ContentProviderOperationWrapper> result = new ArrayList<>();
        // A share object whose share array is empty yields no operation at all, so an existing
        // local share row stays. Only a fully absent share deletes it, and only with ENABLE_SHARES
        // set.
        if (responseInfo.share == null) {
            if (hasOption(OPTION.ENABLE_SHARES)) {
                result.add(buildDeleteShareOperation(responseInfo.info.resourceUri));
            }
        } else {
            result.addAll(buildUpsertShareOperation(responseInfo));
        }
        return result;
    }

    private ContentProviderOperationWrapper buildDeleteMetaInfoOperation(ResponseInfo responseInfo) {
        // Deletes every meta row for this resource_id.
        final ContentProviderOperation metaOperation = ContentProviderOperation
                .newDelete(Contract.getBaseResourceMetaUri(getAccountId()))
                .withSelection("resource_id = ?", new String[]{responseInfo.info.resourceUri}).build();
        return new ContentProviderOperationWrapper("DELETE META: " + responseInfo.info.resourceUri, metaOperation, 0, Integer.MAX_VALUE);
    }

    private ContentProviderOperationWrapper buildDeleteShareOperation(String resourceUri) {
        final ContentProviderOperation shareOperation = ContentProviderOperation
                .newDelete(Contract.getBaseResourceShareUri(getAccountId()))
                .withSelection("resource_id = ?", new String[]{resourceUri}).build();
        return new ContentProviderOperationWrapper("DELETE SHARE: " + resourceUri, shareOperation, 0, Integer.MAX_VALUE);
    }

    /**
     * Exif entries and filtered documented entries go to the same exif table. Example:
     * documentedData {height:"600", other:"x"} yields one row with exif_tag_hex "height" and
     * exif_value "600".
     */
    List<ContentProviderOperationWrapper> buildUpsertExifData(ResponseInfo responseInfo) {
        final List<ContentProviderOperationWrapper> exifOperations = new ArrayList<>();
        if (responseInfo.exifData != null) {
            exifOperations.addAll(buildUpsertExifOperation(responseInfo.info.resourceUri, responseInfo.exifData));
        }
        if (responseInfo.documentedData != null) {
            Map<String, String> filteredDocumentedData = parseDocumentedData(responseInfo.documentedData);
            exifOperations.addAll(buildUpsertExifOperation(responseInfo.info.resourceUri, filteredDocumentedData));
        }
        return exifOperations;
    }

    private List<ContentProviderOperationWrapper> buildUpsertShareOperation(final ResponseInfo responseInfo) {
        final List<ContentProviderOperationWrapper> shareOperations = new ArrayList<>();
        boolean hasShareData = responseInfo.share != null && responseInfo.share.share != null
                && responseInfo.share.share.length > 0;
        if (hasShareData) {
            final String resourceId = responseInfo.info.resourceUri;
            // Only the first entry of the share array is stored.
            final Long expiryMillis = responseInfo.share.share[0].expirationMillis;
            final Boolean hasPin = responseInfo.share.share[0].hasPin;
            final ContentValues shareValues = new ContentValues();
            shareValues.put("resource_id", resourceId);
            // When expiry is null the column is left out of the values rather than written as
            // null.
            if (expiryMillis != null) {
                shareValues.put("expirationMillis", expiryMillis);
            }
            shareValues.put("hasPin", hasPin);
            final ContentProviderOperation shareOperation = ContentProviderOperation
                    .newInsert(Contract.getResourceShareUpsertUri(getAccountId()))
                    .withValues(shareValues)
                    .build();
            shareOperations.add(new ContentProviderOperationWrapper("INSERT SHARE for " + resourceId + "->" + responseInfo.share,
                    shareOperation));
        }
        return shareOperations;
    }

    /**
     * Writes just the URI and the CONTAINER type through the try-insert URI. It is used for the
     * requested parent in a partial sync, which may have no row yet.
     */
    private ContentProviderOperationWrapper buildInsertResourceOperation(String resourceKey) {
        ContentProviderOperation resOperation = ContentProviderOperation.newInsert(Contract.getResourceTryInsertUri(getAccountId()))
                .withValue("resourceURI", resourceKey)
                .withValue("resourceType", ResourceType.CONTAINER.getValue())
                .build();
        return new ContentProviderOperationWrapper("INSERT parent resource " + resourceKey, resOperation);
    }

    private ContentProviderOperationWrapper buildInsertResourceOperation(ResponseInfo responseInfo, boolean useMetaETagFromResponse) {
        // Builds the row from the ORM values, then overrides creationMillis from metaUser and adds
        // mimetype before the upsert.
        final ContentValues resourceValues = getOrm().toContentValues(responseInfo.info);
        replaceWithProperCreationTime(responseInfo, resourceValues);
        addMimeType(responseInfo, resourceValues);
        if (resourceValues == null) {
            throw new IllegalArgumentException("Could not create values for " + responseInfo.info);
        }
        if (!useMetaETagFromResponse) {
            // False is used for diff children so their stored metaETag survives the batch; true
            // for the listed resource itself.
            resourceValues.remove("metaETag");
        }
        final ContentProviderOperation resOperation = ContentProviderOperation
                .newInsert(Contract.getResourceUpsertUri(getAccountId()))
                .withValues(resourceValues)
                .build();
        return new ContentProviderOperationWrapper("INSERT resource " + responseInfo.info.resourceUri, resOperation);
    }

    /**
     * Uses the creation time from meta user, if there is a valid one.
     */
    private void replaceWithProperCreationTime(ResponseInfo responseInfo, ContentValues resourceValues) {
        if(responseInfo.metaUser != null) {
            long creationTime = responseInfo.metaUser.getCreationTime();
            // A creation time of zero or less is ignored, and the ORM's value stays.
            if(creationTime > 0) {
                resourceValues.put("creationMillis", creationTime);
            }
        }
    }

    private void addMimeType(ResponseInfo responseInfo, ContentValues resourceValues) {
        // Without metaResource no mimetype value is added; only a warning is logged.
        if (responseInfo.metaResource != null) {
            resourceValues.put("mimetype", responseInfo.metaResource.get("mimetype"));
        } else {
            Timber.w("didn't got responseInfo.metaResource for folder '%s'", responseInfo.info.name);
        }
    }

    private void removeMountResourcesFromRoot(ResponseInfo responseInfo) {
        // Only when listing the root: children whose URI ContainerHelper.isMount accepts are
        // removed in place through the iterator.
        if (expectingChildNodes() && ContainerHelper.isRoot(responseInfo.info.resourceUri)) {
            Iterator<ResponseInfo> iterator = responseInfo.info.children.iterator();
            while (iterator.hasNext()) {
                if (ContainerHelper.isMount(iterator.next().info.resourceUri)) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Returns the single child-link delete in a list, the same shape the other sync builders
     * return.
     */
    protected List<ContentProviderOperationWrapper> syncDeleteChild(String childId) {
        final List<ContentProviderOperationWrapper> operations = new ArrayList<>();
        operations.add(buildDeleteChildOperation(childId));
        return operations;
    }

    private ContentProviderOperationWrapper buildDeleteChildOperation(String childId) {
        final String label = "DELETE item with resKey " + childId;
        final ContentProviderOperation operation = ContentProviderOperation.newDelete(Contract.getBaseResourceContainerUri(getAccountId()))
                .withSelection("child_id = ?", new String[]{childId}).build();
        return new ContentProviderOperationWrapper(label, operation, 0, Integer.MAX_VALUE);
    }

    private ContentProviderOperationWrapper buildUpdateEtagOperation(String resourceKey, String newMetaETag, String newHEtag) {
        final String label = "UPDATE " + resourceKey + " metaETag:" + newMetaETag;
        final Uri resourceUri = Contract.getBaseResourceUri(getAccountId());
        // appendEncodedPath adds the key unescaped, so resourceKey must already be in URI-encoded
        // form.
        final Uri resourceContentUri = resourceUri.buildUpon().appendEncodedPath(resourceKey).build();
        final ContentProviderOperation operation = ContentProviderOperation.newUpdate(resourceContentUri)
                .withValue("metaETag", newMetaETag)
                .withValue("headerETag", newHEtag)
                .build();
        return new ContentProviderOperationWrapper(label, operation, 0, 1);

    }

    protected ContentProviderOperationWrapper buildUpsertChildOperation(String parentId, ResponseInfo responseInfo) {
        final String label;
        label = "INSERT CHILD " + responseInfo.info.resourceUri + " into parent: " + parentId;
        final Uri resourceUri = Contract.getBaseResourceContainerUri(getAccountId());
        // The "upsert" path segment selects the container table's upsert insert, linking parent_id
        // to child_id.
        final Uri contentUri = resourceUri.buildUpon().appendEncodedPath("upsert").build();
        final ContentProviderOperation operation = ContentProviderOperation.newInsert(contentUri)
                .withValue("parent_id", parentId)
                .withValue("child_id", responseInfo.info.resourceUri)
                .build();
        return new ContentProviderOperationWrapper(label, operation);

    }

    /**
     * Copies only the four known keys, with values unchanged; a key present with a null value is
     * copied as null.
     */
    private Map<String, String> parseDocumentedData(Map<String, String> documentedData) {
        Map<String, String> result = new HashMap<>();
        if (documentedData.containsKey(DOCUMENTED_HEIGHT_TAG)) {
            result.put(DOCUMENTED_HEIGHT_TAG, documentedData.get(DOCUMENTED_HEIGHT_TAG));
        }
        if (documentedData.containsKey(DOCUMENTED_WIDTH_TAG)) {
            result.put(DOCUMENTED_WIDTH_TAG, documentedData.get(DOCUMENTED_WIDTH_TAG));
        }
        if (documentedData.containsKey(DOCUMENTED_LAT_TAG)) {
            result.put(DOCUMENTED_LAT_TAG, documentedData.get(DOCUMENTED_LAT_TAG));
        }
        if (documentedData.containsKey(DOCUMENTED_LONG_TAG)) {
            result.put(DOCUMENTED_LONG_TAG, documentedData.get(DOCUMENTED_LONG_TAG));
        }
        return result;
    }

    /**
     * Builds one exif upsert per map entry, with the entry's key as exif_tag_hex; an empty map
     * yields an empty list.
     */
    private List<ContentProviderOperationWrapper> buildUpsertExifOperation(String resourceId, Map<String, String> data) {
        final List<ContentProviderOperationWrapper> result = new ArrayList<>(data.size());
        for (Map.Entry<String, String> entry : data.entrySet()) {
            final String label = "INSERT EXIF for " + resourceId + "->" + entry.getValue();
            final ContentProviderOperation operation = ContentProviderOperation.newInsert(Contract.getResourceExifUpsertUri(getAccountId()))
                    .withValue("resource_id", resourceId)
                    .withValue("exif_tag_hex", entry.getKey())
                    .withValue("exif_value", entry.getValue())
                    .build();
            result.add(new ContentProviderOperationWrapper(label, operation));
        }
        return result;
    }

    @Override
    public void rollbackSync(final Context context) {
        // Runs only when child nodes are expected and passes the metaETag recorded by
        // parseResponse, which may still be null if no response was parsed.
        if (expectingChildNodes()) {
            ResourceHelper.updateSyncedStatusByContents(context.getContentResolver(), getResourceKey(), metaETag, getAccountId());
        }
    }

    /**
     * Returns true here. Mount filtering at the root, the child diff, synced-status updates, stale
     * file removal and rollbackSync all depend on it, so an override returning false skips all of
     * them.
     */
    protected boolean expectingChildNodes() {
        //whether child nodes are synced and the sync status is updated
        return true;
    }
}
