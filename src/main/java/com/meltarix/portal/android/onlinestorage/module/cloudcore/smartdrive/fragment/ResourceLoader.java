package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.fragment;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.core.content.ContentResolverCompat;
import androidx.core.os.CancellationSignal;
import androidx.core.os.OperationCanceledException;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import timber.log.Timber;

/**
 * Loader that queries the {@link ContentResolver} and returns a {@link LoaderResult}
 * holding the resources, their content state and the {@link Cursor}.
 * This class implements the {@link Loader} protocol in a standard way for
 * querying cursors, building on {@link AsyncTaskLoader} to perform the cursor
 * query on a background thread so that it does not block the application's UI.
 */
public class ResourceLoader extends AsyncTaskLoader<LoaderResult> {

    private final Callable<Integer> mDisplayMode;
    private final Loader<LoaderResult>.ForceLoadContentObserver mObserver;

    private final Uri mUri;
    private final String[] mProjection;
    private final String mSelection;
    private final String[] mSelectionArgs;
    private final Callable<String> mSortOrder;

    private final String resourceId;

    private final AccountId accountId;
    private volatile boolean isDoingServerRequest;

    /**
     * Holds the cursor currently owned by this loader; deliverResult, onCanceled and onReset are
     * responsible for closing it.
     */
    private LoaderResult lastResult;
    private CancellationSignal mCancellationSignal;

    @Override
    public LoaderResult loadInBackground() {
        // The signal is created under the lock so cancelLoadInBackground either sees it or the
        // load sees the cancellation flag and aborts first.
        synchronized (this) {
            if (isLoadInBackgroundCanceled()) {
                throw new OperationCanceledException();
            }
            mCancellationSignal = new CancellationSignal();
        }
        try {
            Cursor cursor = null;
            try {
                ContentResolver resolver = getContext().getContentResolver();
                cursor = ContentResolverCompat.query(resolver, mUri, mProjection, mSelection, mSelectionArgs,
                        mSortOrder == null ? null : mSortOrder.call(), mCancellationSignal);
                if (cursor != null) {
                    try {
                        // Ensure the cursor window is filled
                        cursor.getCount();
                        // The observer forces a reload when the queried data changes; on failure
                        // the cursor is closed so it does not leak.
                        cursor.registerContentObserver(mObserver);
                    } catch (RuntimeException ex) {
                        cursor.close();
                        throw ex;
                    }
                }
                List<Resource> resources = cursorToResources(cursor);
                final ContentState contentState = getContentState(resources);
                // The display mode is queried on every load, so a changed mode is picked up on the
                // next reload.
                return new LoaderResult(resources, contentState, cursor, mDisplayMode.call());
            } catch (OperationCanceledException e) {
                Timber.i(e, "Operation canceled while getting loader result");
                return new LoaderResult(Collections.<Resource>emptyList(), ContentState.FAILURE, null, 0);
            } catch (Exception e) {
                Timber.e(e, "Exception while getting loader result");
                return new LoaderResult(Collections.<Resource>emptyList(), ContentState.FAILURE, null, 0);
            }
        } finally {
            synchronized (this) {
                // Cleared in finally so a later cancel cannot hit a signal from a finished query.
                mCancellationSignal = null;
            }
        }
    }

    /**
     * Empty results are split three ways: a pending server request means wait for a refresh, a
     * stored meta etag means the folder is known to be empty, otherwise the load counts as failed.
     */
    private ContentState getContentState(final List<Resource> resources) {
        ContentState state;
        if (!resources.isEmpty()) {
            state = ContentState.HAS_CONTENT;
        } else if (isDoingServerRequest) {
            state = ContentState.REFRESH_FROM_SERVER;
        } else {
            boolean hasMetaEtag = ResourceHelper.hasMetaEtag(getContext(), resourceId, accountId);
            state = hasMetaEtag ? ContentState.EMPTY : ContentState.FAILURE;
        }
        // The server-request flag is consumed by one load; it must be set again before the next
        // refresh.
        isDoingServerRequest = false;
        return state;
    }

