/*
 * Builds the offline-files list on top of the shared list base. onCreateView creates a navigation
 * manager for offline-available items, restored from saved state when there is one. onViewCreated
 * then wires the content manager and the file-action manager to it, so that order must hold. The
 * options menu is enabled but its search entry is hidden, and each resume reports the offline
 * section to the tracker.
 */
package com.meltarix.portal.android.onlinestorage.fragment.resourcelist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection;

/**
 * The files and folders kept available offline, of all folders in one list.
 */
public class OfflineAvailableFilesListFragment extends ResourceListWithOptionsMenuFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the injected fields, including the tracker used in onResume.
        ComponentProvider.getApplicationComponent().inject(this);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view from the base class is not used; this screen returns a layout without a
        // floating action button.
        super.onCreateView(inflater, container, savedInstanceState);
        View inflatedView = inflater.inflate(R.layout.no_fab_fragment, container, false);
        // The navigation manager must exist before onViewCreated, where both managers take it from
        // getNavigationManager().
        setNavigationManager(new NavigationManagerFactory(getClient())
                .restoreOrCreateOfflineAvailable(getContext(), savedInstanceState));
        return inflatedView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // ContentManager is created first because FileActionsManager takes it through
        // getContentManager() on the next line.
        setContentManager(new ContentManager(getRecyclerView(), getNavigationManager(), getLoaderManager(),
                getUiManager(), getEmptyView(), getEmptyTextView(), getAdapter(), this));
        setFileActionsManager(new FileActionsManager(getNavigationManager(), getUiManager(), getContentManager()));
    }

    @Override
    public void onResume() {
        super.onResume();
        tracker.callTracker(TrackerSection.PI_OFFLINE_AVAILABLE);
    }

    @Override
    protected void setActionMenuItemsVisibility(Menu menu) {
        super.setActionMenuItemsVisibility(menu);
        // Runs after the base class has set visibilities, so search stays hidden whatever the base
        // chose.
        menu.findItem(R.id.menu_search).setVisible(false);
    }
}
