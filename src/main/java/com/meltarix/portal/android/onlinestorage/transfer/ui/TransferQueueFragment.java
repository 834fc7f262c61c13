/*
 * Hosts the transfer screen: a ViewPager with an uploads tab and a downloads tab, linked to a
 * TabLayout. The starting tab comes from the newInstance argument. Dependencies are injected in
 * onCreate, before any view or callback uses them. Tab changes and each resume call the tracker
 * with the current tab's section. Resume also sets the toolbar title and elevation through the
 * host activity.
 */
package com.meltarix.portal.android.onlinestorage.transfer.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostActivityApi;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.onlinestorage.fragment.HostTabSelectionListener;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection;

import javax.inject.Inject;

/**
 * The transfer queues: the uploads and the downloads, one tab each.
 */
public class TransferQueueFragment extends Fragment implements HostTabSelectionListener {

    private static final String ARG_SHOW_UPLOADS = "showUploads";
    /**
     * Page positions used by the adapter, the starting tab and tracking. Any position other than
     * UPLOADS_TAB is treated as downloads.
     */
    static final int UPLOADS_TAB = 0;
    static final int DOWNLOADS_TAB = 1;

    @Inject
    HostApi hostApi;
    @Inject
    Tracker tracker;

    private ViewPager viewPager;

    /**
     * Passes the starting tab through arguments, which survive a fragment re-creation.
     */
    public static TransferQueueFragment newInstance(boolean showUploads) {
        TransferQueueFragment fragment = new TransferQueueFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_SHOW_UPLOADS, showUploads);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onResume, which reads hostApi and tracker.
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cloud_fragment_transfer_queue, container, false);
        viewPager = view.findViewById(R.id.view_pager);
        TabLayout tabLayout = view.findViewById(R.id.tab_layout);
        // Uses the child fragment manager, so the tab fragments live inside this fragment's
        // lifecycle.
        viewPager.setAdapter(new TransferPagerAdapter(getChildFragmentManager(), requireContext()));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                trackTab(position);
            }
        });
        tabLayout.setupWithViewPager(viewPager);
        // Without arguments, the screen starts on uploads.
        boolean showUploads = getArguments() == null || getArguments().getBoolean(ARG_SHOW_UPLOADS, true);
        // After a re-creation the ViewPager restores its own page, so the tab is only chosen on
        // the first creation.
        if (savedInstanceState == null) {
            viewPager.setCurrentItem(showUploads ? UPLOADS_TAB : DOWNLOADS_TAB);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A page selection is only reported when the page changes, so the current tab is tracked
        // again on each resume.
        onThisTabSelected();
        trackTab(viewPager.getCurrentItem());
    }

    @Override
    public void onThisTabSelected() {
        if (getActivity() instanceof HostActivityApi) {
            HostActivityApi hostActivityApi = (HostActivityApi) getActivity();
            hostActivityApi.updateToolbarTitle(getString(R.string.drawer_menu_transfers));
            // Elevation is cleared unless isAllInOne is true and this fragment is not visible.
            if (!hostApi.isAllInOne() || isVisible()) {
                hostActivityApi.setToolbarElevation(0);
            }
        }
    }

    private void trackTab(int position) {
        tracker.callTracker(position == UPLOADS_TAB ? TrackerSection.PI_TRANSFER_UPLOAD : TrackerSection.PI_TRANSFER_DOWNLOAD);
    }

    private static class TransferPagerAdapter extends FragmentPagerAdapter {

        private final String uploadsTitle;
        private final String downloadsTitle;

        /**
         * Reads both titles once, so getPageTitle does not need a context.
         */
        TransferPagerAdapter(FragmentManager fragmentManager, Context context) {
            super(fragmentManager);
            uploadsTitle = context.getString(R.string.transfer_tab_uploads);
            downloadsTitle = context.getString(R.string.transfer_tab_downloads);
        }

        /**
         * FragmentPagerAdapter asks for a page only when it is not already in the fragment
         * manager. A new instance is created only then.
         */
        @Override
        public Fragment getItem(int position) {
            return position == UPLOADS_TAB ? UploadQueueFragment.newInstance() : DownloadQueueFragment.newInstance();
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position == UPLOADS_TAB ? uploadsTitle : downloadsTitle;
        }
    }
}
