/*
 * Shows the magazine navigation drawer, made up of a toolbar with a settings action and a list of
 * magazine categories. ButterKnife binds the view fields in onCreateView before the toolbar is set
 * up. onActivityCreated then attaches the category adapter. A category click forwards the category
 * tag to the current main fragment when it is a MagazineFragment, and the drawer is then closed
 * through the host activity. onStart pads the header by the top system inset.
 */
package com.meltarix.portal.magazine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostActivityApi;
import com.meltarix.portal.android.lib.moduleintegrator.module.NavigationDrawerFragmentApi;
import com.meltarix.portal.magazine.categories.MagazineCategoriesListAdapter;
import com.meltarix.portal.magazine.categories.MagazineCategoryProvider;
import com.meltarix.portal.magazine.preferences.MagazinePreferenceActivity;

import de.melvovel.mobile.android.mail.R;

import timber.log.Timber;

public class MagazineDrawerFragment extends Fragment
        implements Toolbar.OnMenuItemClickListener, NavigationDrawerFragmentApi {
    public static final String TAG = MagazineDrawerFragment.class.getCanonicalName();
    /**
     * Bound by ButterKnife in onCreateView, so this and the other view fields are null before the
     * view is created.
     */
    @BindView(R.id.magazine_drawer_list)
    ListView listView;

    @BindView(R.id.drawer_toolbar)
    Toolbar toolbar;

    @BindView(R.id.appbar_layout)
    protected FrameLayout headerContainer;

    /**
     * Uses an empty arguments bundle, so the fragment needs no parameters.
     */
    public static MagazineDrawerFragment newInstance() {
        MagazineDrawerFragment instance = new MagazineDrawerFragment();
        Bundle args = new Bundle();
        instance.setArguments(args);
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_magazine_drawer, container, false);
        ButterKnife.bind(this, rootView);

        initiNavigationDrawerToolbar();
        return rootView;
    }

    private void initiNavigationDrawerToolbar() {

        toolbar.inflateMenu(R.menu.navigation_drawer_actions);
        toolbar.setOnMenuItemClickListener(this);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {

        // Returns false for any item other than settings so the click can be handled elsewhere.
        boolean hasHandled = false;
        int id = item.getItemId();

        if (R.id.settings == id) {
            Intent launchPreferencesIntent = new Intent(getContext(), MagazinePreferenceActivity.class);
            startActivity(launchPreferencesIntent);
            hasHandled = true;
        }

        return hasHandled;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Applies only the top system inset as header padding and keeps the other paddings, then
        // consumes the insets so that child views do not receive them again.
        ViewCompat.setOnApplyWindowInsetsListener(getView(), (view, insets) -> {
            ViewCompat.onApplyWindowInsets(headerContainer, insets);
            Timber.v("setOnApplyWindowInsetsListener %s ", insets.getSystemWindowInsetTop());

            headerContainer.setPadding(
                    headerContainer.getPaddingLeft(),
                    insets.getSystemWindowInsetTop(),
                    headerContainer.getPaddingRight(),
                    headerContainer.getPaddingBottom()
            );

            return insets.consumeSystemWindowInsets();
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MagazineCategoriesListAdapter adapter = new MagazineCategoriesListAdapter(
                getActivity(), MagazineCategoryProvider.getMagazineCategories());
        listView.setAdapter(adapter);
        listView.setDividerHeight(0);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The host activity must implement HostActivityApi, otherwise this cast throws on the
            // first click.
            HostActivityApi activity = (HostActivityApi) getActivity();

            final Fragment fragment = activity.getCurrentMainFragment();
            if (fragment instanceof MagazineFragment) {
                MagazineFragment magazineFragment = (MagazineFragment) fragment;
                // The category comes from the tag that the adapter is expected to set on each row
                // view.
                final String category = (String) view.getTag(R.id.category_tag);
                magazineFragment.magazineDrawerClickedForCategory(category);
            }

            // The drawer is closed on every click, including when the main fragment is not a
            // MagazineFragment.
            activity.closeDrawer();

        });
    }

}
