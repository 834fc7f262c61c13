/*
 * Fragment that lists a picture's detail rows. onCreate injects the context, account manager and
 * tracker, and reads the resource. onViewCreated first shows the rows buildItems can make from the
 * resource alone; load then fetches the full metadata on an IO thread and replaces those rows on
 * the main thread. The view fields are set only between onCreateView and onDestroyView, and the
 * loading subscription is disposed in onDestroyView so a late answer never reaches released views.
 */
package com.meltarix.portal.android.onlinestorage.mediaviewer.exif;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection;

import java.util.List;

import javax.inject.Inject;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;

/**
 * The rows of a picture's details (name, date, size, resolution, camera settings, location) as
 * the storage knows them. While they load the basic rows of the resource are shown; when the
 * storage cannot be reached these stay, with a note.
 */
public class ImageDetailFragment extends Fragment {

    public static final String ARG_RESOURCE = "com.meltarix.portal.android.onlinestorage.mediaviewer.exif.RESOURCE";

    @Inject
    Context context;

    @Inject
    OnlineStorageAccountManager onlineStorageAccountManager;

    @Inject
    Tracker tracker;

    /**
     * Built in onCreate from the injected context rather than injected itself.
     */
    private ExifDataManager exifDataManager;
    private Resource resource;
    private LinearLayout rows;
    private ProgressBar progressBar;
    private TextView errorView;
    /**
     * The running load; it is disposed and cleared together with the views.
     */
    private Disposable loading;

    public static Bundle createArguments(@NonNull Resource resource) {
        Bundle arguments = new Bundle();
        arguments.putParcelable(ARG_RESOURCE, resource);
        return arguments;
    }

    /**
     * Builds the fragment directly; the activity instead gets it from the host API with the same
     * arguments.
     */
    public static ImageDetailFragment newInstance(@NonNull Resource resource) {
        ImageDetailFragment fragment = new ImageDetailFragment();
        fragment.setArguments(createArguments(resource));
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComponentProvider.getApplicationComponent().inject(this);
        // Needs the context injected on the line above; creating it before injection would leave
        // it with a null context.
        exifDataManager = new ExifDataManager(context);
        Bundle arguments = getArguments();
        resource = arguments != null ? arguments.getParcelable(ARG_RESOURCE) : null;
        if (resource == null) {
            // Fails fast; the activity already closes itself when its extras lack the resource.
            throw new IllegalStateException("The image details need the resource");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_detail, container, false);
        rows = view.findViewById(R.id.image_detail_rows);
        progressBar = view.findViewById(R.id.image_detail_progress);
        errorView = view.findViewById(R.id.image_detail_error);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Passing no maps gives only the rows the resource carries itself (name, date and size),
        // so the screen is filled before the network answers.
        showItems(exifDataManager.buildItems(resource, null, null));
        tracker.callTracker(TrackerSection.PI_MEDIA_DETAIL);
        load();
    }

    private void load() {
        // With no selected account there is no client to ask, so the error note shows and the
        // basic rows stay.
        OnlineStorageAccount account = onlineStorageAccountManager.getSelectedAccount();
        if (account == null) {
            showError();
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        // The callable runs on an IO thread because loadExifData blocks on the network. Results
        // and errors are delivered on the main thread, where the views may be touched.
        loading = Single.fromCallable(() -> exifDataManager.loadExifData(account.getRestFsClient(), resource))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(items -> {
                    progressBar.setVisibility(View.GONE);
                    showItems(items);
                }, error -> {
                    Timber.w(error, "image details not loaded");
                    showError();
                });
    }

    private void showError() {
        // The views are null after onDestroyView. Only progressBar is checked because the three
        // views are always set and cleared together.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
        }
    }

    private void showItems(List<ExifDataItem> items) {
        if (rows == null) {
            return;
        }
        // Each call replaces all rows, so the basic rows are swapped for the full list rather than
        // added to.
        rows.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(rows.getContext());
        for (ExifDataItem item : items) {
            View row = inflater.inflate(R.layout.row_image_detail, rows, false);
            ((TextView) row.findViewById(R.id.image_detail_label)).setText(item.getLabel());
            ((TextView) row.findViewById(R.id.image_detail_value)).setText(item.getValue());
            rows.addView(row);
        }
    }

    @Override
    public void onDestroyView() {
        // Disposing before the views are cleared keeps the success and error callbacks from
        // running against null views.
        if (loading != null) {
            loading.dispose();
            loading = null;
        }
        rows = null;
        progressBar = null;
        errorView = null;
        super.onDestroyView();
    }
}
