/*
 * Builds a POST that asks the server to copy a set of resources into a target folder, with a
 * conflict-resolution value in the query string. The body lists the source ids as relative paths
 * held in a ResourceListBuilder, which is also parcelled after the parent's fields. The response
 * is read as a map from string keys to ResponsePartialInfoCompact. convertURLsToInternalIds
 * rewrites each entity string into a "<collection>/<resource>" id, and syncLocalDB writes nothing
 * because the operation list it applies is empty.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponsePartialInfoCompact;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.ResourceListBuilder;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ContentProviderOperationWrapper;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CopyResourcesOperation extends AbstractChildrenOperation<ResponsePartialInfoCompact>
    implements Parcelable {
  /**
   * Rebuilds instances through the private Parcel constructor, which must read in the same order
   * that writeToParcel writes.
   */
  public static final Creator<CopyResourcesOperation> CREATOR =
      new Creator<CopyResourcesOperation>() {
        @Override
        public CopyResourcesOperation createFromParcel(final Parcel in) {
          return new CopyResourcesOperation(in);
        }

        @Override
        public CopyResourcesOperation[] newArray(final int size) {
          return new CopyResourcesOperation[size];
        }
      };
  /**
   * __RESID__ is replaced with the operation's resource id when the URL is built.
   */
  private static final String PATH = "__RESID__/children/copy";
  private static final String PATH_WITH_CONFLICT_RESOLUTION =
      PATH + "?conflictResolution=";
  private final ResourceListBuilder mBuilder;

  public CopyResourcesOperation(final String[] resourceIds, final String targetFolderId,
      final AccountId accountId,
      final String conflictResolution) {
    // conflictResolution is concatenated as given, so a null becomes the text "null".
    // targetFolderId is handed to the parent together with the path and POST.
    super(PATH_WITH_CONFLICT_RESOLUTION + conflictResolution,
        Method.POST, accountId, targetFolderId);
    mBuilder = new ResourceListBuilder();
    // make relative resource paths
    final String[] relativeRscPaths = new String[resourceIds.length];
    for (int i = 0; i < resourceIds.length; i++) {
      // Each id gets three "../" segments in front; for example, "abc/1" becomes "../../../abc/1".
      // The array keeps the length and order of resourceIds.
      relativeRscPaths[i] = "../../../" + resourceIds[i];
    }
    builder().addResources(relativeRscPaths);
  }

  private CopyResourcesOperation(final Parcel in) {
    super(in);
    // Reads the builder that writeToParcel writes after the parent's fields, so it relies on the
    // parent constructor consuming exactly its own part.
    mBuilder =
        in.readParcelable(ResourceListBuilder.class.getClassLoader());
  }

  @Override
  public void writeToParcel(final Parcel dest, final int flags) {
    super.writeToParcel(dest, flags);
    dest.writeParcelable(mBuilder, flags);
  }

  @Override
  public JavaType getResponseType(final TypeFactory typeFactory) {
    return typeFactory.constructMapType(Map.class, String.class,
        ResponsePartialInfoCompact.class);
  }

  @Override
  public void syncLocalDB(final Context context, final Map<String, ResponsePartialInfoCompact> parsedObject,
                          final Map<String, String> headers) throws LocalDataSyncFailedException {
    final List<ContentProviderOperationWrapper> operations = syncInsertCopiedResources(parsedObject);
    // With the empty list, execute returns at once and applies nothing to the provider.
    execute(context.getContentResolver(), operations);
  }

  @Override
  public ResourceListBuilder builder() {
    // Returns the builder filled in the constructor, so getEntity serialises the resource list
    // given at creation.
    return mBuilder;
  }

  @Override
  public void convertURLsToInternalIds(final Map<String, ResponsePartialInfoCompact> parsedObject) {
    // convert all UIDs to internal ids
    if (parsedObject != null) {
      for (final ResponsePartialInfoCompact partialResponseInfo : parsedObject.values()) {
        // Entries with an empty entity string are left unchanged. The others become the last two
        // segments of that string merged with this operation's path.
        if (!TextUtils.isEmpty(partialResponseInfo.getEntityString())) {
          partialResponseInfo
              .setEntityString(convertToResourceId(partialResponseInfo.getEntityString()));
        }
      }
    }
  }

  // Copied resources are not inserted locally, so no operations are produced
  private List<ContentProviderOperationWrapper> syncInsertCopiedResources(
      final Map<String, ResponsePartialInfoCompact> parsedObject) {
    final List<ContentProviderOperationWrapper> operations = new LinkedList<ContentProviderOperationWrapper>();

    return operations;
  }


}
