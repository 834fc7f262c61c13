/*
 * Shows one gallery picture in two steps so that something appears quickly. loadImage, started
 * from onViewCreated, first loads the thumbnail the list already cached, offline. In either of its
 * callbacks it then starts loadFullImage with the URL from buildPreviewUrl, sized by
 * getTargetSize. The view fields are set in onCreateView and nulled in onDestroyView, which also
 * cancels Picasso's pending request, so every callback checks them before touching the views.
 */
package com.meltarix.portal.android.onlinestorage.mediaviewer.image;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.mediaviewer.MediaPreviewBaseFragment;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ThumbnailUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.RequestCreator;

/**
 * A picture of the gallery: the list's cached thumbnail at once, then the picture scaled by the
 * storage to the screen (at most {@link ThumbnailUtils#MAX_SIZE}); resources without a thumbnail
 * service load the original file.
 */
public class ImagePreviewFragment extends MediaPreviewBaseFragment {

    private ImageView imageView;
    private ProgressBar progressBar;
    private TextView errorView;

    public static ImagePreviewFragment newInstance(@NonNull Resource resource, int miniatureSize) {
        ImagePreviewFragment fragment = new ImagePreviewFragment();
        fragment.setArguments(createArguments(resource, miniatureSize));
        return fragment;
    }

    @Override
    protected void inject() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_preview, container, false);
        imageView = view.findViewById(R.id.media_preview_image);
        progressBar = view.findViewById(R.id.media_preview_progress);
        errorView = view.findViewById(R.id.media_preview_error);
        imageView.setOnClickListener(v -> toggleBrowserChrome());
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadImage();
    }

    /**
     * A null or empty preview URL means nothing can be shown, so the error appears without trying
     * the thumbnail.
     */
    private void loadImage() {
        String url = buildPreviewUrl(getResource(), getTargetSize());
        if (TextUtils.isEmpty(url)) {
            showError();
            return;
        }
        errorView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        String miniatureUrl = getMiniatureUrl();
        if (!TextUtils.isEmpty(miniatureUrl)) {
            // only what the list already fetched: no network for the placeholder
            cachedPicasso.load(miniatureUrl).networkPolicy(NetworkPolicy.OFFLINE).noFade().into(imageView,
                    new Callback() {
                        // The thumbnail's outcome sets the flag. On success the full picture must
                        // not cover the thumbnail with a placeholder; on failure, when the
                        // thumbnail is not cached, the full load runs as a plain load.
                        @Override
                        public void onSuccess() {
                            loadFullImage(url, false);
                        }

                        @Override
                        public void onError(Exception e) {
                            loadFullImage(url, true);
                        }
                    });
        } else {
            loadFullImage(url, true);
        }
    }

    /**
     * withoutPlaceholder is true when no thumbnail is showing. In that case a failed full load has
     * nothing to fall back to and shows the error view.
     */
    private void loadFullImage(String url, boolean withoutPlaceholder) {
        // The thumbnail callback can arrive after onDestroyView has nulled the view, and then
        // there is nothing to load into.
        if (imageView == null) {
            return;
        }
        int size = getTargetSize();
        // Fits the picture inside a size×size square, keeping its aspect ratio. onlyScaleDown
        // leaves a smaller picture at its own size, so an 800×600 picture with size 1920 stays
        // 800×600.
        RequestCreator request = cachedPicasso.load(url).resize(size, size).centerInside().onlyScaleDown();
        if (!withoutPlaceholder) {
            // With the thumbnail already in the view, Picasso's placeholder and fade would replace
            // it or flash. Without them the thumbnail stays until the full picture takes its
            // place.
            request = request.noPlaceholder().noFade();
        }
        request.into(imageView, new Callback() {
            @Override
            public void onSuccess() {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Exception e) {
                if (withoutPlaceholder) {
                    showError();
                } else if (progressBar != null) {
                    // the thumbnail stays, which is better than nothing
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    private void showError() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (errorView != null) {
            errorView.setVisibility(View.VISIBLE);
        }
    }

    /** The longer screen side, capped to what the storage scales to. */
    private int getTargetSize() {
        // A 1080×2400 screen gives longerSide 2400, which is returned only if it does not exceed
        // MAX_SIZE. A zero or negative metric falls back to MAX_SIZE, so resize never receives 0.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int longerSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        if (longerSide <= 0) {
            return ThumbnailUtils.MAX_SIZE;
        }
        return Math.min(longerSide, ThumbnailUtils.MAX_SIZE);
    }

    /**
     * The storage-scaled picture when the resource has a thumbnail service, else the original
     * file; null when neither is known.
     */
    @VisibleForTesting
    @Nullable
    public static String buildPreviewUrl(@NonNull Resource resource, int size) {
        // The same size is used for width and height, matching the square box in loadFullImage. An
        // empty thumbnail URL falls back to the download URI, which may itself be null.
        String thumbnailUrl = ThumbnailUtils.buildThumbnailUrl(resource, size, size);
        if (!TextUtils.isEmpty(thumbnailUrl)) {
            return thumbnailUrl;
        }
        return resource.getDownloadUri();
    }

    @Override
    public void onDestroyView() {
        // Cancelling before dropping the reference stops a pending load from writing into, or
        // calling back for, a view that is gone.
        if (imageView != null) {
            cachedPicasso.cancelRequest(imageView);
        }
        imageView = null;
        progressBar = null;
        errorView = null;
        super.onDestroyView();
    }
}
