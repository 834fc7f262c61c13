/*
 * Wraps a MediaPlayer in its own state enum so that callers can call play, pause and setDisplay in
 * any order without running into MediaPlayer's illegal-state errors. prepare builds a new
 * MediaPlayer every time and wires its callbacks, which change the state and forward to the single
 * Listener. play and pause act according to the state, and both record a request made while the
 * stream is still loading in playWhenPrepared. resumePositionMillis is shared by pause, the
 * prepared callback and setResumePositionMillis, so a new stream can continue where the last one
 * stopped.
 */
package com.meltarix.portal.android.onlinestorage.mediaviewer.video;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

import timber.log.Timber;

/**
 * The player of the gallery's videos, behind one small interface so the fragment keeps no
 * player state of its own. It streams with the platform's MediaPlayer (ExoPlayer is not
 * available to this build). States: idle → preparing → prepared (playing or paused) →
 * completed; {@link #release()} ends it for good.
 */
public class ExoPlayerWrapper {

    /** What the page shows for the player's state. */
    public interface Listener {
        void onPreparing();

        void onPlaying();

        void onPaused();

        void onCompleted();

        void onError(int what, int extra);

        void onVideoSizeChanged(int width, int height);
    }

    /**
     * PREPARED is brief, because the prepared callback always moves on to PLAYING or PAUSED. In
     * IDLE, ERROR and RELEASED, play and pause do nothing.
     */
    enum State { IDLE, PREPARING, PREPARED, PLAYING, PAUSED, COMPLETED, RELEASED, ERROR }

    private final Context context;
    private MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    private Listener listener;
    private State state = State.IDLE;
    private int resumePositionMillis;
    /**
     * Holds the caller's wish while the stream is still loading. In PREPARING, play and pause
     * change only this flag.
     */
    private boolean playWhenPrepared;

    public ExoPlayerWrapper(@NonNull Context context) {
        // Keeping the application context means the wrapper does not hold on to the caller's
        // activity.
        this.context = context.getApplicationContext();
    }

    public void setListener(@Nullable Listener listener) {
        this.listener = listener;
    }

    /** The surface to draw on; may come before or after {@link #prepare(Uri, boolean)}. */
    public void setDisplay(@Nullable SurfaceHolder holder) {
        surfaceHolder = holder;
        // Before prepare and after release there is no player, so the holder is only stored;
        // prepare applies it when it creates one. An IllegalArgumentException for a surface that
        // is no longer usable is only logged.
        if (mediaPlayer != null && state != State.RELEASED) {
            try {
                mediaPlayer.setDisplay(holder);
            } catch (IllegalArgumentException e) {
                Timber.w(e, "surface gone");
            }
        }
    }

    /**
     * Loads the stream; plays once ready when {@code playWhenReady}. A new URI replaces the old
     * one and starts from the beginning, except for the position kept by {@link #pause()}.
     */
    public void prepare(@NonNull Uri uri, boolean playWhenReady) {
        if (state == State.RELEASED) {
            throw new IllegalStateException("player released");
        }
        // Releases any previous player and returns to IDLE but keeps resumePositionMillis, so
        // preparing again after a pause resumes at the kept position.
        resetPlayer();
        playWhenPrepared = playWhenReady;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                .build());
        mediaPlayer.setOnPreparedListener(player -> {
            state = State.PREPARED;
            // Seeks before starting so that playback begins at the kept position, for example
            // 42000 ms after a rotation. A value of 0 means starting from the beginning.
            if (resumePositionMillis > 0) {
                player.seekTo(resumePositionMillis);
            }
            if (playWhenPrepared) {
                play();
            } else {
                state = State.PAUSED;
                if (listener != null) {
                    listener.onPaused();
                }
            }
        });
        mediaPlayer.setOnCompletionListener(player -> {
            state = State.COMPLETED;
            // Clearing the position makes a later prepare start from the beginning. play in
            // COMPLETED restarts the same player, which MediaPlayer also starts from the
            // beginning.
            resumePositionMillis = 0;
            if (listener != null) {
                listener.onCompleted();
            }
        });
        mediaPlayer.setOnErrorListener((player, what, extra) -> {
            state = State.ERROR;
            if (listener != null) {
                listener.onError(what, extra);
            }
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            return true;
        });
        mediaPlayer.setOnVideoSizeChangedListener((player, width, height) -> {
            if (listener != null) {
                listener.onVideoSizeChanged(width, height);
            }
        });
        try {
            mediaPlayer.setDataSource(context, uri);
            if (surfaceHolder != null) {
                mediaPlayer.setDisplay(surfaceHolder);
            }
            // The state becomes PREPARING before prepareAsync, so a play or pause during loading
            // only sets playWhenPrepared.
            state = State.PREPARING;
            if (listener != null) {
                listener.onPreparing();
            }
            mediaPlayer.prepareAsync();
        } catch (IOException | IllegalStateException | IllegalArgumentException | SecurityException e) {
            Timber.w(e, "video could not be opened");
            state = State.ERROR;
            if (listener != null) {
                listener.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            }
        }
    }

    /** Starts or resumes; before the stream is ready it only marks that it should play. */
    public void play() {
        if (mediaPlayer == null) {
            return;
        }
        switch (state) {
            case PREPARING:
                playWhenPrepared = true;
                break;
            case PREPARED:
            case PAUSED:
            // From COMPLETED, start plays the stream again from its beginning.
            case COMPLETED:
                mediaPlayer.start();
                state = State.PLAYING;
                if (listener != null) {
                    listener.onPlaying();
                }
                break;
            default:
                break;
        }
    }

    public void pause() {
        if (mediaPlayer == null) {
            return;
        }
        if (state == State.PREPARING) {
            playWhenPrepared = false;
        } else if (state == State.PLAYING) {
            mediaPlayer.pause();
            // Storing the position here lets a later prepare, for example with a freshly fetched
            // URL, seek back to it.
            resumePositionMillis = mediaPlayer.getCurrentPosition();
            state = State.PAUSED;
            if (listener != null) {
                listener.onPaused();
            }
        }
    }

    public boolean isPlaying() {
        return state == State.PLAYING;
    }

    /** Whether a stream is loaded (or loading) that {@link #play()} can start. */
    public boolean isPrepared() {
        return state == State.PREPARING || state == State.PREPARED || state == State.PLAYING
                || state == State.PAUSED || state == State.COMPLETED;
    }

    State getState() {
        return state;
    }

    public int getCurrentPositionMillis() {
        // In the other states the player's position is not read, and the stored value is returned
        // instead.
        if (mediaPlayer != null && (state == State.PLAYING || state == State.PAUSED || state == State.PREPARED)) {
            return mediaPlayer.getCurrentPosition();
        }
        return resumePositionMillis;
    }

    /** Where to continue after the page comes back (for example after a rotation). */
    public void setResumePositionMillis(int positionMillis) {
        // A negative position becomes 0, which the prepared callback treats as no seek.
        resumePositionMillis = Math.max(0, positionMillis);
    }

    public void release() {
        // After this, prepare throws, and every other method does nothing because mediaPlayer
        // stays null.
        resetPlayer();
        listener = null;
        surfaceHolder = null;
        state = State.RELEASED;
    }

    private void resetPlayer() {
        if (mediaPlayer != null) {
            try {
                // reset can throw in some player states. The exception is only logged, and release
                // still runs.
                mediaPlayer.reset();
            } catch (IllegalStateException e) {
                Timber.d(e, "player reset");
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        state = State.IDLE;
    }
}
