/*
 * Carries a rename as a single name property in the "ui:fs" namespace set on the inherited body
 * builder, and applies it to the local database once the server request is done. syncLocalDB first
 * runs a one-operation batch that writes both the name and its normalized form into the resource
 * row. It then looks the resource up again to clear its synced status and delete its offline copy
 * under externalFolder. The folder path is written to the parcel after the superclass state and
 * read back in the same order by the private Parcel constructor, which CREATOR uses.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponsePartialInfoCompact;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.util.SmartDriveFileUtils;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ContentProviderOperationWrapper;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * Renames a resource and updates its name in the local database.
 */
public class UpdateResourceNameOperation extends AbstractPatchUpdateResourcePropertyOperation {
    public static final String NAMESPACE_FILEINFO = "ui:fs";
    public static final String PROPERTY_NAME = "name";

    /**
     * Typed to the abstract base class, so newArray returns base-typed arrays, while
     * createFromParcel always builds this subclass through the private Parcel constructor.
     */
    public static final Parcelable.Creator<AbstractPatchUpdateResourcePropertyOperation> CREATOR = new Parcelable.Creator<AbstractPatchUpdateResourcePropertyOperation>() {
        @Override
        public AbstractPatchUpdateResourcePropertyOperation createFromParcel(Parcel source) {
            return new UpdateResourceNameOperation(source);
        }

        @Override
        public AbstractPatchUpdateResourcePropertyOperation[] newArray(int size) {
            return new AbstractPatchUpdateResourcePropertyOperation[size];
        }
    };

    /**
     * Root used to locate the offline copy; it is parcelled as an absolute path, so a restored
     * instance always holds an absolute File.
     */
    private final File externalFolder;

    /**
     * Creates the UpdateResourceNameOperation for newName.
     * @param id resource id
     * @param newName new name
     * @param accountId the account the resource belongs to
     * @param externalFolder folder holding the locally stored offline files
     */

    public UpdateResourceNameOperation(String id, String newName, final AccountId accountId, final File externalFolder) {
        super(accountId, id);
        this.externalFolder = externalFolder;
        // The new name is kept only in the builder; syncResourceName reads it back with the same
        // namespace and key, so both constants must stay in step.
        builder().setPropertyTo(NAMESPACE_FILEINFO, PROPERTY_NAME, newName);
    }

    private UpdateResourceNameOperation(Parcel in) {
        super(in);
        // Must come after super(in) has consumed the base fields, mirroring writeToParcel, which
        // writes the path after super.writeToParcel.
        this.externalFolder = new File(in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(externalFolder.getAbsolutePath());
    }

    @Override
    public void syncLocalDB(Context context, Map<String, ResponsePartialInfoCompact> urlResourceIdMap, Map<String, String> etags) throws LocalDataSyncFailedException {
        ContentResolver cr = context.getContentResolver();

        //Do we really need a batch? maybe just do a straightforward update and keep the list of ContentProviderOperation as a minor optimization?
        execute(cr, syncResourceName());
        // Runs only after the rename batch has been executed; a missing resource row is just
        // logged here and raises no LocalDataSyncFailedException.
        removeLocallyStoredFile(cr);
    }

    private void removeLocallyStoredFile(final ContentResolver cr) {
        try (Cursor cursor = ResourceHelper.queryResource(cr, getResourceId(), getAccountId())) {
            // An empty cursor means the resource row is absent, so neither the synced status nor
            // the offline file is touched.
            if (cursor.moveToFirst()) {
                ResourceHelper.removeResourceSyncedStatus(cr, getResourceId(), getAccountId());
                // The offline path is derived from the folder, the account and the current row,
                // and deleteIfExists tolerates a file that was never stored.
                File offlineFile = SmartDriveFileUtils.getOfflineFile(externalFolder, getAccountId(), cursor);
                SmartDriveFileUtils.deleteIfExists(offlineFile);
            } else {
                Timber.e("Could not get cursor for resourceUri: %s", getResourceId());
            }
        }
    }

    //Don't convert URLs
    @Override
    public void convertURLsToInternalIds(Map<String, ResponsePartialInfoCompact> fileInfoMap) {
        // no Op
    }

    private List<ContentProviderOperationWrapper> syncResourceName() {
        List<ContentProviderOperationWrapper> operations = new LinkedList<>();

        // The list always holds exactly one operation; the name comes from the builder rather than
        // from the server response maps, which are ignored.
        operations.add(buildUpdateNameOperation(getResourceId(), builder().getProperty(NAMESPACE_FILEINFO, PROPERTY_NAME)));

        return operations;
    }

    private ContentProviderOperationWrapper buildUpdateNameOperation(String resourceId, String newName) {
        // The resource id is appended as an already encoded path segment, so it is used without
        // escaping; name and name_normalized are written together so the two columns never
        // disagree.
        ContentProviderOperation operation = ContentProviderOperation
                .newUpdate(Contract.getBaseResourceUri(getAccountId()).buildUpon().appendEncodedPath(resourceId).build())
                .withValue("name_normalized", ResourceHelper.normalizeFileName(newName))
                .withValue("name", newName)
                .build();
        // The description string carries the resource id and new name for identifying this
        // operation.
        return new ContentProviderOperationWrapper("UPDATING name of " + resourceId + " to:" + newName, operation, 1, 1);
    }

}
