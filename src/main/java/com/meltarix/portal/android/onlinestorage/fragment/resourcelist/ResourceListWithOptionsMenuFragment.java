/*
 * Inflates the list options menu only when OptionsMenuGuardian allows it for this fragment, given
 * whether the host is all-in-one. On each prepare pass it reapplies item visibility and sets the
 * switch-view item's icon and title to the mode it would switch to. The select item is shown only
 * in grid mode.
 */
package com.meltarix.portal.android.onlinestorage.fragment.resourcelist;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.meltarix.portal.android.onlinestorage.fragment.OptionsMenuGuardian;
import com.meltarix.portal.android.onlinestorage.module.R;

public class ResourceListWithOptionsMenuFragment extends BaseResourceListFragment {

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (OptionsMenuGuardian.isAllowedToAddOptionsMenu(this, hostApi.isAllInOne())) {
            inflater.inflate(R.menu.baselist_options, menu);
            setActionMenuItemsVisibility(menu);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The guardian is checked again here, so a prepare pass never touches items that were
        // never inflated.
        super.onPrepareOptionsMenu(menu);

        if (OptionsMenuGuardian.isAllowedToAddOptionsMenu(this, hostApi.isAllInOne())) {
            setActionMenuItemsVisibility(menu);
            MenuItem switchViewMenuItem = menu.findItem(R.id.menu_switch_view);
            MenuItem sortMenuItem = menu.findItem(R.id.menu_sort_order);
            MenuItem selectMenuItem = menu.findItem(R.id.menu_select);

            int listViewIcon = R.drawable.ic_view_list_actionbar;
            int gridViewIcon = R.drawable.ic_view_module_actionbar;
            int sortViewIcon = R.drawable.ic_sort_actionbar;

            sortMenuItem.setIcon(sortViewIcon);

            // In list mode the switch item offers the grid icon and title and select is hidden; in
            // grid mode it offers list and select is shown.
            if (isFileViewModeList()) {
                switchViewMenuItem.setIcon(gridViewIcon);
                switchViewMenuItem.setTitle(R.string.menu_grid_view);
                selectMenuItem.setVisible(false);
            } else {
                switchViewMenuItem.setIcon(listViewIcon);
                switchViewMenuItem.setTitle(R.string.menu_list_view);
                selectMenuItem.setVisible(true);
            }
        }
    }
}
