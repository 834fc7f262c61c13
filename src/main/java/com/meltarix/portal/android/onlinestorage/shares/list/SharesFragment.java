/*
 * Shows the user's shares in two tabs, active and expired, using a ViewPager linked to a
 * TabLayout. Each page is a SharesListFragment built by turning the tab position into a
 * SharesType. onCreate injects the tracker and keeps the host activity when it implements
 * HostActivityApi, and onCreateView then inflates the layout and wires up the pager. Each page
 * selection first notifies the registered PageChangeListeners and then sends a tracking event for
 * that tab. The toolbar title and elevation are set on resume and whenever the host reports that
 * this tab was selected.
 */
package com.meltarix.portal.android.onlinestorage.shares.list;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostActivityApi;
import com.meltarix.portal.android.onlinestorage.fragment.HostTabSelectionListener;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection;
import com.meltarix.portal.android.onlinestorage.utils.ExceptionHelper;

import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;

/**
 * A fragment to display a list of all shares
 */
public class SharesFragment extends Fragment implements HostTabSelectionListener {

    @Inject
    Tracker tracker;
    @Inject
    ExceptionHelper exceptionHelper;
    /**
     * A HashSet registers a listener only once even if it is added twice, and it notifies
     * listeners in no defined order.
     */
    private final Set<PageChangeListener> pageChangeListeners = new HashSet<>();
    /**
     * Stays null when the activity does not implement HostActivityApi, and setupActionBar then
     * does nothing.
     */
    private HostActivityApi hostActivityApi;
    private ViewPager viewPager;
    private TabLayout tabLayout;

    public void addPageChangeListener(PageChangeListener pageChangeListener) {
        pageChangeListeners.add(pageChangeListener);
    }

    public void removePageChangeListener(PageChangeListener pageChangeListener) {
        pageChangeListeners.remove(pageChangeListener);
    }

    @Override
    public void onThisTabSelected() {
        setupActionBar();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cloud_fragment_shares, container, false);
        viewPager = view.findViewById(R.id.view_pager);
        tabLayout = view.findViewById(R.id.tab_layout);
        setupViewPager();
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs here, before onCreateView builds the pager, so tracker is already set
        // when the adapter tracks the first page.
        ComponentProvider.getApplicationComponent().inject(this);

        if (getActivity() instanceof HostActivityApi) {
            hostActivityApi = (HostActivityApi) getActivity();
        }
    }

    private void setupViewPager() {
        // The pages use the child fragment manager, so their fragments are managed by this
        // fragment rather than by the activity.
        viewPager.setAdapter(new SharesPagerAdapter(getChildFragmentManager(), getContext()));

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // Nothing
            }

            @Override
            public void onPageSelected(int i) {
                // Listeners run before tracking: selecting position 1 calls every onPageChanged
                // and then tracks PI_SHARE_EXPIRED.
                notifyPageSelected();
                trackSelectedTab(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // Nothing
            }

        });
        // Runs after setAdapter, so the tabs are built from the adapter's two page titles.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void notifyPageSelected() {
        for (PageChangeListener pageChangeListener : pageChangeListeners) {
            pageChangeListener.onPageChanged();
        }
    }

    /**
     * Only positions 0 and 1 send an event; any other position is ignored.
     */
    private void trackSelectedTab(int i) {
        if (i == SharesPagerAdapter.ACTIVE_SHARES_TAB) {
            tracker.callTracker(TrackerSection.PI_SHARE_ACTIVE);
        } else if (SharesPagerAdapter.EXPIRED_SHARES_TAB == i) {
            tracker.callTracker(TrackerSection.PI_SHARE_EXPIRED);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setupActionBar();
    }

    private void setupActionBar() {
        if (hostActivityApi != null) {
            hostActivityApi.updateToolbarTitle(getActivity().getString(R.string.drawer_menu_shares));
            // When the host is not all-in-one, the elevation is always set to 0. In all-in-one
            // mode it is set only while this fragment is visible.
            if (!ComponentProvider.getApplicationComponent().getHostApi().isAllInOne() || isVisible()) {
                hostActivityApi.setToolbarElevation(0);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Removes the listener added in setupViewPager before the fragment is torn down.
        viewPager.clearOnPageChangeListeners();

        super.onDestroy();
    }

    interface PageChangeListener {
        void onPageChanged();
    }

    /**
     * A non-static inner class, so instantiateItem can call the enclosing fragment's
     * trackSelectedTab.
     */
    private class SharesPagerAdapter extends FragmentPagerAdapter {

        /**
         * These positions double as SharesType ids: position 0 becomes ACTIVE and position 1
         * becomes EXPIRED through fromId.
         */
        public static final int ACTIVE_SHARES_TAB = 0;
        public static final int EXPIRED_SHARES_TAB = 1;
        private static final int NUM_ITEMS = 2;

        private final String activeTabTitle;
        private final String expiredTabTitle;

        /**
         * Both titles are read once, from the given context, when the adapter is created.
         */
        SharesPagerAdapter(FragmentManager fragmentManager, Context context) {
            super(fragmentManager);
            activeTabTitle = context.getResources().getString(R.string.shares_tab_active);
            expiredTabTitle = context.getResources().getString(R.string.shares_tab_expired);
        }

        /**
         * Tracks the active tab when its page is instantiated, so it is recorded without needing a
         * page-selection event.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (position == ACTIVE_SHARES_TAB) {
                trackSelectedTab(position);
            }
            return super.instantiateItem(container, position);
        }

        @Override
        public Fragment getItem(int position) {
            // getCount limits positions to 0 and 1, so fromId never receives an id it would reject
            // with IllegalArgumentException.
            return SharesListFragment.newInstance(SharesType.fromId(position));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A position other than the two known tabs gets an empty title.
            String title = "";
            if (position == ACTIVE_SHARES_TAB) {
                title = activeTabTitle;
            } else if (position == EXPIRED_SHARES_TAB) {
                title = expiredTabTitle;
            }
            return title;
        }

        @Override
        public int getCount() {
            return NUM_ITEMS;
        }
    }
}
