/*
 * Loads the resources of the current breadcrumb folder into a RecyclerView through the AndroidX
 * LoaderManager and tracks a ContentState that decides whether the list or an information view is
 * visible. performLoad sets the loading state and restarts the single loader; onCreateLoader
 * builds an offline-files or container loader from the selected account's REST client;
 * onLoadFinished fills the adapter and adopts the state the loader reports. Each real state change
 * is passed to the listener together with the last display mode. A sync load also asks the server
 * to sync the container, except under the offline-available root.
 */
package com.meltarix.portal.android.onlinestorage.fragment.resourcelist;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.adapter.ResourceAdapter;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.BreadcrumbSegment;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.fragment.ContentState;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.fragment.LoaderResult;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.fragment.ResourceLoader;

import java.util.ArrayList;

import javax.inject.Inject;

import timber.log.Timber;

public class ContentManager implements LoaderManager.LoaderCallbacks<LoaderResult> {

    /**
     * Key for the resource name in the loader arguments; onCreateLoader ignores these arguments
     * and reads the current breadcrumb instead.
     */
    public static final String EXTRA_RESOURCE = "resource";
    /**
     * Breadcrumb resource value that makes onCreateLoader load offline files and, at the root,
     * stops server sync.
     */
    public static final String OFFLINE_AVAILABLE = "offline_available";

    /**
     * Filled by the inject call at the end of the constructor, so it is set before any loader
     * callback can arrive.
     */
    @Inject OnlineStorageAccountManager onlineStorageAccountManager;

    /**
     * Only one loader id exists, so restartLoader replaces any running load and destroy releases
     * it.
     */
    private static final int LOADER_ID_DEFAULT = 0;

    private final RecyclerView recyclerView;
    private final NavigationManager navigationManager;
    private final LoaderManager loaderManager;
    private final ResourceAdapter adapter;
    private final UiManager uiManager;
    private final View emptyView;
    private final TextView emptyTextView;
    private final OnLoaderStateChangedListener onStateChangedListener;

    /**
     * Assigned only in onCreateLoader when an account is selected; triggerRefresh uses it to mark
     * a pending server request.
     */
    private ResourceLoader resourceLoader;
    /**
     * Display mode from the most recent LoaderResult, sent with every state change; 0 until the
     * first result arrives.
     */
    private int lastKnownDisplayMode = 0;
    /**
     * Starts as LOADING_FROM_DB, so the first performLoad call, which sets that same state,
     * neither redraws nor notifies the listener.
     */
    private ContentState contentState = ContentState.LOADING_FROM_DB;

