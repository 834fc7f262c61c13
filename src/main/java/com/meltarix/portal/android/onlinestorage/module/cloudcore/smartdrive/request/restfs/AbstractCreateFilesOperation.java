/*
 * Subclasses choose the response part type and may change the created type. This class supplies
 * the path, the body builder, parcelling, and the three stages after the answer: judging the
 * multi-status map, turning entity paths into ids, and writing the new rows. The builder is
 * created empty for a new operation and restored from the parcel otherwise. writeToParcel must
 * write the builder after the base fields, in the same order the parcel constructor reads them.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.Pair;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResourceType;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponsePartialInfoCompact;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.ResourceParameterBuilder;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ContentProviderOperationWrapper;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Creates resources in a container: POST __RESID__/children with one resource parameter each. The
 * multi-status answer holds a part per name; a created part names the new resource and, for a
 * file, the uri its content is uploaded to. With retry set, the server reuses a file of that name
 * whose upload never finished instead of reporting the conflict.
 */
abstract class AbstractCreateFilesOperation<T extends ResponsePartialInfoCompact> extends AbstractChildrenOperation<T> {

    /**
     * The placeholder stays in the path as written, and the container id is passed separately as
     * the target.
     */
    private static final String PATH = "__RESID__/children";

    private final ResourceParameterBuilder builder;

    AbstractCreateFilesOperation(String containerId, boolean retry, AccountId accountId) {
        // Example: retry true gives "__RESID__/children?retry=true".
        super(retry ? PATH + "?retry=true" : PATH, Method.POST, accountId, containerId);
        builder = new ResourceParameterBuilder();
    }

    AbstractCreateFilesOperation(Parcel in) {
        super(in);
        // Read after the base fields, to match writeToParcel, which writes the builder last.
        builder = in.readParcelable(ResourceParameterBuilder.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(builder, flags);
    }

    @Override
    public ResourceParameterBuilder builder() {
        return builder;
    }

    @Override
    public JavaType getResponseType(TypeFactory typeFactory) {
        // Parsed as a map from each name to a ResponsePartialInfoCompact, whatever T a subclass
        // declares.
        return typeFactory.constructMapType(Map.class, String.class, ResponsePartialInfoCompact.class);
    }

    /**
     * A conflict is answered per name and left to the caller; only other failures fail the answer.
     */
    @Override
    public Pair<Integer, String> getMultipartError(Map<String, T> parts) {
        for (T part : parts.values()) {
            // Example: parts of 201 and 409 give 200, leaving the conflict to isConflict, while
            // parts of 201 and 507 give 507 with that part's message. Unlike the base class, one
            // failed part is enough, and parts must not be null.
            if (part.getStatusCode() >= FIRST_HTTP_ERROR_CODE && part.getStatusCode() != HttpURLConnection.HTTP_CONFLICT) {
                return new Pair<>(part.getStatusCode(), part.getMessage());
            }
        }
        return new Pair<>(200, null);
    }

    @Override
    public void convertURLsToInternalIds(Map<String, T> parts) {
        if (parts != null) {
            for (T part : parts.values()) {
                // Empty or missing entity strings are left alone, and every other one is replaced
                // in place by convertToResourceId's result; syncLocalDB takes this field as the
                // resource id.
                if (!TextUtils.isEmpty(part.getEntityString())) {
                    part.setEntityString(convertToResourceId(part.getEntityString()));
                }
            }
        }
    }

    /**
     * Links each created resource into its container, so it shows before the next listing.
     */
    @Override
    public void syncLocalDB(Context context, Map<String, T> parts, Map<String, String> headers)
            throws LocalDataSyncFailedException {
        List<ContentProviderOperationWrapper> operations = new ArrayList<>();
        if (parts != null) {
            // The map key is the name the resource was created under, and it becomes the row's
            // name column.
            for (Map.Entry<String, T> part : parts.entrySet()) {
                String resourceId = part.getValue().getEntityString();
                // Failed parts, conflicts included, and parts without an entity add no rows.
                if (isCreated(part.getValue()) && !TextUtils.isEmpty(resourceId)) {
                    // First comes an upsert of the resource row, with creation and modification
                    // times each read separately from the device clock.
                    operations.add(new ContentProviderOperationWrapper("INSERT created " + resourceId,
                            ContentProviderOperation.newInsert(Contract.getResourceUpsertUri(getAccountId()))
                                    .withValue("resourceURI", resourceId)
                                    .withValue("name", part.getKey())
                                    .withValue("resourceType", getCreatedType().getValue())
                                    .withValue("creationMillis", System.currentTimeMillis())
                                    .withValue("modificationMillis", System.currentTimeMillis())
                                    .build()));
                    // Then comes the link row, with the container id this operation was built with
                    // as parent and the new id as child, so the container's listing finds the
                    // resource.
                    operations.add(new ContentProviderOperationWrapper("INSERT CHILD " + resourceId,
                            ContentProviderOperation.newInsert(Contract.getBaseResourceContainerUri(getAccountId())
                                    .buildUpon().appendEncodedPath("upsert").build())
                                    .withValue("parent_id", getResourceId())
                                    .withValue("child_id", resourceId)
                                    .build()));
                }
            }
        }
        // Called even when the list is empty, and the container uri is notified either way, so its
        // observers reload.
        execute(context.getContentResolver(), operations);
        context.getContentResolver().notifyChange(Contract.getURI(getAccountId()).buildUpon()
                .appendEncodedPath("container").appendEncodedPath(getResourceId()).build(), null);
    }

    /**
     * The type written into each new resource row, FILE unless a subclass overrides it.
     */
    ResourceType getCreatedType() {
        return ResourceType.FILE;
    }

    static boolean isCreated(ResponsePartialInfoCompact part) {
        // Any status below the first error code, e.g. 201, counts as created.
        return part != null && part.getStatusCode() < FIRST_HTTP_ERROR_CODE;
    }

    static boolean isConflict(ResponsePartialInfoCompact part) {
        // Only 409 counts, and such a part adds no rows in syncLocalDB and does not fail the
        // answer.
        return part != null && part.getStatusCode() == HttpURLConnection.HTTP_CONFLICT;
    }
}
