/*
 * Activity that pages through image and video resources handed over in its intent. createIntent
 * filters the caller's list to media, finds the tapped item's index and packs both into the
 * intent. onCreate reads them back, restores any saved position and chrome state, clamps the
 * position and attaches a ViewPager. The adapter builds a video or image fragment per resource and
 * records the live ones, so showPage can tell the outgoing and incoming fragment about visibility,
 * retitle the screen, refresh the menu and log a tracking event.
 */
package com.meltarix.portal.android.onlinestorage.mediaviewer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import android.app.Activity;
import android.text.TextUtils;

import com.meltarix.portal.android.onlinestorage.activity.AccountStateAwareActivity;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.mediaviewer.exif.ImageDetailActivity;
import com.meltarix.portal.android.onlinestorage.mediaviewer.image.ImagePreviewFragment;
import com.meltarix.portal.android.onlinestorage.mediaviewer.video.VideoPreviewFragment;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.util.MimeUtils;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.inject.Inject;

/**
 * Full-screen gallery of the images and videos of one list: swipes between them, starting on
 * the one that was tapped. Images show the cached list thumbnail first and then a screen-sized
 * picture; videos stream from their download URL.
 */
public class MediaBrowserActivity extends AccountStateAwareActivity {

    /**
     * Intent extra keys shared by createIntent and onCreate; package-visible so code in this
     * package can build or read the same intent.
     */
    static final String EXTRA_RESOURCES = "com.meltarix.portal.android.onlinestorage.mediaviewer.RESOURCES";
    static final String EXTRA_START_POSITION = "com.meltarix.portal.android.onlinestorage.mediaviewer.START_POSITION";
    static final String EXTRA_MINIATURE_SIZE = "com.meltarix.portal.android.onlinestorage.mediaviewer.MINIATURE_SIZE";

    /**
     * Saved-state keys; they let the page and chrome state survive recreation, such as a rotation.
     */
    private static final String STATE_POSITION = "position";
    private static final String STATE_CHROME_VISIBLE = "chrome_visible";
    /**
     * Id of the only menu item this activity adds, matched in onPrepareOptionsMenu and
     * onOptionsItemSelected.
     */
    private static final int MENU_DETAILS = 1;

    /**
     * Compared against a lower-cased type, so both sets hold lower-case strings only; anything
     * else counts as not media.
     */
    private static final Set<String> IMAGE_TYPES = new HashSet<>(Arrays.asList(
            "image/jpeg", "image/jpg", "image/pjpeg", "image/png", "image/gif", "image/bmp", "image/x-ms-bmp",
            "image/webp", "image/heic", "image/heif"));
    private static final Set<String> VIDEO_TYPES = new HashSet<>(Arrays.asList(
            "video/mp4", "video/3gpp", "video/3gpp2", "video/webm", "video/x-matroska", "video/quicktime", "video/mpeg"));

    @Inject
    Tracker tracker;

    private ViewPager pager;
    private MediaPagerAdapter adapter;
    private List<Resource> resources;
    private boolean chromeVisible = true;
    /**
     * -1 means no page shown yet: the first showPage call never matches it, and getFragment(-1)
     * returns null.
     */
    private int currentPosition = -1;

    /**
     * Whether the gallery can show this resource: a file with a download location whose type is
     * an image or video format the platform decodes.
     */
    public static boolean isMediaResource(@Nullable Resource resource) {
        // Folders and resources without a download URI are never media, whatever their type.
        if (resource == null || resource.isContainer() || TextUtils.isEmpty(resource.getDownloadUri())) {
            return false;
        }
        String mimeType = resource.getMimeType();
        // An empty type or the undefined marker falls back to a guess from the file name.
        if (TextUtils.isEmpty(mimeType) || MimeUtils.MIME_TYPE_UNDEFINED.equals(mimeType)) {
            mimeType = MimeUtils.guessContentTypeFromName(resource.getName());
        }
        // Neither a stored type nor a guess gives a result, so the resource is left out.
        if (mimeType == null) {
            return false;
        }
        // Locale.US keeps the lower-casing independent of the device locale, so the set lookups
        // behave the same on every device.
        mimeType = mimeType.toLowerCase(Locale.US);
        return IMAGE_TYPES.contains(mimeType) || VIDEO_TYPES.contains(mimeType);
    }

