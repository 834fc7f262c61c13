/*
 * Shows a cursor-backed list of a container's resources in a RecyclerView and switches between the
 * list, a loading message, an empty message and a failure message. Subclasses supply the client,
 * the loader id, the resource URI, the adapter and the empty views. performLoad restarts the
 * loader, onCreateLoader builds it from the client, and onLoadFinished swaps the cursor into the
 * adapter and applies the loader's ContentState. The scroll position is captured on pause and in
 * saved state, then restored once after the next non-empty load. The loader is destroyed in
 * onStop, so coming back to the screen needs a new load.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.slimclient.resourcebrowser;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meltarix.portal.android.lib.recyclerviewadapter.CursorRecyclerViewAdapter;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.RestFSClient;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.fragment.ContentState;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.fragment.LoaderResult;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.fragment.ResourceLoader;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.fragment.ScrollPosition;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

abstract class AbstractResourceContainerFragment extends Fragment implements LoaderManager.LoaderCallbacks<LoaderResult> {
    static final int LOADER_ID_DEFAULT = 0;
    protected static final int LOADER_ID_DIALOG = 1;

    private static final String EXTRA_RESOURCE = "resource";

    private static final String KEY_SCROLL_POSITION = "KEY_SCROLL_POSITION";

    /**
     * Last applied state. It starts as LOADING_FROM_DB and is reapplied by onCreateLoader and
     * onResume, so the views match it after they are re-created.
     */
    private ContentState mContentState = ContentState.LOADING_FROM_DB;

    private RecyclerView mRecyclerView;

    private LinearLayoutManager mLayoutManager;

    private ResourceLoader mResourceLoader;

    /**
     * Position waiting to be restored. It is set from saved state or in onPause and cleared by
     * restoreScroll once used.
     */
    private ScrollPosition scrollPosition;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUpRecyclerView(view);

        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_SCROLL_POSITION)) {
            scrollPosition = savedInstanceState.getParcelable(KEY_SCROLL_POSITION);

        }

    }

    @NonNull
    @Override
    public Loader<LoaderResult> onCreateLoader(int id, Bundle args) {
        // Reapplies the stored state so the views show a loading message or the existing rows
        // while the new loader runs. The URI comes from getCurrentResourceUri(), and the loader is
        // kept in mResourceLoader for setRequestDownSync.
        setContentState(mContentState);
        mResourceLoader = getClient().loadContainer(getCurrentResourceUri());
        return mResourceLoader;
    }

    @Override
    public void onLoaderReset(@NonNull Loader<LoaderResult> loader) {
        // Releases the adapter's cursor when the loader is destroyed, for example by onStop or by
        // performLoad with destroy set.
        getCursorAdapter().swapCursor(null);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<LoaderResult> loader, LoaderResult data) {
        // The cursor is swapped before the state is set, so showLoadingState and the isEmpty log
        // in setContentState see the new rows.
        getCursorAdapter().swapCursor(data.getCursor());
        setContentState(data.getContentState());
        restoreScroll(data.getCursor());
    }

    private void restoreScroll(Cursor cursor) {
        // Restores only when the cursor has rows, since an empty list has no target position.
        // Clearing the field afterwards keeps later deliveries from jumping back.
        if (scrollPosition != null && cursor != null && cursor.getCount() > 0) {
            mLayoutManager.scrollToPositionWithOffset(scrollPosition.getPosition(), scrollPosition.getOffset());
            scrollPosition = null;
        }
    }

    /**
     * Set the requestDownSync (server refresh) flag.
     *
     * @param doingServerRequest - true if a server refresh is initialized and false if not
     */
    void setRequestDownSync(boolean doingServerRequest) {
        // Needs mResourceLoader, which only onCreateLoader sets, so this must follow a loader
        // creation.
        mResourceLoader.setDoingServerRequest(doingServerRequest);
    }

    @Override
    public void onResume() {
        super.onResume();
        setContentState(mContentState);
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mRecyclerView != null) {
            // Captured while the list still exists; onSaveInstanceState falls back to this value
            // once the view is gone.
            scrollPosition = getScrollPosition();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Destroy the loader when the fragment goes out of the screen
        LoaderManager.getInstance(AbstractResourceContainerFragment.this).destroyLoader(getPrimaryLoaderId());
    }

    private void setUpRecyclerView(View view) {
        // The list is looked up only if getRecyclerView has not already cached it. A new
        // LinearLayoutManager is created for every new view and kept in mLayoutManager for
        // restoreScroll.
        if (mRecyclerView == null) {
            mRecyclerView = (RecyclerView) view.findViewById(android.R.id.list);
        }
        final LinearLayoutManager layoutManager = getLayoutManager(view.getContext());
        setLayoutManager(layoutManager);
    }

    private LinearLayoutManager getLayoutManager(Context context) {
        return new LinearLayoutManager(context);
    }

    private void setLayoutManager(LinearLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public RecyclerView getRecyclerView() {
        if (mRecyclerView == null) {
            mRecyclerView = (RecyclerView) getView().findViewById(android.R.id.list);
        }
        return mRecyclerView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the reference makes the next view be looked up fresh. It also makes onPause and
        // onSaveInstanceState skip reading a destroyed list.
        mRecyclerView = null;
    }

    public void performLoad(String resourceUri, boolean destroy) {
        final RecyclerView recyclerView = mRecyclerView;
        if (recyclerView != null) {
            // Jumps to the top because the list is about to show another container.
            recyclerView.scrollToPosition(0);
        }

        final Bundle args = new Bundle();
        args.putString(EXTRA_RESOURCE, resourceUri);
        // With destroy set, the old loader is torn down and its cursor released through
        // onLoaderReset before restartLoader creates the new one.
        if (destroy) {
            LoaderManager.getInstance(AbstractResourceContainerFragment.this).destroyLoader(getPrimaryLoaderId());
        }

        setContentState(ContentState.LOADING_FROM_DB);
        LoaderManager.getInstance(AbstractResourceContainerFragment.this).restartLoader(
                getPrimaryLoaderId(), args, this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Takes a live reading when the list exists, otherwise the value captured in onPause or
        // restored earlier. The stored value may be null.
        outState.putParcelable(KEY_SCROLL_POSITION, mRecyclerView != null ? getScrollPosition() : scrollPosition);
    }

    private ScrollPosition getScrollPosition() {
        // Example: the first visible item is at position 12, its view top is 40 px and the top
        // padding is 16 px. This gives ScrollPosition(12, 24), which scrollToPositionWithOffset
        // later reuses. Returns null for any layout manager that is not a LinearLayoutManager.
        RecyclerView.LayoutManager lm = mRecyclerView.getLayoutManager();

        if (lm instanceof LinearLayoutManager) {
            View firstVisibleItemView = mRecyclerView.getChildAt(0);

            int firstVisibleItemPosition = ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
            int offset = 0;
            if (firstVisibleItemView != null) {
                offset = firstVisibleItemView.getTop();
                offset -= mRecyclerView.getPaddingTop();
            }
            return new ScrollPosition(firstVisibleItemPosition, offset);
        }
        return null;
    }

    public abstract RestFSClient getClient();

    protected abstract int getPrimaryLoaderId();

    protected abstract String getCurrentResourceUri();

    protected abstract CursorRecyclerViewAdapter getCursorAdapter();

    protected abstract TextView getEmptyTextView();

    protected abstract View getEmptyView();

    /**
     * REFRESH_FROM_SERVER changes no views but is still recorded as the current state. Every call
     * invalidates the activity's options menu, so the fragment must be attached.
     */
    private void setContentState(@NonNull ContentState newState) {
        switch (newState) {
            case LOADING_FROM_DB:
                showLoadingState();
                break;
            case EMPTY:
                showInformationView(R.string.txtFolderEmpty);
                break;
            case FAILURE:
                showInformationView(R.string.txtLoadFailure);
                break;
            case HAS_CONTENT:
                showContentState();
                break;
            case REFRESH_FROM_SERVER:
                break;
            default:
                Timber.e("setContentState() for unknown state");
                break;
        }
        Timber.d("State change " + mContentState + " -> " + newState + " isEmpty:"
                + (getCursorAdapter() != null ? getCursorAdapter().isEmpty() : null));
        mContentState = newState;
        getActivity().invalidateOptionsMenu();
    }

    private void showInformationView(int stringRessourceId) {
        // The text view may be null, but the empty view and the list must exist.
        if (getEmptyTextView() != null) {
            getEmptyTextView().setText(stringRessourceId);
        }
        getEmptyView().setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }

    private void showLoadingState() {
        // Rows already shown stay visible during a reload. The loading message appears only when
        // the adapter is missing or empty.
        if (getCursorAdapter() != null && !getCursorAdapter().isEmpty()) {
            showContentState();
        } else {
            final int stringRessourceId = R.string.txtLoadingFolderContent;
            showInformationView(stringRessourceId);
        }
    }

    private void showContentState() {
        getEmptyView().setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }
}