    public ContentManager(
            RecyclerView recyclerView,
            NavigationManager navigationManager,
            LoaderManager loaderManager,
            UiManager uiManager,
            View emptyView,
            TextView emptyTextView,
            ResourceAdapter adapter,
            OnLoaderStateChangedListener onStateChangedListener) {
        this.recyclerView = recyclerView;
        this.navigationManager = navigationManager;
        this.loaderManager = loaderManager;
        this.adapter = adapter;
        this.uiManager = uiManager;
        this.emptyView = emptyView;
        this.emptyTextView = emptyTextView;
        this.onStateChangedListener = onStateChangedListener;
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Override
    public Loader<LoaderResult> onCreateLoader(int id, Bundle args) {
        // A new loader created from a settled state such as HAS_CONTENT, EMPTY or FAILURE moves to
        // REFRESH_FROM_SERVER, which leaves the visible view unchanged; the two loading states are
        // kept as they are.
        if (contentState != ContentState.LOADING_FROM_DB &&
            contentState != ContentState.REFRESH_FROM_SERVER) {
            setContentState(ContentState.REFRESH_FROM_SERVER);
        }

        OnlineStorageAccount onlineStorageAccount = onlineStorageAccountManager.getSelectedAccount();

        // With no selected account, resourceLoader is not replaced, so the previous loader, or
        // null, is returned.
        if (onlineStorageAccount != null) {
            if (OFFLINE_AVAILABLE.equals(navigationManager.getCurrentBreadcrumbSegment().resource)) {
                resourceLoader = onlineStorageAccount.getRestFsClient().loadOfflineFiles();
            } else {
                resourceLoader = onlineStorageAccount.getRestFsClient().loadContainer (
                        navigationManager.getCurrentBreadcrumbSegment().resource);
            }
        }
        return resourceLoader;
    }

    @Override
    public void onLoadFinished(Loader<LoaderResult> loader, LoaderResult data) {
        // Stops any scroll in progress before the adapter's list is replaced.
        recyclerView.stopScroll();
        if (adapter != null) {
            adapter.setList(data.getResources());
            // The display mode is stored before the state change so the listener receives the new
            // mode with the new state.
            lastKnownDisplayMode = data.getDisplayMode();
            setContentState(data.getContentState());
        } else {
            // A missing adapter is logged as a warning instead of thrown, and the state stays
            // unchanged.
            Exception ex = new NullPointerException("cant add items, adapter is null");
            Timber.w(ex);
        }
    }

    @Override
    public void onLoaderReset(Loader<LoaderResult> loader) {
        // Empties the list when the loader is reset, so the adapter no longer shows the released
        // loader's data.
        adapter.setList(new ArrayList<>());
    }

    void resetContentState() {
        setContentState(contentState);
    }

    void setContentState(ContentState state) {
        // Only real transitions act; setting the current state again changes no view and does not
        // notify the listener.
        if (contentState != state) {
            // Items can be selected only while the list is showing content; every other state
            // turns selection off.
            adapter.setSelectable(ContentState.HAS_CONTENT == state);
            switch (state) {
                case FAILURE:
                    showInformationView(R.string.txtLoadFailure);
                    break;
                case EMPTY:
                    showInformationView(R.string.txtFolderEmpty);
                    break;
                case HAS_CONTENT:
                    showContentState();
                    break;
                case LOADING_FROM_DB:
                    showLoadingState();
                    break;
                // A server refresh keeps whatever view is visible, so existing items stay on
                // screen while the sync runs.
                case REFRESH_FROM_SERVER:
                    break;
                default:
                    Timber.e("setContentState() for unknown state");
                    break;
            }
            // Logs the old state before it is overwritten.
            Timber.d("State change " + contentState + " -> " + state + " isEmpty:" + adapter.isEmpty());
            contentState = state;
            onStateChangedListener.onLoaderStateChanged(contentState, lastKnownDisplayMode);
        }
    }

    private void performLoad(String resource) {
        Bundle args = new Bundle();
        args.putString(EXTRA_RESOURCE, resource);
        // Loading is shown before the restart; if the adapter still holds items, showLoadingState
        // keeps them visible.
        setContentState(ContentState.LOADING_FROM_DB);
        // With no selected account, no loader is restarted and the state stays LOADING_FROM_DB.
        if (onlineStorageAccountManager.getSelectedAccount() != null) {
            loaderManager.restartLoader(LOADER_ID_DEFAULT, args, this);
        }
    }

    /**
     * Example: with sync true and a root other than offline_available, this restarts the loader
     * and then calls triggerRefresh; with sync false, only the local load runs.
     */
    void performLoad (BreadcrumbSegment item, boolean sync) {
        performLoad(item.name);
        if (sync && isNotInsideOfflineAvailable()) {
            triggerRefresh();
        }
    }

    private boolean isNotInsideOfflineAvailable() {
        // Checks the root breadcrumb, not the current one, so every folder below the offline root
        // is also excluded from sync.
        return !OFFLINE_AVAILABLE.equals(navigationManager.getRootBreadcrumbSegment().resource);
    }

    private void triggerRefresh() {
        // Without a connection, nothing is requested and only the local load already started
        // remains.
        if (uiManager.checkConnectionState()) {
            OnlineStorageAccount onlineStorageAccount = onlineStorageAccountManager.getSelectedAccount();
            if (onlineStorageAccount != null) {
                // Marks the loader as waiting for the server before the sync request is sent.
                resourceLoader.setDoingServerRequest(true);
                onlineStorageAccount.getRestFsClient().requestContainerSync (
                        navigationManager.getCurrentBreadcrumbSegment().resource);
            }
        }
    }

    void destroy() {
        loaderManager.destroyLoader(LOADER_ID_DEFAULT);
    }

    private void showInformationView(int textResource) {
        // The text view is optional, but emptyView is required because its visibility is always
        // changed.
        if (emptyTextView != null) {
            emptyTextView.setText(textResource);
        }
        emptyView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    private void showLoadingState() {
        // Loading text appears only when there are no items to show; otherwise the current list
        // stays visible during the reload.
        if (adapter == null || adapter.isEmpty()) {
            showInformationView(R.string.txtLoadingFolderContent);
        } else {
            showContentState();
        }
    }

    private void showContentState() {
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Receives each state change with the last display mode; getEmptyText is not called in this
     * class.
     */
    public interface OnLoaderStateChangedListener {
        void onLoaderStateChanged(ContentState state, int displayMode);
        int getEmptyText();
    }

}
