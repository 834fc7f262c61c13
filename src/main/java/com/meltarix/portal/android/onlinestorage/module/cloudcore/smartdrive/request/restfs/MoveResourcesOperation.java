package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponsePartialInfoCompact;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponsePartialMultiResource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.ResourceListBuilder;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ContentProviderOperationWrapper;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Request which moves multiple resources (identified by resource URI) from
 * one container (resource URI) to another.
 */
public class MoveResourcesOperation extends AbstractChildrenOperation<ResponsePartialInfoCompact> {

    private static final String PATH = "__RESID__/children/move";
    /**
     * conflictResolution is appended unencoded, so a null value produces the literal text "null"
     * in the query.
     */
    private static final String PATH_WITH_CONFLICT_RESOLUTION = PATH + "?conflictResolution=";
    public static final Parcelable.Creator<MoveResourcesOperation> CREATOR = new
            Parcelable.Creator<MoveResourcesOperation>() {

                public MoveResourcesOperation createFromParcel(final Parcel in) {
                    return new MoveResourcesOperation(in);
                }

                public MoveResourcesOperation[] newArray(final int size) {
                    return new MoveResourcesOperation[size];
                }
            };

    /**
     * The source parent resource ID - the resource we need to remove as parent.
     */
    private String mSourceParentContainer;

    /**
     * The builder helper object able to generate the JSON body.
     */
    private ResourceListBuilder mBuilder;

    /**
     * Create a Move request.
     *
     * @param sourceResId       The resource ID (or POP resource ID) of the source parent container
     * @param resourcesToMoveId The resource URIs to move.
     * @param destinationResId  The resource ID of the destination container
     * @param accountId         This AccountId determines the binding to which credentials need to be used in order to perform
     *                          this request.
     * @param conflictResolution Determines how conflicts will be resolved during the move operation.
     */
    public MoveResourcesOperation(final String sourceResId, final String[] resourcesToMoveId,
                                  final String destinationResId, final AccountId accountId, String conflictResolution) {
        super(PATH_WITH_CONFLICT_RESOLUTION + conflictResolution, Method.POST, accountId, destinationResId);
        initialize(sourceResId, resourcesToMoveId);
    }

    /**
     * Final initialization step for the operation. Sets the source parent container and creates
     * and builds the move operation body.
     *
     * @param sourceResId       The initial (source) container resId
     * @param resourcesToMoveId The resources to move.
     */
    private void initialize(final String sourceResId, final String[] resourcesToMoveId) {
        mSourceParentContainer = sourceResId;
        mBuilder = new ResourceListBuilder();

        String[] fullPathResourcesToMoveId = new String[resourcesToMoveId.length];

        for (int i = 0; i < resourcesToMoveId.length; i++) {
            // The prefix climbs out of the destination path so the server resolves each entry
            // relative to the root; syncMovesResources later keeps only the last two path
            // segments.
            fullPathResourcesToMoveId[i] = "../../../" + resourcesToMoveId[i];
        }

        builder().addResources(fullPathResourcesToMoveId);
    }

    public String getTarget() {
        return getResourceId();
    }

    /**
     * Create a Move request from a parcel.
     *
     * @param parcel a parcel containing a previously serialized Request object.
     */
    private MoveResourcesOperation(final Parcel parcel) {
        super(parcel);
        mSourceParentContainer = parcel.readString();
        mBuilder = parcel.readParcelable(ResourceListBuilder.class.getClassLoader());
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mSourceParentContainer);
        dest.writeParcelable(mBuilder, 0);
    }

    @Override
    public JavaType getResponseType(final TypeFactory typeFactory) {
        return typeFactory.constructMapType(Map.class, String.class, ResponsePartialInfoCompact.class);
    }

    @Override
    public ResourceListBuilder builder() {
        return mBuilder;
    }

    /**
     * Answer the resource ID of the source parent container.
     * @return the source parent container resource ID
     */
    public String getSourceParent() {
        return mSourceParentContainer;
    }

    /**
     * {@inheritDoc}
     * Removes the moved resources from their source parent in the local database.
     */
    @Override
    public void syncLocalDB(final Context context, final Map<String, ResponsePartialInfoCompact> result,
                                    Map<String, String> resourceIdRelations) throws LocalDataSyncFailedException {
        final ContentResolver localContentProvider = context.getContentResolver();
        final List<ContentProviderOperationWrapper> operations = syncMovesResources(result);
        execute(localContentProvider, operations);
    }

    /**
     * Synchronizes data from the given Map to the local database by removing the parent of the moved resources.
     *
     * @param operationResult the data as map where the key should map values with resource ID.
     * @return operations to be executed on the database.
     */
    private List<ContentProviderOperationWrapper> syncMovesResources(Map<String, ResponsePartialInfoCompact> operationResult) {
        final List<ContentProviderOperationWrapper> operations = new LinkedList<>();

        /*
         * This local implementation emulates a remote "move" operation. Moving a resource means removing the resource
         * from the source parent, i.e. all we must do is a resource removal from the parent.
         */
        if (operationResult == null || countMultipartErrors(operationResult) == 0) {
            // update locally the movement of resources to the target parent.
            for (String resourceFullPaths : builder().getResources()) {
                // Takes the final two segments, e.g. "../../../a/b" gives "a/b"; an entry with no
                // slash would index out of range.
                String[] resourceParts = resourceFullPaths.split("/");
                String resId = resourceParts[resourceParts.length - 2] + "/" + resourceParts[resourceParts.length - 1];
                operations.add(buildRemoveFromParent(resId, mSourceParentContainer));
            }
        } else {
            for (Map.Entry<String, ResponsePartialInfoCompact> resourceEntry : operationResult.entrySet()) {
                String resourceFullPath = resourceEntry.getKey();
                ResponsePartialMultiResource resourceResponse = resourceEntry.getValue();
                String resId = convertToResourceId(resourceFullPath);
                // On partial failure only entries reported as moved with status 301 are unlinked;
                // all others keep their source parent.
                if (resourceResponse.getStatusCode() == 301) {
                    operations.add(buildRemoveFromParent(resId, mSourceParentContainer));
                }
            }
        }
        return operations;
    }

    /**
     * Removes a parent relation from a resource to another.
     *
     * @param child            the child path resource.
     * @param parent           the parent path resource.
     * @return the remove operation.
     */
    private ContentProviderOperationWrapper buildRemoveFromParent(String child, String parent) {
        final ContentProviderOperation operation = ContentProviderOperation
                .newDelete(Contract.getBaseResourceContainerUri(getAccountId()))
                .withSelection("child_id = ? AND parent_id = ?",
                        new String[] { child, parent })
                .build();
        // The trailing numbers are the expected result counts, requiring exactly one parent link
        // to be deleted.
        return new ContentProviderOperationWrapper("DELETE resource " + child + " from " + parent, operation, 1, 1);
    }
}
