/*
 * Keeps a single instance that loads its config's font and posts the result to the registered
 * callbacks on the main looper; it never replaces emoji in text, unlike the library.
 */
package androidx.emoji.text;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AndroidX emoji library (androidx.emoji), which the registry does not serve: it
 * loads the emoji font that its config asks for and tells the registered callbacks whether that
 * worked. It does not replace emoji in text.
 */
public class EmojiCompat {

    public static final int LOAD_STATE_LOADING = 0;
    public static final int LOAD_STATE_SUCCEEDED = 1;
    public static final int LOAD_STATE_FAILED = 2;

    private static volatile EmojiCompat instance;

    private final Config config;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile int loadState = LOAD_STATE_LOADING;

    private EmojiCompat(Config config) {
        this.config = config;
    }

    public static EmojiCompat init(@NonNull Config config) {
        // Every call builds and stores a new instance, whereas the library's init keeps and
        // returns the first one.
        EmojiCompat emojiCompat = new EmojiCompat(config);
        instance = emojiCompat;
        config.load(new LoaderCallback() {
            @Override
            public void onLoaded() {
                emojiCompat.onLoadResult(LOAD_STATE_SUCCEEDED, null);
            }

            @Override
            public void onFailed(@Nullable Throwable throwable) {
                emojiCompat.onLoadResult(LOAD_STATE_FAILED, throwable);
            }
        });
        return emojiCompat;
    }

    public static EmojiCompat get() {
        EmojiCompat emojiCompat = instance;
        if (emojiCompat == null) {
            throw new IllegalStateException("EmojiCompat is not initialized");
        }
        return emojiCompat;
    }

    public int getLoadState() {
        return loadState;
    }

    private void onLoadResult(int state, Throwable throwable) {
        loadState = state;
        mainHandler.post(() -> {
            for (InitCallback callback : config.initCallbacks) {
                if (state == LOAD_STATE_SUCCEEDED) {
                    callback.onInitialized();
                } else {
                    callback.onFailed(throwable);
                }
            }
        });
    }

    /**
     * Hears whether the emoji font could be loaded.
     */
    public abstract static class InitCallback {

        public void onInitialized() {
        }

        public void onFailed(@Nullable Throwable throwable) {
        }
    }

    /**
     * Tells the config's loader how loading went.
     */
    public interface LoaderCallback {

        void onLoaded();

        void onFailed(@Nullable Throwable throwable);
    }

    /**
     * How the emoji font is found.
     */
    public abstract static class Config {

        final List<InitCallback> initCallbacks = new ArrayList<>();
        boolean replaceAll;

        public Config setReplaceAll(boolean replaceAll) {
            this.replaceAll = replaceAll;
            return this;
        }

        public Config registerInitCallback(@NonNull InitCallback initCallback) {
            initCallbacks.add(initCallback);
            return this;
        }

        abstract void load(LoaderCallback loaderCallback);
    }
}
