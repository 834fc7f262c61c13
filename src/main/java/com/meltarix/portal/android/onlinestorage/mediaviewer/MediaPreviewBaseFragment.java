/*
 * Base for the media browser's pages. In onCreate it lets the subclass inject the tracker, account
 * manager and Picasso fields, then reads the resource and the miniature size from the fragment
 * arguments. Subclasses build their arguments with createArguments and read the values back
 * through getResource, getMiniatureSize and getMiniatureUrl. The browser calls
 * onPageVisibilityChanged, and pages reach the hosting activity through toggleBrowserChrome.
 */
package com.meltarix.portal.android.onlinestorage.mediaviewer;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ThumbnailUtils;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;

/**
 * One page of the media browser: the resource it shows and the size of the list thumbnail,
 * which Picasso already holds and which is shown until the bigger picture arrives.
 * Subclasses inject themselves in {@link #inject()}.
 */
public abstract class MediaPreviewBaseFragment extends Fragment {

    /**
     * Argument keys shared by createArguments and onCreate; both must use the same strings or
     * onCreate finds no resource.
     */
    public static final String ARG_RESOURCE = "com.meltarix.portal.android.onlinestorage.mediaviewer.RESOURCE";
    public static final String ARG_MINIATURE_SIZE = "com.meltarix.portal.android.onlinestorage.mediaviewer.MINIATURE_SIZE";

    @Inject
    protected Tracker tracker;

    @Inject
    protected OnlineStorageAccountManager onlineStorageAccountManager;

    @Inject
    protected Picasso cachedPicasso;

    private Resource resource;
    private int miniatureSize;

    protected static Bundle createArguments(@NonNull Resource resource, int miniatureSize) {
        Bundle arguments = new Bundle();
        arguments.putParcelable(ARG_RESOURCE, resource);
        arguments.putInt(ARG_MINIATURE_SIZE, miniatureSize);
        return arguments;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs first, so the fields are set before anything later in this or a
        // subclass's onCreate uses them.
        inject();
        Bundle arguments = getArguments();
        // A missing resource is a programming error and fails fast. A missing size is allowed and
        // reads as 0, which getMiniatureUrl treats as unknown.
        if (arguments == null || arguments.getParcelable(ARG_RESOURCE) == null) {
            throw new IllegalStateException("A media preview needs the resource to show");
        }
        resource = arguments.getParcelable(ARG_RESOURCE);
        miniatureSize = arguments.getInt(ARG_MINIATURE_SIZE, 0);
    }

    protected abstract void inject();

    @NonNull
    protected Resource getResource() {
        return resource;
    }

    protected int getMiniatureSize() {
        return miniatureSize;
    }

    /**
     * The list's thumbnail URL of this resource, so the cached miniature can be shown at once;
     * null when the resource has no thumbnail or the size is unknown.
     */
    @Nullable
    protected String getMiniatureUrl() {
        // Example: a size of 200 asks ThumbnailUtils for a 200 × 200 URL, while 0 or a negative
        // size returns null without asking.
        if (miniatureSize <= 0) {
            return null;
        }
        return ThumbnailUtils.buildThumbnailUrl(resource, miniatureSize, miniatureSize);
    }

    @Nullable
    protected OnlineStorageAccount getSelectedAccount() {
        // Null-checked so that a page whose manager was never injected gets null instead of
        // failing.
        return onlineStorageAccountManager != null ? onlineStorageAccountManager.getSelectedAccount() : null;
    }

    /**
     * Called by the browser when this page becomes the shown one or stops being it.
     */
    public void onPageVisibilityChanged(boolean visible) {
        // pages without playback have nothing to do
    }

    /** Tapping the content shows or hides the browser's bars. */
    protected void toggleBrowserChrome() {
        // Outside a MediaBrowserActivity the tap does nothing.
        if (getActivity() instanceof MediaBrowserActivity) {
            ((MediaBrowserActivity) getActivity()).toggleChrome();
        }
    }
}
