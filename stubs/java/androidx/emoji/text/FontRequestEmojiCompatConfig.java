/*
 * Requests the font through AndroidX core's font contract and reports only success or failure,
 * while the library builds its emoji metadata from the fetched font.
 */
package androidx.emoji.text;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;

/**
 * Stand-in for the AndroidX emoji library (androidx.emoji), which the registry does not serve: the
 * emoji font comes from a downloadable fonts provider, asked through AndroidX core's font
 * contract.
 */
public class FontRequestEmojiCompatConfig extends EmojiCompat.Config {

    private final Context context;
    private final FontRequest fontRequest;

    public FontRequestEmojiCompatConfig(@NonNull Context context, @NonNull FontRequest fontRequest) {
        this.context = context.getApplicationContext();
        this.fontRequest = fontRequest;
    }

    @Override
    public FontRequestEmojiCompatConfig setReplaceAll(boolean replaceAll) {
        super.setReplaceAll(replaceAll);
        return this;
    }

    @Override
    public FontRequestEmojiCompatConfig registerInitCallback(@NonNull EmojiCompat.InitCallback initCallback) {
        super.registerInitCallback(initCallback);
        return this;
    }

    @Override
    void load(final EmojiCompat.LoaderCallback loaderCallback) {
        FontsContractCompat.requestFont(context, fontRequest, new FontsContractCompat.FontRequestCallback() {
            @Override
            public void onTypefaceRetrieved(Typeface typeface) {
                loaderCallback.onLoaded();
            }

            @Override
            public void onTypefaceRequestFailed(int reason) {
                loaderCallback.onFailed(new RuntimeException("Font request failed with reason " + reason));
            }
        }, new Handler(Looper.getMainLooper()));
    }
}
