/*
 * A tab listing the share links of one SharesType. Injection happens in onCreate. onCreateView
 * builds the list, binds a SharesViewModel scoped to this fragment and observes its shares,
 * loading state and errors with the view's lifecycle, then loads only when an account is selected.
 * Rows call back into the fragment: a tap opens the detail screen, and the share button queries
 * the link on an IO thread and opens the picker with it.
 */
package com.meltarix.portal.android.onlinestorage.shares.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.shares.ShareLink;
import com.meltarix.portal.android.onlinestorage.shares.detail.ShareDetailActivity;
import com.meltarix.portal.android.onlinestorage.shares.picker.SharingPickerActivity;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection;
import com.meltarix.portal.android.onlinestorage.utils.ExceptionHelper;
import com.meltarix.portal.android.onlinestorage.utils.IconHelper;
import com.meltarix.portal.android.onlinestorage.widget.SwipeRefreshLayoutFixedEmptyView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import meltarix.portal.ColoredSnackbar;
import timber.log.Timber;

/**
 * One tab of the shares screen: the active or the expired share links. A tap opens the share's
 * details, the share button sends its link.
 */
public class SharesListFragment extends Fragment {

    /**
     * The type travels as its int value and comes back through SharesType.fromId.
     */
    private static final String ARG_SHARES_TYPE = "sharesType";

    @Inject
    SharesViewModelFactory sharesViewModelFactory;
    @Inject
    OnlineStorageAccountManager onlineStorageAccountManager;
    @Inject
    ExceptionHelper exceptionHelper;
    @Inject
    HostApi hostApi;
    @Inject
    ShareLink shareLink;
    @Inject
    Tracker tracker;

    /**
     * Holds the link queries; cleared with the view, so a result cannot reach a destroyed view.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Created with the fragment, so it outlives view recreation; each new view reattaches it and
     * the observer refills it.
     */
    private final SharesAdapter adapter = new SharesAdapter();
    private SharesViewModel viewModel;
    private SwipeRefreshLayoutFixedEmptyView pullToRefreshView;
    private TextView emptyView;

    public static SharesListFragment newInstance(SharesType sharesType) {
        SharesListFragment fragment = new SharesListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SHARES_TYPE, sharesType.getIntValue());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must happen before onCreateView, which reads the injected factory and helpers.
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cloud_fragment_shares_list, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        emptyView = view.findViewById(R.id.tv_empty_state);
        pullToRefreshView = view.findViewById(R.id.pull_refresh_list);
        pullToRefreshView.setView(recyclerView);
        // The lambda reads viewModel only when a refresh happens, by which time the next lines
        // have assigned it.
        pullToRefreshView.setOnRefreshListener(() -> viewModel.refresh());

        viewModel = ViewModelProviders.of(this, sharesViewModelFactory).get(SharesViewModel.class);
        // Observers tied to the view's lifecycle stop with the view, so they never touch the views
        // of an old layout.
        viewModel.getShares().observe(getViewLifecycleOwner(), resources -> {
            adapter.setShares(resources);
            emptyView.setVisibility(resources.isEmpty() ? View.VISIBLE : View.GONE);
        });
        viewModel.getLoadingState().observe(getViewLifecycleOwner(),
                state -> pullToRefreshView.setRefreshing(state == LoadingState.NETWORK_LOADING));
        viewModel.getError().observe(getViewLifecycleOwner(), throwable -> exceptionHelper.handleException(view, throwable));
        // Without a selected account nothing is loaded, and the list and empty view keep their
        // layout defaults.
        if (onlineStorageAccountManager.getSelectedAccount() != null) {
            viewModel.initialize(SharesType.fromId(getArguments().getInt(ARG_SHARES_TYPE)));
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // clear, unlike dispose, keeps the container usable for the next view of this fragment.
        disposables.clear();
        super.onDestroyView();
    }

    private void openShareDetails(Resource resource) {
        tracker.callTracker(TrackerSection.SHARE_EDIT_SHARE_CLICKED);
        ShareDetailActivity.startShareDetailActivity(getContext(), resource);
    }

    private void sendShareLink(Resource resource) {
        // Tracked on the tap, before the link is known, so failed queries count too.
        tracker.callTracker(TrackerSection.SHARE_LINK_CLICKED);
        // queryUrl blocks, so it runs on the IO scheduler; the result comes back on the main
        // thread to start the picker or show the snackbar.
        disposables.add(shareLink.queryUrl(resource)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(url -> SharingPickerActivity.start(requireActivity(), url, resource), throwable -> {
                    Timber.w(throwable, "Could not get the share link");
                    // Uses the current view; the disposable is cleared in onDestroyView, so this
                    // runs only while the view exists.
                    ColoredSnackbar.make(requireView(), getString(R.string.quick_share_failed), 0).show();
                }));
    }

    /**
     * An inner class, so rows can call openShareDetails and sendShareLink of this fragment.
     */
    private class SharesAdapter extends RecyclerView.Adapter<ShareViewHolder> {

        private List<Resource> shares = new ArrayList<>();

        void setShares(List<Resource> shares) {
            // Keeps the list it is given rather than a copy, and redraws every row.
            this.shares = shares;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ShareViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ShareViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.cloud_item_share, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ShareViewHolder holder, int position) {
            holder.bind(shares.get(position));
        }

        @Override
        public int getItemCount() {
            return shares.size();
        }
    }

    private class ShareViewHolder extends RecyclerView.ViewHolder {

        private final ImageView icon;
        private final TextView title;
        private final View shareButton;

        ShareViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            title = itemView.findViewById(R.id.tv_title);
            shareButton = itemView.findViewById(R.id.btn_share);
        }

        void bind(Resource resource) {
            title.setText(resource.getName());
            // Containers get the icon of their system folder; files get one chosen from name and
            // MIME type.
            icon.setImageResource(resource.isContainer()
                    ? IconHelper.getFolderIconRes(resource.getSystemFolder(), true)
                    : IconHelper.getFileIconRes(resource.getName(), resource.getMimeType()));
            // Set on every bind because holders are recycled; the lambdas capture the resource of
            // this bind.
            itemView.setOnClickListener(view -> openShareDetails(resource));
            shareButton.setOnClickListener(view -> sendShareLink(resource));
        }
    }
}
