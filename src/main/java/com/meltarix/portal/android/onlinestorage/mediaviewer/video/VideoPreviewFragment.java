/*
 * Plays one gallery video inside a pager page. onCreateView creates an ExoPlayerWrapper, registers
 * this fragment as its Listener and ties it to the SurfaceView's surface callbacks. Those listener
 * callbacks switch the progress bar, play button and poster. onPlayClicked either resumes the
 * prepared stream or fetches a new URL off the main thread and passes it to startStream. The
 * playback position moves from the saved bundle into startPositionMillis in onCreate, into the
 * player in onCreateView, and back out in onSaveInstanceState and onDestroyView.
 */
package com.meltarix.portal.android.onlinestorage.mediaviewer.video;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.mediaviewer.MediaPreviewBaseFragment;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.transfer.DownloadUrlUpdater;

import javax.inject.Inject;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;

/**
 * A video of the gallery: its thumbnail with a play button; playing first asks the storage for a
 * fresh download URL (the one in the list may have expired) and streams from it. Leaving the
 * page pauses, coming back keeps the position.
 */
public class VideoPreviewFragment extends MediaPreviewBaseFragment implements ExoPlayerWrapper.Listener {

    /**
     * Key under which the playback position, in milliseconds, is kept in the saved state.
     */
    private static final String STATE_POSITION = "video_position";

    @Inject
    DownloadUrlUpdater downloadUrlUpdater;

    /** Set after the base fragment's field, with the same instance. */
    @Inject
    OnlineStorageAccountManager onlineStorageAccountManager;

    private ExoPlayerWrapper player;
    private SurfaceView surfaceView;
    private ImageView posterView;
    private ImageView playButton;
    private ProgressBar progressBar;
    private TextView errorView;
    /**
     * The pending URL request. It is disposed before a new one starts and when the view goes, so
     * its result does not reach a released player.
     */
    private Disposable urlRequest;
    /**
     * The URL the current player was prepared with. Null means the next click must fetch a URL
     * again, for example after a playback error.
     */
    private String streamUrl;
    /**
     * Survives onDestroyView as long as the fragment remains, so a recreated view resumes where
     * the old player stopped.
     */
    private int startPositionMillis;

    public static VideoPreviewFragment newInstance(@NonNull Resource resource, int miniatureSize) {
        VideoPreviewFragment fragment = new VideoPreviewFragment();
        fragment.setArguments(createArguments(resource, miniatureSize));
        return fragment;
    }

    @Override
    protected void inject() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            startPositionMillis = savedInstanceState.getInt(STATE_POSITION, 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_preview, container, false);
        surfaceView = view.findViewById(R.id.media_preview_video);
        posterView = view.findViewById(R.id.media_preview_poster);
        playButton = view.findViewById(R.id.media_preview_play);
        progressBar = view.findViewById(R.id.media_preview_progress);
        errorView = view.findViewById(R.id.media_preview_error);

