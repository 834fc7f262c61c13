/*
 * Shows the contents of a folder. newInstance packs the folder segment and an optional resource id
 * to scroll to into the fragment arguments. onCreateView builds the navigation trail from saved
 * state or from those arguments, and onViewCreated builds the content and file-action managers on
 * top of that trail, so the order of these callbacks matters. After each load the action bar icon
 * and title are refreshed and any pending scroll target is applied. The title comes from the
 * segment name or, when that is empty, from a lookup of the resource for the selected account,
 * whose subscription is disposed in onDestroy.
 */
package com.meltarix.portal.android.onlinestorage.fragment.resourcelist;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.lib.util.Optional;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.BreadcrumbSegment;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * A fragment to display the contents of a folder.
 */
public class ResourceBrowserFragment extends ResourceListWithOptionsMenuFragment {

    public static final String TAG = "ResourceBrowserFragment";
    public static final String RESOURCE_BREADCRUMB = "resourceBreadcrumb";
    public static final String SCROLL_TO_RESOURCE_ID = "targetResourceId";

    /**
     * Holds the title lookup subscription so that onDestroy can dispose of it.
     */
    private Disposable folderNameDisposable;
    /**
     * Pending scroll target; it stays set until a load delivers a non-empty list.
     */
    private Optional<String> targetResourceId = Optional.empty();

    public static ResourceBrowserFragment newInstance(BreadcrumbSegment currentResourceInfo,
        @Nullable String targetResourceId) {
        Bundle args = new Bundle();
        args.putParcelable(RESOURCE_BREADCRUMB, currentResourceInfo);
        // A null or empty id is not stored, so onCreateView's containsKey check fails and no
        // scroll is attempted.
        if (!StringUtils.isEmpty(targetResourceId)) {
            args.putString(SCROLL_TO_RESOURCE_ID, targetResourceId);
        }

        ResourceBrowserFragment fragment = new ResourceBrowserFragment();
        fragment.setArguments(args);

        return fragment;
    }

    public static ResourceBrowserFragment newInstance(BreadcrumbSegment currentResourceInfo) {
        return newInstance(currentResourceInfo, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        tracker.callTracker(TrackerSection.PI_FILE_LIST);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        final View view = inflater.inflate(R.layout.no_fab_fragment, container, false);
        setHasOptionsMenu(true);

        // The breadcrumb argument is required because it seeds the trail whenever no saved state
        // exists.
        if (getArguments() == null || getArguments().getParcelable(RESOURCE_BREADCRUMB) == null) {
            throw new IllegalStateException("Fragment needs a resource breadcrumb");
        }

        if (getArguments().containsKey(SCROLL_TO_RESOURCE_ID)) {
            targetResourceId = Optional.of(getArguments().getString(SCROLL_TO_RESOURCE_ID));
        }

        BreadcrumbSegment info = getArguments().getParcelable(RESOURCE_BREADCRUMB);
        // A trail saved in savedInstanceState wins over the argument segment; otherwise the trail
        // starts with that segment as its root.
        setNavigationManager(new NavigationManagerFactory(getClient()).restoreOrCreate(savedInstanceState, info));

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstance) {
        super.onViewCreated(view, savedInstance);

        // Reads the navigation manager set in onCreateView, so both managers share the same trail.
        setContentManager(
            new ContentManager(getRecyclerView(), getNavigationManager(), getLoaderManager(), getUiManager(),
                getEmptyView(), getEmptyTextView(), getAdapter(), this));

        setFileActionsManager(new FileActionsManager(getNavigationManager(), getUiManager(), getContentManager()));
    }

    @Override
    public void onDestroy() {
        if (folderNameDisposable != null && !folderNameDisposable.isDisposed()) {
            folderNameDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected void onLoadPerformed() {
        setupActionBarIcon();
        loadTitle();
        maybeScrollToTarget();
    }

    private void maybeScrollToTarget() {
        if (targetResourceId.isPresent()) {
            String targetId = targetResourceId.getValue();
            // If the target is not in the list, the position is 0, so the list scrolls to the top.
            int position = getPositionInList(targetId);
            getRecyclerView().getLayoutManager().scrollToPosition(position);
            // Kept while the list is still empty (folder not loaded yet), so the scroll happens
            // when the items arrive; cleared then, so later loads keep the user's position.
            if (!getAdapter().getItems().isEmpty()) {
                targetResourceId = Optional.empty();
            }
        }
    }

    /**
     * Finds the target's index by resource id. For example, items with ids a, b and c and a target
     * of b give 1; a missing id gives 0.
     */
    private int getPositionInList(String targetResourceId) {
        int position = 0;
        List<Resource> resources = getAdapter().getItems();
        for (Resource resource : resources) {
            if (StringUtils.areEqual(targetResourceId, resource.getResourceId())) {
                position = resources.indexOf(resource);
                break;
            }
        }
        return position;
    }

    private void loadTitle() {
        BreadcrumbSegment segment = getNavigationManager().getCurrentBreadcrumbSegment();
        String title = segment.name;
        // Both null and empty names fall back to looking up the resource's stored name.
        if (!TextUtils.isEmpty(title)) {
            updateTitle(title);
            return;
        }

        String resourceId = segment.resource;
        updateTitleFromResourceId(resourceId);
    }

    private void updateTitleFromResourceId(final String resourceId) {
        folderNameDisposable = rxCommandExecutor
            .asyncObservable(() -> {
                // The cursor is closed by try-with-resources even when no row matches. An unknown
                // id ends with an empty title.
                try (Cursor resourceInfo = ResourceHelper
                    .queryResource(getContext().getContentResolver(), resourceId,
                        onlineStorageAccountManager.getSelectedAccountId())) {
                    if (resourceInfo.moveToFirst()) {
                        return new Resource(resourceInfo).getName();
                    }
                }
                return "";
            })
            .subscribe(this::updateTitle, new RxCommandExecutor.LogErrorAction(this));
    }

    private void setupActionBarIcon() {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity != null) {
            ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar != null) {
                // At the root the up button shows a close icon; deeper levels pass null, which
                // restores the action bar's default indicator.
                if (getNavigationManager().isRoot()) {
                    actionBar.setHomeAsUpIndicator(R.drawable.ic_action_close_branded);
                } else {
                    actionBar.setHomeAsUpIndicator(null);
                }
            }
        }
    }

    @Override
    protected void updateTitle(String title) {

        // Does nothing when the fragment has no activity or the activity has no support action
        // bar. This can happen when the asynchronous title result arrives after the fragment has
        // been detached.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity != null) {
            ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(title);
            }
        }
    }
}