    @Override
    public void cancelLoadInBackground() {
        super.cancelLoadInBackground();

        synchronized (this) {
            if (mCancellationSignal != null) {
                mCancellationSignal.cancel();
            }
        }
    }

    @Override
    public void deliverResult(LoaderResult data) {
        // After reset nobody will consume the result, so its cursor is closed immediately.
        if (isReset()) {
            // An async query came in while the loader is stopped
            if (data != null && data.getCursor() != null) {
                data.getCursor().close();
            }
            return;
        }
        Cursor oldCursor = null;
        if (lastResult != null && lastResult.getCursor() != null) {
            oldCursor = lastResult.getCursor();
        }
        lastResult = data;

        if (isStarted()) {
            super.deliverResult(data);
        }

        Cursor newCursor = null;
        if (data != null && data.getCursor() != null) {
            newCursor = data.getCursor();
        }

        // Close the old cursor if it wasn't used as the data for the loader
        if (oldCursor != null && oldCursor != newCursor && !oldCursor.isClosed()) {
            oldCursor.close();
        }
    }

    /**
     * Creates a fully-specified ResourceLoader. See
     * {@link ContentResolver#query(Uri, String[], String, String[], String)
     * ContentResolver.query()} for documentation on the meaning of the
     * parameters.
     *
     * @param context       The context the loader is running in.
     * @param uri           The URI of the content provider to query.
     * @param projection    The list of columns to return.
     * @param selection     Selection criteria to apply when filtering rows.
     * @param selectionArgs Arguments to be inserted in the selection criteria.
     * @param sortOrder     How to order the rows.
     */
    public ResourceLoader(final Context context, final Uri uri, final String[] projection,
                          final String selection, final String[] selectionArgs, final Callable<String> sortOrder,
                          final Callable<Integer> displayModeQuery, final String resourceId,
                          final AccountId accountId) {
        super(context);
        mDisplayMode = displayModeQuery;
        this.resourceId = resourceId;
        this.accountId = accountId;
        mObserver = new ForceLoadContentObserver();
        mUri = uri;
        mProjection = projection;
        mSelection = selection;
        mSelectionArgs = selectionArgs;
        mSortOrder = sortOrder;
    }

    /**
     * Starts an asynchronous load of the resource data. When the result is ready the callbacks
     * will be called on the UI thread. If a previous load has been completed and is still valid
     * the result may be passed to the callbacks immediately.
     *
     * <p>Must be called from the UI thread
     */
    @Override
    protected void onStartLoading() {
        // Redelivers a cached cursor at once; a reload still follows if content changed or nothing
        // valid is cached.
        if (lastResult != null && lastResult.getCursor() != null) {
            deliverResult(lastResult);
        }
        if (takeContentChanged() || lastResult == null || lastResult.getCursor() == null) {
            forceLoad();
        }
    }

    /**
     * Must be called from the UI thread
     */
    @Override
    protected void onStopLoading() {
        // Attempt to cancel the current load task if possible.
        cancelLoad();
    }

    @Override
    public void onCanceled(LoaderResult data) {
        // Results from a cancelled load are never delivered, so their cursor is closed here.
        if (data != null && data.getCursor() != null && !data.getCursor().isClosed()) {
            data.getCursor().close();
        }
    }

    @Override
    protected void onReset() {
        super.onReset();

        // Ensure the loader is stopped
        onStopLoading();

        if (lastResult != null && lastResult.getCursor() != null && !lastResult.getCursor().isClosed()) {
            lastResult.getCursor().close();
        }
        lastResult = null;
    }

    public void setDoingServerRequest(final boolean doingServerRequest) {
        isDoingServerRequest = doingServerRequest;
    }

    private List<Resource> cursorToResources(final Cursor cursor) {
        List<Resource> resources = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                resources.add(new Resource(cursor));
            }
        }
        return resources;
    }
}