        // Each view gets a new player, because onDestroyView releases the old one and a released
        // player cannot be prepared again.
        player = new ExoPlayerWrapper(requireContext());
        player.setListener(this);
        player.setResumePositionMillis(startPositionMillis);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (player != null) {
                    // The player keeps the holder even before prepare, so the surface may be
                    // created before or after the stream starts.
                    player.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                // the player scales to the surface
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (player != null) {
                    // MediaPlayer needs a valid surface to draw on, so playback is paused and the
                    // display detached before the surface goes away.
                    player.pause();
                    player.setDisplay(null);
                }
            }
        });
        playButton.setOnClickListener(v -> onPlayClicked());
        surfaceView.setOnClickListener(v -> {
            // Tapping a playing video pauses it; any other tap calls toggleBrowserChrome.
            if (player != null && player.isPlaying()) {
                player.pause();
            } else {
                toggleBrowserChrome();
            }
        });
        posterView.setOnClickListener(v -> toggleBrowserChrome());
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String miniatureUrl = getMiniatureUrl();
        if (!TextUtils.isEmpty(miniatureUrl)) {
            cachedPicasso.load(miniatureUrl).into(posterView);
        }
    }

    void onPlayClicked() {
        errorView.setVisibility(View.GONE);
        // Resuming needs both a URL and a loaded player. After an error, streamUrl is null and
        // isPrepared is false, so a new URL is fetched instead.
        if (streamUrl != null && player.isPrepared()) {
            player.play();
            return;
        }
        OnlineStorageAccount account = onlineStorageAccountManager.getSelectedAccount();
        // Without a selected account there is no client to ask for a URL, so the error is shown
        // without loading anything.
        if (account == null) {
            showError();
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.GONE);
        Resource resource = getResource();
        // A second click while a request is running drops the first request, so only one URL
        // reaches startStream.
        disposeUrlRequest();
        // updateDownloadUrl runs on an I/O thread. Its result and any error come back on the main
        // thread, where the views may be touched.
        urlRequest = Single.<String>fromCallable(() -> downloadUrlUpdater.updateDownloadUrl(account.getRestFsClient(), resource))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::startStream, error -> {
                    // A failed request is only logged as long as a fallback URL exists.
                    Timber.w(error, "no download URL for the video");
                    // the URL of the list may still work
                    if (!TextUtils.isEmpty(resource.getDownloadUri())) {
                        startStream(resource.getDownloadUri());
                    } else {
                        showError();
                    }
                });
    }

    private void startStream(String url) {
        // Guards against a result that arrives after the view's player has been released.
        if (player == null) {
            return;
        }
        streamUrl = url;
        // Always plays once ready. The player itself applies the position given through
        // setResumePositionMillis or kept by pause.
        player.prepare(Uri.parse(url), true);
    }

    @Override
    public void onPageVisibilityChanged(boolean visible) {
        // Only hiding the page pauses playback. Becoming visible again leaves the video paused
        // until play is pressed.
        if (!visible && player != null) {
            player.pause();
        }
    }

    @Override
    public void onPause() {
        if (player != null) {
            player.pause();
        }
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (player != null) {
            // Saves the live position while playing or paused, and the player's stored position
            // otherwise.
            outState.putInt(STATE_POSITION, player.getCurrentPositionMillis());
        }
    }

    @Override
    public void onDestroyView() {
        disposeUrlRequest();
        if (player != null) {
            // Kept in the field because the fragment can outlive its view; onCreateView hands it
            // to the next player.
            startPositionMillis = player.getCurrentPositionMillis();
            player.release();
            player = null;
        }
        streamUrl = null;
        if (posterView != null) {
            cachedPicasso.cancelRequest(posterView);
        }
        surfaceView = null;
        posterView = null;
        playButton = null;
        progressBar = null;
        errorView = null;
        super.onDestroyView();
    }

    private void disposeUrlRequest() {
        if (urlRequest != null) {
            urlRequest.dispose();
            urlRequest = null;
        }
    }

    private void showError() {
        // progressBar is null after onDestroyView, so a late URL error does not touch the views.
        // The other views are set and cleared together with it.
        if (progressBar == null) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        playButton.setVisibility(View.VISIBLE);
        // The poster returns because onPlaying may have hidden it before the stream failed.
        posterView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPreparing() {
        progressBar.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.GONE);
    }

    @Override
    public void onPlaying() {
        progressBar.setVisibility(View.GONE);
        playButton.setVisibility(View.GONE);
        posterView.setVisibility(View.GONE);
    }

    @Override
    public void onPaused() {
        progressBar.setVisibility(View.GONE);
        // The poster is left as it is: hidden once playback has started, still shown if the player
        // was paused while preparing.
        playButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCompleted() {
        playButton.setVisibility(View.VISIBLE);
        posterView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(int what, int extra) {
        Timber.w("video playback failed: %d/%d", what, extra);
        // Clearing the URL makes the next play click fetch a new one.
        streamUrl = null;
        showError();
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        // Size events with a zero dimension, and those that arrive after the view is gone, are
        // ignored.
        if (surfaceView == null || width <= 0 || height <= 0) {
            return;
        }
        View parent = (View) surfaceView.getParent();
        int availableWidth = parent.getWidth();
        int availableHeight = parent.getHeight();
        if (availableWidth <= 0 || availableHeight <= 0) {
            return;
        }
        // Fits the video inside its parent, keeping its aspect ratio. A 1920×1080 video in a
        // 1080×1920 parent gets scale min(0.5625, 1.78) = 0.5625, which gives a 1080×608 surface
        // (607.5 rounded).
        float scale = Math.min(availableWidth / (float) width, availableHeight / (float) height);
        ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
        params.width = Math.round(width * scale);
        params.height = Math.round(height * scale);
        // Centring applies only when the parent is a FrameLayout; any other layout keeps its own
        // placement.
        if (params instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) params).gravity = android.view.Gravity.CENTER;
        }
        surfaceView.setLayoutParams(params);
    }
}