    /**
     * Uses the same name-based fallback as isMediaResource but asks MimeUtils.isVideo instead of
     * the local type sets; every resource that is not a video gets the image page.
     */
    static boolean isVideo(@NonNull Resource resource) {
        String mimeType = resource.getMimeType();
        if (TextUtils.isEmpty(mimeType) || MimeUtils.MIME_TYPE_UNDEFINED.equals(mimeType)) {
            mimeType = MimeUtils.guessContentTypeFromName(resource.getName());
        }
        return MimeUtils.isVideo(mimeType);
    }

    /**
     * Opens the gallery on {@code selected}, with the media resources of {@code allResources}
     * (in their order) to swipe through. A selected resource that is not in the list is shown
     * alone.
     */
    public static void showBrowserActivity(@NonNull Context context, int miniatureSize, @Nullable List<Resource> allResources,
                                           @NonNull Resource selected) {
        context.startActivity(createIntent(context, miniatureSize, allResources, selected));
    }

    @VisibleForTesting
    static Intent createIntent(@NonNull Context context, int miniatureSize, @Nullable List<Resource> allResources,
                               @NonNull Resource selected) {
        // Walk: for [folder, a.jpg, notes.txt, c.mp4] with c.mp4 selected, the folder and text
        // file are skipped, media becomes [a.jpg, c.mp4] and selectedIndex is 1. Only the first id
        // match counts, and a null id never matches.
        ArrayList<Resource> media = new ArrayList<>();
        int selectedIndex = -1;
        if (allResources != null) {
            for (Resource resource : allResources) {
                if (resource == null || !isMediaResource(resource)) {
                    continue;
                }
                if (selectedIndex < 0 && resource.getResourceId() != null
                        && resource.getResourceId().equals(selected.getResourceId())) {
                    selectedIndex = media.size();
                }
                media.add(resource);
            }
        }
        // No match, because the list was null, the selected item was filtered out or its id was
        // absent, so the gallery opens on the selected resource alone at index 0.
        if (selectedIndex < 0) {
            media.clear();
            media.add(selected);
            selectedIndex = 0;
        }
        Intent intent = new Intent(context, MediaBrowserActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_RESOURCES, media);
        intent.putExtra(EXTRA_START_POSITION, selectedIndex);
        intent.putExtra(EXTRA_MINIATURE_SIZE, miniatureSize);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK;
        // without it the platform refuses the start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComponentProvider.getApplicationComponent().inject(this);
        setContentView(R.layout.activity_media_browser);

        Intent intent = getIntent();
        resources = intent.getParcelableArrayListExtra(EXTRA_RESOURCES);
        // A missing or empty list closes the activity at once; the return skips the pager setup,
        // so the other fields stay null.
        if (resources == null || resources.isEmpty()) {
            finish();
            return;
        }
        int position = intent.getIntExtra(EXTRA_START_POSITION, 0);
        if (savedInstanceState != null) {
            // A saved position takes precedence over the intent's start position, keeping the
            // user's page across recreation.
            position = savedInstanceState.getInt(STATE_POSITION, position);
            chromeVisible = savedInstanceState.getBoolean(STATE_CHROME_VISIBLE, true);
        }
        // Clamped into the list: with 3 resources, 5 becomes 2 and -1 becomes 0.
        position = Math.max(0, Math.min(position, resources.size() - 1));

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        pager = findViewById(R.id.media_browser_pager);
        adapter = new MediaPagerAdapter(getSupportFragmentManager(), resources,
                intent.getIntExtra(EXTRA_MINIATURE_SIZE, 0));
        pager.setAdapter(adapter);
        // The listener is added before setCurrentItem so a jump to a non-zero page is reported
        // too; showPage's equality guard drops the duplicate call that follows.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int newPosition) {
                showPage(newPosition);
            }
        });
        pager.setCurrentItem(position, false);
        // Covers position 0, where setCurrentItem reports no change. At this point the pager may
        // not have built any page yet, in which case getFragment returns null and no visibility
        // call is made.
        showPage(position);
        applyChrome();
    }

    private void showPage(int position) {
        // Repeated selections of the same page do nothing, so the visibility callbacks, title,
        // menu refresh and tracking event run once per real page change.
        if (position == currentPosition) {
            return;
        }
        // On the first call currentPosition is -1, so there is no previous page to notify.
        MediaPreviewBaseFragment previous = adapter.getFragment(currentPosition);
        if (previous != null) {
            previous.onPageVisibilityChanged(false);
        }
        currentPosition = position;
        MediaPreviewBaseFragment current = adapter.getFragment(position);
        if (current != null) {
            current.onPageVisibilityChanged(true);
        }
        setTitle(resources.get(position).getName());
        // Invalidating the menu makes onPrepareOptionsMenu run again, so the Details item follows
        // the type of the new page.
        supportInvalidateOptionsMenu();
        // Tracked on every distinct page shown, including the first.
        tracker.callTracker(TrackerSection.PI_MEDIA_PREVIEW);
    }

    @Nullable
    Resource getCurrentResource() {
        // Returns null before the first page is shown and when onCreate finished early without a
        // list.
        if (resources == null || currentPosition < 0 || currentPosition >= resources.size()) {
            return null;
        }
        return resources.get(currentPosition);
    }

    int getCurrentPosition() {
        return currentPosition;
    }

    /** Shows or hides the action bar, leaving the picture alone on black. */
    public void toggleChrome() {
        chromeVisible = !chromeVisible;
        applyChrome();
    }

    private void applyChrome() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (chromeVisible) {
                actionBar.show();
            } else {
                actionBar.hide();
            }
        }
        View decor = getWindow().getDecorView();
        // Visible clears all flags; hidden asks for fullscreen and low profile together, matching
        // the hidden action bar.
        decor.setSystemUiVisibility(chromeVisible ? View.SYSTEM_UI_FLAG_VISIBLE
                : View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LOW_PROFILE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Added with a fixed id so it can be found again; its visibility is decided in
        // onPrepareOptionsMenu.
        menu.add(Menu.NONE, MENU_DETAILS, Menu.NONE, R.string.media_browser_details);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        Resource current = getCurrentResource();
        MenuItem details = menu.findItem(MENU_DETAILS);
        if (details != null) {
            // the storage extracts EXIF data from pictures only
            details.setVisible(current != null && !isVideo(current));
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_DETAILS) {
            Resource current = getCurrentResource();
            if (current != null) {
                // Consumed even when there is no current resource, so the selection never reaches
                // the superclass.
                ImageDetailActivity.start(this, current);
            }
            return true;
        }
        if (item.getItemId() == android.R.id.home) {
            // Up simply closes the gallery and returns to whatever screen started it.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The page actually shown is saved, not the intent's start position; onCreate clamps it
        // again on restore.
        outState.putInt(STATE_POSITION, currentPosition);
        outState.putBoolean(STATE_CHROME_VISIBLE, chromeVisible);
    }

    /**
     * One page per resource; keeps the created pages so the browser can tell them when they
     * become visible.
     */
    static final class MediaPagerAdapter extends FragmentStatePagerAdapter {

        private final List<Resource> resources;
        private final int miniatureSize;
        /**
         * Live pages by position: filled in instantiateItem and emptied in destroyItem, so
         * getFragment only returns pages the pager currently holds.
         */
        private final android.util.SparseArray<MediaPreviewBaseFragment> pages = new android.util.SparseArray<>();

        MediaPagerAdapter(FragmentManager fragmentManager, List<Resource> resources, int miniatureSize) {
            // Only the current page is resumed; the pages kept beside it stop at STARTED.
            super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.resources = resources;
            this.miniatureSize = miniatureSize;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            Resource resource = resources.get(position);
            // One fragment type per page, chosen by the same isVideo test that the menu uses.
            if (isVideo(resource)) {
                return VideoPreviewFragment.newInstance(resource, miniatureSize);
            }
            return ImagePreviewFragment.newInstance(resource, miniatureSize);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull android.view.ViewGroup container, int position) {
            // super returns either a fragment restored from saved state or a new one from getItem;
            // recording it here covers both, which recording in getItem would miss for restored
            // pages.
            Object item = super.instantiateItem(container, position);
            if (item instanceof MediaPreviewBaseFragment) {
                pages.put(position, (MediaPreviewBaseFragment) item);
            }
            return item;
        }

        @Override
        public void destroyItem(@NonNull android.view.ViewGroup container, int position, @NonNull Object object) {
            // Removed before super destroys the page, so getFragment never hands out a fragment
            // being torn down.
            pages.remove(position);
            super.destroyItem(container, position, object);
        }

        @Nullable
        MediaPreviewBaseFragment getFragment(int position) {
            // A negative position, such as the initial -1, or a position not currently held gives
            // null.
            return position < 0 ? null : pages.get(position);
        }

        @Override
        public int getCount() {
            // Fixed for the activity's life: the list comes from the intent and is not changed
            // afterwards.
            return resources.size();
        }
    }
}
