/*
 * Base class for a single REST-FS request. It holds the path template, HTTP method, account and
 * previous ETag, and turns them into the URL, headers and JSON body. onResponse records the ETag
 * and status code, then sends 207 to the multipart path, 304 to a change notification and 404 to
 * deleting the local row. Any other code goes through the status check, parsing, id conversion and
 * syncLocalDB, with subclasses supplying the response type, body builder, id conversion and
 * database sync. Failures call rollbackSync, and only the request state is written to a Parcel,
 * not the response data.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.Context;
import android.content.OperationApplicationException;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Pair;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.exc.InvalidFormatException;
import com.fasterxml.jackson.databind.exc.UnrecognizedPropertyException;
import com.fasterxml.jackson.databind.node.ContainerNode;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.google.common.base.Strings;
import com.meltarix.portal.android.lib.json.SafeObjectMapper;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.AbstractBodyBuilder;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.exceptions.PrepareOperationException;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ContentProviderOperationWrapper;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.HttpHeaderHelper;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.JacksonUtils;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.UriHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Response;

import org.chalup.microorm.MicroOrm;

import timber.log.Timber;

public abstract class AbstractRestFSOperation<T> implements Parcelable {
  static final int FIRST_HTTP_ERROR_CODE = 400;
  static final String PLACEHOLDER_RESID = "__RESID__";

  /**
   * Persisted in the Parcel, so a copy rebuilt from it still knows whether prepare and cleanup
   * have already run.
   */
  private boolean mPerformedPrepare = false;
  private boolean mPerformedCleanup = false;

  private final MicroOrm orm = new MicroOrm();
  // The etag from the http response (header entry)
  private String resultETag;
  private final Method requestMethod;
  private final AccountId accountId;
  private boolean isAutomaticOperation;
  // The relative path string, which should contain an URL with the __RESID__ placeholder
  private String mPath;
  // The resource id substituted for the __RESID__ placeholder
  private String resourceId = "";
  // The etag of the previous sync
  private String oldETag;
  private T result;
  private Uri mNotificationURI;
  /**
   * Zero until onResponse stores the HTTP code; countStatus treats zero as meaning no response has
   * been received.
   */
  private int requestStatusLine = 0;


  protected AbstractRestFSOperation(final Method method, final AccountId accountId) {
    requestMethod = method;
    this.accountId = accountId;
  }

  /**
   * Fields are read in exactly the order writeToParcel writes them. The method is stored as its
   * ordinal, with -1 standing for null.
   */
  protected AbstractRestFSOperation(final Parcel in) {
    mPath = in.readString();
    oldETag = in.readString();
    resourceId = in.readString();
    final int methodIndex = in.readInt();
    if (methodIndex < 0) {
      requestMethod = null;
    } else {
      requestMethod = Method.values()[methodIndex];
    }
    mNotificationURI = (Uri) in.readParcelable(Uri.class.getClassLoader());
    mPerformedPrepare = in.readInt() > 0;
    mPerformedCleanup = in.readInt() > 0;
    accountId = in.readParcelable(AccountId.class.getClassLoader());
    isAutomaticOperation = in.readInt() > 0;
  }

  protected AbstractRestFSOperation(final String path, final Method reqMethod, final String eTag,
      final AccountId accountId, final String resId) {
    mPath = path;
    requestMethod = reqMethod;
    oldETag = eTag;
    this.accountId = accountId;
    resourceId = resId;
  }

  /**
   * Replaces every __RESID__ with resourceId, or removes it when resourceId is empty; a null path
   * yields "".
   */
  protected String getSubstitutedPath() {
    return (mPath != null) ? mPath.replace(PLACEHOLDER_RESID,
        (TextUtils.isEmpty(resourceId)) ? "" : resourceId) : "";
  }

  /**
   * Converts a relative path string to a resourceId string with the format "<COLLECTION_ID>/<RESOURCE_ID>". The
   * relative path string is resolved relative to the substituted path of this operation, before the conversion.
   *
   * @param relativePath The path relative to the operation's path
   * @return Converted resourceId string
   */
  public String convertToResourceId(final String relativePath) {
    // Only the last two segments of the merged path are kept, so "a/b/c/d" gives "c/d". The merged
    // path needs at least two segments, or the array lookup throws.
    final String absPath = UriHelper.mergeRelativePath(getSubstitutedPath(), relativePath);
    final String[] components = absPath.split("/");
    final String rId = components[components.length - 2] + "/" + components[components.length - 1];
    if (rId.split("/").length > 2) {
      Timber.e("wrong key: %s", rId);
    }
    return rId;
  }

  public Method getRequestMethod() {
    return requestMethod;
  }

  public String getUrl(final String baseUrl) {
    return baseUrl + getSubstitutedPath();
  }

  /**
   * The body is built only when writeTo runs, from builder(). A null node writes nothing, and any
   * exception is logged rather than thrown, so the output keeps whatever was written before the
   * failure.
   */
  public OperationBody getEntity() {
    return new OperationBody() {

      @Override
      public void writeTo(final OutputStream output) {
        try {
          final ContainerNode containerNode = builder().build();
          if (containerNode != null) {
            new SafeObjectMapper().writeValue(output, containerNode);
          }
        } catch (final Exception error) {
          Timber.e(error, "Error building payload entity for request %s", this);
        }
      }

      @Override
      public String getContentType() {
        return "application/json";
      }
    };
  }

  /**
   * Keys compare case-insensitively, so a later put with different letter case replaces the
   * earlier header. isAutomaticOperation decides which API key resource is sent.
   */
  public Map<String, String> getHeaders(final Context context) {
    final Map<String, String> headers =
        new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    if (isAutomaticOperation) {
      headers.put("X-UI-API-KEY", context.getResources().getString(R.string.restfs_auto_backup_api_key));
    } else {
      headers.put("X-UI-API-KEY", context.getResources().getString(R.string.restfs_api_key));
    }

    // Sending the previous ETag lets the server answer 304, which onResponse handles by only
    // notifying listeners.
    if (!Strings.isNullOrEmpty(oldETag)) {
      headers.put("If-None-Match", HttpHeaderHelper.wrapWithQuotes(oldETag));
    }

    headers.put("Accept", "application/json");
    headers.put("Accept-Charset", "utf-8");

    return headers;
  }

  /**
   * Counts 1 only when a response arrived (status above zero), nothing was parsed and the code
   * matches. For example, a 404 with a null result gives 1 when asked for 404 and 0 when asked for
   * 200.
   */
  public int countStatus(final int statusCode, final T parsedResponse) {
    if (getStatusCode() > 0 && parsedResponse == null) {
      return getStatusCode() == statusCode ? 1 : 0;
    }
    return 0;
  }

  /**
   * assertMultipartResponseIsCorrect calls this on every 207 response, so a subclass that can
   * receive 207 must override it to return the main status and message.
   */
  public Pair<Integer, String> getMultipartError(final T parsedResponse) {
    throw new UnsupportedOperationException(
        "All Operations with multipart response have to implement it.");
  }

  public void onResponse(final Context context, final Response response)
      throws LocalDataSyncFailedException, SmartDriveException {
    // Base URIs are set up first because the sync and delete paths build provider URIs from
    // Contract.
    Contract.initBaseUris(context);

    // The ETag and status code are stored before dispatch, so they are available even when
    // handling fails.
    storeETag(response);
    requestStatusLine = response.code();
    try {
      switch (response.code()) {
        case 207:
          onMultipartResponse(context, response);
          break;
        case 304:
          notifyParent(context);
          break;
        case 404:
          deleteResource(context);
          break;
        default:
          onMonolithicResponse(context, response);
      }
    } catch (final IOException error) {
      Timber.e("Error parsing response: %s", error.getLocalizedMessage());
      rollbackSync(context);
    } catch (final LocalDataSyncFailedException error) {
      Timber.w(error, "Sync with local DB failed");
      rollbackSync(context);
      throw error;
    } catch (final SmartDriveException error) {
      Timber.w(error, "SmartDriveException, probably http response error");
      error.setOperation(this);
      rollbackSync(context);
      throw error;
    }
  }

  private void onMonolithicResponse(final Context context, final Response response)
      throws SmartDriveException, LocalDataSyncFailedException, IOException {
    // Any status other than 200, 201, 202 or 207 throws here, before the body is read.
    assertResponseIsCorrect(response);
    final T parsedResponse = parseResponse(response);
    // The result is stored before id conversion and sync, so getResult returns it even if those
    // steps fail.
    setResult(parsedResponse);
    // Ids are converted before syncLocalDB, so the database sync sees the converted values.
    convertURLsToInternalIds(parsedResponse);
    syncLocalDB(context, parsedResponse, HttpHeaderHelper.getHeadersFromResponse(response));
    notifyParent(context);
  }

  private void onMultipartResponse(final Context context, final Response response)
      throws SmartDriveException, LocalDataSyncFailedException, IOException {
    assertResponseIsCorrect(response);
    final T parsedResponse = parseResponse(response);
    setResult(parsedResponse);
    // Unlike the single-response path, a null parse here is an error, and the main status from
    // getMultipartError must be 200.
    assertMultipartResponseIsCorrect(parsedResponse);
    convertURLsToInternalIds(parsedResponse);
    syncLocalDB(context, parsedResponse, HttpHeaderHelper.getHeadersFromResponse(response));
    notifyParent(context);
  }

  /**
   * Returns null when the body has an unknown property or a value in the wrong format; other
   * IOExceptions propagate. The stream is closed in every case.
   */
  protected T parseResponse(final Response response) throws IOException {
    InputStream inputStream = null;
    try {
      final SafeObjectMapper mapper = new SafeObjectMapper();
      // enum support for REST-FS
      mapper.enable(DeserializationFeature.READ_ENUMS_USING_TO_STRING);
      final JavaType responseType = getResponseType(mapper.getTypeFactory());
      inputStream = response.body().byteStream();
      return JacksonUtils.readValueOrNull(mapper, inputStream, responseType);
    } catch (final UnrecognizedPropertyException error) {
      Timber.w(error, "Don't know how to handle <<" + error.getPropertyName() + ">>");
    } catch (final InvalidFormatException error) {
      Timber.w(error, "Don't know how to handle <<" + error.getValue() + ">>");
    } finally {
      Io.closeQuietly(inputStream);
    }
    return null;
  }

  /**
   * The flag is set in finally, so a failing onPrepare is not retried, while its exception still
   * reaches the caller.
   */
  public void performPrepareOnce(final Context context) throws PrepareOperationException {
    if (!mPerformedPrepare) {
      try {
        onPrepare(context);
      } finally {
        mPerformedPrepare = true;
      }
    }
  }

  /**
   * Exceptions from onCleanUp are logged and swallowed, and the flag is set afterwards either way.
   */
  public void performCleanupOnce(final Context context) {
    if (!mPerformedCleanup) {
      try {
        onCleanUp(context);
      } catch (final Exception error) {
        Timber.e(error, "Unexpected exception during performCleanupOnce()");
      }
      mPerformedCleanup = true;
    }
  }

  /**
   * Does nothing until setNotificationOnSyncURI has supplied a URI.
   */
  void notifyParent(final Context context) {
    if (mNotificationURI != null) {
      final ContentResolver resolver = context.getContentResolver();
      resolver.notifyChange(mNotificationURI, null);
    }
  }

  /**
   * A missing header clears the previous value, so getHeaderETag reflects only the latest
   * response.
   */
  private void storeETag(final Response response) {
    final String eTagHeaderEntry = response.header("ETag");
    if (eTagHeaderEntry != null) {
      resultETag = HttpHeaderHelper.returnValueWithoutExcitingQuotes(eTagHeaderEntry);
    } else {
      resultETag = null;
    }
  }

  /**
   * Only these four codes pass; for example, a 204 arriving here throws.
   */
  private void assertResponseIsCorrect(final Response response) throws SmartDriveException {
    switch (response.code()) {
      case 202:
      case 201:
      case 207:
      case 200:
        return;
      default:
        throw SmartDriveException.createFromApacheResponse(response);
    }
  }

  /**
   * A null parsed body throws COMMAND_FAILED_EXCEPTION. Otherwise, any main status other than 200
   * from getMultipartError becomes a multipart exception.
   */
  public void assertMultipartResponseIsCorrect(final T parsedResponse) throws SmartDriveException {
    if (parsedResponse == null) {
      throw new SmartDriveException(ErrorType.COMMAND_FAILED_EXCEPTION,
          "Parsed response is null");
    }
    final Pair<Integer, String> mainStatusAndMessage = getMultipartError(parsedResponse);
    final int mainStatus = mainStatusAndMessage.first;
    final String mainMessage = mainStatusAndMessage.second;
    if (mainStatus != 200) {
      throw SmartDriveException.createFromApacheMultiResponse(mainStatus, "Multipart error",
          mainMessage);
    }
  }

  /**
   * Sync changes between server and local database.
   *
   * @param context The context used to access the content resolver
   * @param parsedObject The original parsed object of the request
   * @param headers The headers of the response
   */
  public abstract void syncLocalDB(final Context context, final T parsedObject,
      final Map<String, String> headers) throws LocalDataSyncFailedException;

  public abstract void convertURLsToInternalIds(T parsedObject);

  public abstract JavaType getResponseType(final TypeFactory typeFactory);

  public abstract AbstractBodyBuilder builder();

  protected void onPrepare(final Context context) throws PrepareOperationException {

  }

  protected void onCleanUp(final Context context) {

  }

  /**
   * An empty list returns an empty array without calling the resolver. Results are matched to
   * wrappers by position, in operation order. Every exception, including one from the result
   * checks, is wrapped in LocalDataSyncFailedException.
   */
  protected ContentProviderResult[] execute(final ContentResolver resolver,
      final List<ContentProviderOperationWrapper> operations)
      throws LocalDataSyncFailedException {
    ContentProviderResult[] results = new ContentProviderResult[0];
    try {
      if (!operations.isEmpty()) {
        // create list of operations
        final ArrayList<ContentProviderOperation> innerList = new ArrayList<>(
            operations.size());
        for (final ContentProviderOperationWrapper op : operations) {
          innerList.add(op.getOperation());
        }
        // commit
        results = resolver.applyBatch(Contract.getProviderAuthority(), innerList);

        // process results and show warnings
        int i = 0;
        for (final ContentProviderResult result : results) {
          final ContentProviderOperationWrapper operation = operations.get(i++);

          if (!operation.isExpectedResult(result)) {
            // i has already been incremented, so i - 1 is the index of the failing operation.
            Timber.e((i - 1) + "FAIL: " + operation);
          }

          if (operation.deletedSomething(result)) {
            Timber.d("Deleted something: %s", operation.getOperation());
          }
        }
      }
    } catch (final Exception e) {
      throw new LocalDataSyncFailedException(e);
    }
    return results;
  }

  /**
   * Applies one operation as a batch of one and discards its result. Only RemoteException and
   * OperationApplicationException are wrapped.
   */
  protected static void execute(final ContentResolver resolver, final ContentProviderOperationWrapper operation)
      throws LocalDataSyncFailedException {
    try {
      final ArrayList<ContentProviderOperation> innerList = new ArrayList<ContentProviderOperation>(1);
      innerList.add(operation.getOperation());
      // commit
      resolver.applyBatch(Contract.getProviderAuthority(), innerList);
    } catch (final RemoteException | OperationApplicationException e) {
      throw new LocalDataSyncFailedException(e);
    }
  }

  /**
   * By default this only logs; subclasses override it to undo local changes when handling a
   * response fails.
   */
  public void rollbackSync(final Context context) {
    Timber.w("Base class rollbackSync called. Override if needed");
  }

  /**
   * Deletes rows under the account's base resource URI whose resourceURI equals key.
   */
  ContentProviderOperationWrapper buildDeleteOperation(final String key) {
    return new ContentProviderOperationWrapper("DELETE " + key,
        ContentProviderOperation.newDelete(Contract.getBaseResourceUri(accountId))
            .withSelection("resourceURI = ?", new String[]{key}).build(), 0, Integer.MAX_VALUE);
  }

  /**
   * Used for 404 and removes the local row keyed by resourceId. An empty id skips the delete, and
   * a database failure is only logged, so this path never throws.
   */
  private void deleteResource(final Context context) {
    if (!TextUtils.isEmpty(resourceId)) {
      try {
        execute(context.getContentResolver(), buildDeleteOperation(resourceId));
      } catch (final LocalDataSyncFailedException error) {
        Timber.e(error, "Could not rollback sync");
      }
    }
  }

  /**
   * Only NONE marks an operation as not needing the network; a null method read from a Parcel
   * counts as needing it.
   */
  public boolean requiresNetwork() {
    return (requestMethod != Method.NONE);
  }

  public AccountId getAccountId() {
    return accountId;
  }

  public String getResourceId() {
    return resourceId;
  }

  /**
   * Like getResourceId, but returns just the part which is relevant for key generation
   */
  public String getResourceKey() {
    // Returns the full resourceId here; subclasses can override it to narrow the key.
    return resourceId;
  }

  // When we are done with this operation, notify this Uri
  public void setNotificationOnSyncURI(final Uri uri) {
    mNotificationURI = uri;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(final Parcel out, final int flags) {
    out.writeString(mPath);
    out.writeString(oldETag);
    out.writeString(resourceId);
    // The ordinal depends on the declaration order of Method, so reordering that enum changes how
    // stored Parcels are read back.
    if (requestMethod != null) {
      out.writeInt(requestMethod.ordinal());
    } else {
      out.writeInt(-1);
    }
    out.writeParcelable(mNotificationURI, 0);
    out.writeInt(mPerformedPrepare ? 1 : 0);
    out.writeInt(mPerformedCleanup ? 1 : 0);
    out.writeParcelable(accountId, flags);
    // resultETag, result and requestStatusLine are not written, so a copy made from a Parcel
    // starts without any response data.
    out.writeInt(isAutomaticOperation ? 1 : 0);
  }

  String getOldETag() {
    return oldETag;
  }

  void setOldETag(final String eTag) {
    oldETag = eTag;
  }

  public T getResult() {
    return result;
  }

  String getHeaderETag() {
    return resultETag;
  }

  MicroOrm getOrm() {
    return orm;
  }

  protected void setResult(final T parsedResponse) {
    result = parsedResponse;
  }

  public int getStatusCode() {
    return requestStatusLine;
  }

  void setIsAutomaticOperation(final boolean isAutomaticOperation) {
    this.isAutomaticOperation = isAutomaticOperation;
  }

  @Override
  public String toString() {
    // Shows the method and the path with the placeholder and any subclass options applied, for
    // example "Request: GET abc/123/children?offset=0".
    return "Request: " + getRequestMethod() + " " + getSubstitutedPath();
  }

  /**
   * NONE makes requiresNetwork return false.
   */
  public enum Method {
    GET,
    POST,
    PATCH,
    DELETE,
    NONE
  }

  public interface OperationBody {
    void writeTo(OutputStream output);

    String getContentType();
  }
}
