/*
 * Shows the trash listing with an options menu that offers emptying the trash at its root.
 * onCreateView sets a trash navigation manager, and onViewCreated builds the content and
 * file-action managers on top of it. The empty-trash item opens a delete confirmation dialog.
 */
package com.meltarix.portal.android.onlinestorage.fragment.resourcelist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.leakcanary.RefWatcher;
import com.meltarix.portal.android.onlinestorage.fragment.DeleteConfirmationFragment;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection;

import javax.inject.Inject;

public class TrashListFragment extends ResourceListWithOptionsMenuFragment {
    /**
     * Tag under which the confirmation dialog is added to the child fragment manager, so the
     * dialog can be found again by that tag.
     */
    public static final String EMPTYTRASH_FRAGMENT_TAG = "emptytrashdialog";

    @Inject
    RefWatcher refWatcher;

    @Override
    public void onCreate(Bundle instance) {
        super.onCreate(instance);

        // Runs after super.onCreate and fills refWatcher through the application component.
        ComponentProvider.getApplicationComponent().inject(this);

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is built but not returned; this fragment shows the no_fab_fragment
        // layout instead.
        super.onCreateView(inflater, container, savedInstanceState);
        View inflatedView = inflater.inflate(R.layout.no_fab_fragment, container, false);
        // Set here rather than in onCreate, and onViewCreated relies on it already being present.
        setNavigationManager(new NavigationManagerFactory(getClient()).restoreOrCreateTrash(getContext(), savedInstanceState));
        return inflatedView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setContentManager(new ContentManager(getRecyclerView(), getNavigationManager(), getLoaderManager(),
                getUiManager(), getEmptyView(), getEmptyTextView(), getAdapter(), this));
        setFileActionsManager(new FileActionsManager(getNavigationManager(), getUiManager(), getContentManager()));
    }

    @Override
    public void onResume() {
        super.onResume();
        tracker.callTracker(TrackerSection.PI_TRASH);
    }

    @Override
    protected void setActionMenuItemsVisibility(Menu menu) {
        super.setActionMenuItemsVisibility(menu);
        // Empty trash is offered only at the trash root, and search is never shown for the trash.
        menu.findItem(R.id.menu_empty_trash).setVisible(getNavigationManager().isRoot());
        menu.findItem(R.id.menu_search).setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        int itemId = item.getItemId();
        if (itemId == R.id.menu_empty_trash) {
            DeleteConfirmationFragment.newInstance().show(getChildFragmentManager(), EMPTYTRASH_FRAGMENT_TAG);
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }
}
